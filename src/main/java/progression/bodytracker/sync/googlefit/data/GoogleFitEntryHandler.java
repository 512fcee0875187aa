package progression.bodytracker.sync.googlefit.data;

import progression.bodytracker.data.entry.writer.EntryWriter;

/**
 * Interface for Google Fit plugin classes that
 * handle entry updates (onEntryAdded, onEntryUpdated, onEntryDeleted)
 */
public interface GoogleFitEntryHandler extends EntryWriter {
}

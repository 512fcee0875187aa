/*
 * Contract for a sync step that queues replacement values for measurement entries at given
 * timestamps.
 */
package progression.bodytracker.sync.googlefit.data.step;

import progression.bodytracker.common.model.measurement.Measurement;

public interface UpdateStep extends SyncStep {

    void updateEntry(final String entryId, final Measurement m, final long timestamp,
                            final float value);

}

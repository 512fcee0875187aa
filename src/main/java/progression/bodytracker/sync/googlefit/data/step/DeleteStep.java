/*
 * Contract for a sync step that queues removal of a measurement entry at a timestamp.
 */
package progression.bodytracker.sync.googlefit.data.step;

import progression.bodytracker.common.model.measurement.Measurement;

public interface DeleteStep extends SyncStep {

    void deleteEntry(final Measurement m, final long t);

}

/*
 * Contract for a sync step that queues new measurement values, each with an entry id and a
 * timestamp.
 */
package progression.bodytracker.sync.googlefit.data.step;

import progression.bodytracker.common.model.measurement.Measurement;

public interface InsertStep extends SyncStep {

    void insertEntry(final String entryId, final Measurement m, final long timestamp,
                           final float value);

}

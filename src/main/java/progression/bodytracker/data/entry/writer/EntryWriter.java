/*
 * Contract that every storage target implements: the three on* calls queue a change and syncAll
 * applies the queue, so a caller hands over all changes first and commits afterwards.
 */
package progression.bodytracker.data.entry.writer;

import android.content.Context;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * Receives entry changes for one target; syncAll commits what was handed over since the last call
 * and tells whether that succeeded.
 */
public interface EntryWriter {

    void onEntryAdded(Context context, String id, Measurement measurement, long timestamp, float value);

    void onEntryUpdated(Context context, String id, Measurement measurement, long timestamp, float value);

    void onEntryDeleted(Context context, String id, Measurement measurement, long timestamp);

    boolean syncAll(Context context);
}

/*
 * Applies a downloaded entries snapshot to the local and Google Fit writers on a background
 * thread. Each child is parsed into a FirebaseEntryModel, and its id is replaced by a local id
 * found by timestamp when one exists. It is then written as an add or a delete, and its id is
 * collected. After the loop the ids are posted as EntryKeys, both writers are synced, and the data
 * source is closed.
 */
package progression.bodytracker.sync.firebase.sync.task.database.download.jobs;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.data.entry.source.EntryDataSource;
import progression.bodytracker.data.entry.writer.EntryWriter;
import progression.bodytracker.sync.firebase.FirebaseEntryLookup;
import progression.bodytracker.sync.firebase.model.FirebaseEntryModel;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;
import timber.log.Timber;

class EntryDownloadTask implements Runnable {

    private final Context context;
    private final DataSnapshot snapshot;

    EntryDownloadTask(Context context, DataSnapshot snapshot) {
        this.context = context;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        // Start time for the duration logged at the end.
        long time = System.currentTimeMillis();

        final EntryDataSource dataSource = new EntryDataSource(context);
        // Either writer may be null; writeEntry and close skip a null writer.
        final EntryWriter localWriter = dataSource.getWriter("local");
        final EntryWriter googleFitWriter = dataSource.getWriter("google_fit");

        final long count = snapshot.getChildrenCount();
        Timber.d("Downloading %d entries from Firebase.", count);

        // Capacity comes from the long child count cast to int, only as a sizing hint.
        final List<String> entryIds = new ArrayList<>((int) count);
        for (DataSnapshot entrySnapshot : snapshot.getChildren()) {
            final FirebaseEntryModel entry = entrySnapshot.getValue(FirebaseEntryModel.class);
            final Measurement measurement = entry.getMeasurement();
            String id = entrySnapshot.getKey();

            // Prefer an entry id looked up by the entry's timestamp
            final String mappedId = FirebaseEntryLookup.findEntryId(context, entry.timestamp);
            // For example, snapshot key k1 whose timestamp maps to local id e7 is written and
            // reported as e7. With no match, k1 is kept.
            if (mappedId != null) {
                Timber.d("Mapping %s -> %s", id, mappedId);
                id = mappedId;
            }

            // Both writers get the same id, so the two stores stay keyed alike.
            writeEntry(localWriter, id, entry, measurement);
            writeEntry(googleFitWriter, id, entry, measurement);

            entryIds.add(id);
        }

        // Posted before the writers sync, so listeners get the ids before the data is flushed.
        EventBusUtils.post(new EntryDownloadJob.EntryKeys(entryIds));

        close(localWriter);
        close(googleFitWriter);
        dataSource.close();

        AndroidVersion.logEvent(time, "Downloaded entries from Firebase");
    }

    /**
     * A deleted entry goes to onEntryDeleted with only its timestamp; otherwise onEntryAdded also
     * gets the value.
     */
    private void writeEntry(EntryWriter writer, String id, FirebaseEntryModel entry, Measurement measurement) {
        if (writer != null) {
            if (entry.deleted) {
                writer.onEntryDeleted(context, id, measurement, entry.timestamp);
            } else {
                writer.onEntryAdded(context, id, measurement, entry.timestamp, entry.value);
            }
        }
    }

    /**
     * Flushes everything written through syncAll.
     */
    private void close(EntryWriter writer) {
        if (writer != null) {
            writer.syncAll(context);
        }
    }
}

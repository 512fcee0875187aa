/*
 * Turns entry changes into queued Google Fit steps and sends them in one batch. Each onEntry call
 * logs the change, and only for supported measurements (ids 0 and 13) passes it to a step taken
 * from StepFactory by number: 0 insert, 1 update, 2 delete, 5 height. syncAll connects a client
 * with a blocking wait, runs executeSteps, records the upload time when that succeeds, and
 * disconnects. Nothing reaches Google Fit until syncAll or syncWithClient runs.
 */
package progression.bodytracker.sync.googlefit.data;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.log.EntryChangeLog;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.data.dataset.DefaultDataSetFactory;
import progression.bodytracker.sync.googlefit.data.step.DeleteStep;
import progression.bodytracker.sync.googlefit.data.step.InsertStep;
import progression.bodytracker.sync.googlefit.data.step.UpdateStep;
import progression.bodytracker.sync.googlefit.data.step.factory.StepFactory;
import progression.bodytracker.sync.googlefit.data.step.impl.InsertHeightStep;
import timber.log.Timber;

public class GoogleFitRecorder implements GoogleFitEntryHandler {
    private final StepFactory stepFactory;
    private TimestampQuery timestampQuery;

    public GoogleFitRecorder(Context context) {
        this.stepFactory = new StepFactory(new DefaultDataSetFactory(context));
    }

    /**
     * Only queues the height on step 5. It is sent with the next executeSteps run.
     */
    public void saveHeight(Context context, LengthUnit unit, float value) {
        ((InsertHeightStep) stepFactory.getStep(5)).setHeight(unit, value);
    }

    @Override
    public void onEntryAdded(Context context, String id, Measurement type, long timeStamp, float reading) {
        EntryChangeLog.log(id, type, timeStamp, reading);

        if (GoogleFitUtils.isSupported(type)) {
            InsertStep step = stepFactory.getStep(0);
            step.insertEntry(id, type, timeStamp, reading);
        }
    }

    @Override
    public void onEntryUpdated(Context context, String id, Measurement type, long timeStamp, float reading) {
        EntryChangeLog.log(id, type, timeStamp, reading);

        if (GoogleFitUtils.isSupported(type)) {
            // Reads the timestamp stored for this id. If the query returns no cursor or no row,
            // the new timestamp comes back and the update path is taken.
            long original = getTimestampQuery().getLastTimestamp(context, id, timeStamp);

            // Example: an entry stored at 1000 and passed with 2000 gets a new point inserted at
            // 2000 and the point at 1000 deleted. Equal timestamps give an in-place update.
            if (original == timeStamp) {
                UpdateStep step = stepFactory.getStep(1);
                step.updateEntry(id, type, timeStamp, reading);
            } else {
                InsertStep insert = stepFactory.getStep(0);
                insert.insertEntry(id, type, timeStamp, reading);
                DeleteStep delete = stepFactory.getStep(2);
                delete.deleteEntry(type, original);
            }
        }
    }

    @Override
    public void onEntryDeleted(Context context, String id, Measurement type, long timeStamp) {
        EntryChangeLog.log(type);
        EntryChangeLog.log(timeStamp);

        if (GoogleFitUtils.isSupported(type)) {
            DeleteStep step = stepFactory.getStep(2);
            step.deleteEntry(type, timeStamp);
        }
    }

    /**
     * Created lazily and then reused for each later update.
     */
    private TimestampQuery getTimestampQuery() {
        if (timestampQuery == null) {
            timestampQuery = new TimestampQuery();
        }
        return timestampQuery;
    }

    @Override
    public boolean syncAll(Context context) {
        GoogleApiClient client = connectClient(context);
        return syncWithClient(context, client);
    }

    /**
     * A null client means the connection failed. The method returns false, no steps run, and the
     * upload timestamp is left unchanged.
     */
    public boolean syncWithClient(Context context, GoogleApiClient client) {
        final boolean success;
        if (client == null) {
            // couldnt connect the client - abort
            Timber.e("No google api client");
            return false;
        }

        success = stepFactory.executeSteps(context, client);

        // The upload timestamp moves only when executeSteps reports success.
        if (success) {
            GoogleFitInstance.getInstance(context).setLastUploadTimestamp(System.currentTimeMillis());
        }

        client.disconnect();
        return success;
    }

    private GoogleApiClient connectClient(Context context) {
        GoogleApiClient client = GoogleFitInstance.getInstance(context).buildApiClient();
        // Waits up to 60 seconds, since TIME_UNIT is seconds.
        ConnectionResult result = client.blockingConnect(60, GoogleFitUtils.TIME_UNIT);

        if (!result.isSuccess()) {
            Timber.e("Couldnt connect to Google Api Client for Google Fit: %s", result.getErrorMessage());
            // Null tells syncWithClient that the connection failed.
            client = null;
        }

        return client;
    }
}

/*
 * Presenter between the entry list screen and its data. load starts a loader with a fixed id, and
 * each result is passed straight to the view. A tap posts an event that opens the day details
 * screen for the entry's timestamp. A long tap starts a background task that looks up the entry's
 * measurement and then posts an event with an editor intent. release drops the view and context
 * references and destroys the loader, so the presenter must not be used after it.
 */
package progression.bodytracker.ui.home.fragments.entrylist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.MeasurementContracts;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.model.unit.Unit;
import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.daydetails.DayDetailsActivity;
import progression.bodytracker.ui.entrymanager.activity.EditEntryManagerActivity;
import progression.bodytracker.ui.home.events.intents.types.PlainIntentEvent;
import progression.bodytracker.ui.home.events.intents.types.TransitionIntentEvent;
import progression.bodytracker.utils.EventBusUtils;

import static progression.bodytracker.data.provider.EntryContract.Entries.CONTENT_URI;

public class EntryListPresenter implements LoaderManager.LoaderCallbacks<EntryListData>, MeasurementContracts.MeasurementView {

    /**
     * Chosen once, when the class is loaded, and shared by all instances, so initLoader and
     * destroyLoader always use the same id.
     */
    private static final int LOADER_ID = Clock.nextInt();

    private MeasurementContracts.ResultCallback<EntryListData> view;
    private Context context;
    private LoaderManager loaderManager;

    public EntryListPresenter(@NonNull MeasurementContracts.ResultCallback<EntryListData> view, @NonNull Context context, @NonNull LoaderManager loaderManager) {
        this.view = view;
        this.context = context;
        this.loaderManager = loaderManager;
    }

    @Override
    public void release() {
        view = null;
        context = null;
        // Destroying the loader stops further load results from being delivered to the now-null
        // view.
        loaderManager.destroyLoader(LOADER_ID);
        loaderManager = null;
    }

    @Override
    public void onEntryClick(@NonNull String key, long timestamp, float value) {
        AppDependencies.getInstance().getAnalyticsTracker().trackViewDayDetails("EntryListItem");
        Intent intent = DayDetailsActivity.createIntent(timestamp);
        EventBusUtils.post(new TransitionIntentEvent(intent));
    }

    @Override
    public boolean onEntryLongClick(@NonNull String key, long timestamp, float value) {
        AppDependencies.getInstance().getAnalyticsTracker().trackStartEditEntry("EntryListItem");
        // Load measurement asynchronously, open the editor when done
        new EntryEditLoadTask(context, key, timestamp, value).execute();

        // Return true to indicate the long click is handled
        return true;
    }

    @Override
    public void load() {
        // initLoader reuses a loader already running under this id and calls onCreateLoader only
        // when none exists, so calling load again does not restart loading.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<EntryListData> onCreateLoader(int id, Bundle args) {
        return new EntryListLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<EntryListData> loader, EntryListData data) {
        view.onResult(data);
    }

    @Override
    public void onLoaderReset(Loader<EntryListData> loader) {
    }

    /**
     * Runs the entry lookup off the main thread; onPostExecute then posts the result on the main
     * thread.
     */
    private static class EntryEditLoadTask extends AsyncTask<Void, Void, Intent> {

        private final Context context;
        private final String entryId;
        private final long timestamp;
        private final float value;

        public EntryEditLoadTask(Context context, String entryId, long timestamp, float value) {
            this.context = context;
            this.entryId = entryId;
            this.timestamp = timestamp;
            this.value = value;
        }

        @Override
        protected Intent doInBackground(Void... params) {
            // Looks up only the measurement column of the row with this entry id.
            Cursor cursor = context.getContentResolver()
                    .query(CONTENT_URI, EntryEditColumns.COLUMNS, "entry_id=?", new String[]{entryId}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // The measurement comes from the stored row, not from the current
                        // selection.
                        Measurement measurement = MeasurementRegistry.getFromCursor(cursor, EntryEditColumns.MEASUREMENT);
                        Unit unit = AppDependencies.getInstance().getUnitRepository().getUnit(measurement);

                        Intent intent = new Intent(context, EditEntryManagerActivity.class);
                        intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", measurement.getId());
                        intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.TIMESTAMP", timestamp);
                        // The value is passed through the measurement's unit with toBase before it
                        // goes into the intent.
                        intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE", unit.toBase(value));
                        intent.putExtra("progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.ID", entryId);
                        return intent;
                    }
                } finally {
                    cursor.close();
                }
            }
            // A null cursor or no matching row gives null, and postResult then posts nothing, so
            // the long tap opens no editor.
            return null;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            postResult(intent);
        }

        protected void postResult(Intent intent) {
            if (intent != null) {
                EventBusUtils.post(new PlainIntentEvent(intent));
            }
        }

        private interface EntryEditColumns {

            String[] COLUMNS = {
                    "measurement",
            };

            /**
             * Index into COLUMNS above; it must change along with that array.
             */
            int MEASUREMENT = 0;

        }
    }
}

/*
 * Connects a stats view to a loader of EntryStatsData and opens day details when a stat is tapped.
 * load() starts the loader through the held LoaderManager, which calls onCreateLoader to build an
 * EntryStatsLoader and onLoadFinished to pass the result to the view. A stat click records an
 * analytics event and then runs TimestampLoader. TimestampLoader queries the entry's timestamp in
 * doInBackground, builds the DayDetailsActivity intent, and posts it on the event bus as a
 * TransitionIntentEvent. release() drops the view and context and destroys the loader, so it has
 * to be the last call.
 */
package progression.bodytracker.ui.home.fragments.entrystats;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.StatsContracts.StatsPresenter;
import progression.bodytracker.common.mvp.StatsContracts.StatsView;
import progression.bodytracker.data.Clock;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.daydetails.DayDetailsActivity;
import progression.bodytracker.ui.home.events.intents.types.TransitionIntentEvent;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.task.CallbackTask;

public class EntryStatsPresenter implements LoaderManager.LoaderCallbacks<EntryStatsData>, StatsPresenter {

    /**
     * Assigned once when the class initializes, so every presenter instance uses this same loader
     * id; initLoader with an id that already exists keeps that loader instead of building a new
     * one.
     */
    private static final int LOADER_ID = Clock.nextId();

    private StatsView<EntryStatsData> view;
    private Context context;
    private LoaderManager loaderManager;

    public EntryStatsPresenter(StatsView<EntryStatsData> view, Context context, LoaderManager loaderManager) {
        this.view = view;
        this.context = context;
        this.loaderManager = loaderManager;
    }

    // Releases all references and destroys the stats loader.
    @Override
    public void release() {
        view = null;
        context = null;
        loaderManager.destroyLoader(LOADER_ID);
        // After this, load() and release() must not be called again, because loaderManager is now
        // null.
        loaderManager = null;
    }

    @Override
    public void onStatClick(final String entryId) {
        // The label "StatsItem" is fixed, so every stat click is reported the same way whichever
        // entry was tapped.
        AppDependencies.getInstance().getAnalyticsTracker().trackViewDayDetails("StatsItem");
        // TimestampLoader matches the entry id against entry_id.
        openDayDetails(context, entryId);
    }

    @Override
    public void load() {
        // The bundle is null because onCreateLoader reads no arguments; if a loader with LOADER_ID
        // already holds data, the manager can deliver it to onLoadFinished again without a new
        // load.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    /**
     * As a static method, the callback keeps no reference to the presenter; the intent is posted
     * on the event bus instead of being started here.
     */
    private static void openDayDetails(Context context, String entryId) {
        new TimestampLoader(context, entryId).executeWithCallback(new CallbackTask.Callback<Intent>() {
            @Override
            public void onResult(Intent intent) {
                EventBusUtils.post(new TransitionIntentEvent(intent));
            }
        });
    }


    @Override
    public Loader<EntryStatsData> onCreateLoader(final int id, final Bundle args) {
        // Uses the context held at creation, which is null once release() has run.
        return new EntryStatsLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<EntryStatsData> loader, EntryStatsData data) {
        // Each delivery, including a repeated one for an existing loader, goes unchanged to the
        // view.
        view.onStatsLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<EntryStatsData> loader) {

    }

    // Looks up the timestamp of an entry and builds the day details intent for it.
    private static class TimestampLoader extends CallbackTask<Intent> {

        private final Context context;
        private final String entryId;

        TimestampLoader(Context context, String entryId) {
            this.context = context;
            this.entryId = entryId;
        }

        @Override
        protected Intent doInBackground(Void... params) {
            // The id goes in as a selection argument, not concatenated into the selection string,
            // and no sort order is given.
            final Cursor c = context.getContentResolver().query(
                    EntryContract.Entries.CONTENT_URI,
                    Projection.COLUMNS,
                    "entry_id=?",
                    new String[]{entryId},
                    null
            );
            try {
                // Only the first row is read; if several rows share the entry id, the row the
                // provider returns first decides the timestamp.
                if (c != null && c.moveToFirst()) {
                    // Index 1 is "timestamp" only because of the order in Projection.COLUMNS;
                    // reordering that array changes what is read here.
                    long timestamp = c.getLong(1);
                    return DayDetailsActivity.createIntent(timestamp);
                } else {
                    // A null cursor and an empty result both end here, so no intent is produced
                    // for an unknown id.
                    throw new IllegalStateException("No timestamp found for id: " + entryId);
                }
            } finally {
                // Closing in finally covers both the return path and the throw path.
                if (c != null) {
                    c.close();
                }
            }
        }

        private interface Projection {
            String[] COLUMNS = new String[]{
                    "entry_id",
                    "timestamp"
            };
        }
    }
}

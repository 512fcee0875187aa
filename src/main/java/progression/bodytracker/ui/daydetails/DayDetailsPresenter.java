/*
 * Presents one day's entries and lets the user compare it with another day. The selected day,
 * compare day and show-empty flag live in fields. Each change stores the new value and restarts a
 * single loader, and onCreateLoader reads those fields to build a DayDetailsLoader whose result
 * goes to the view. Clicks start background tasks whose results reach the view only while it is
 * still attached. Other methods use view and loaderManager directly, so they should run before
 * release.
 */
package progression.bodytracker.ui.daydetails;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.util.Pair;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.List;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.model.unit.Unit;
import progression.bodytracker.common.mvp.DayContracts;
import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.adapter.recyclerview.binder.ModelDiffer;
import progression.bodytracker.ui.daydetails.adapter.binder.items.EntryItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;
import progression.bodytracker.utils.summary.DailySummaryLoader;
import progression.bodytracker.utils.summary.LatestValueLoader;
import progression.bodytracker.utils.task.CallbackTask;

/**
 * Presenter for one day's details. It holds the shown day, compare day and show-empty flag, and
 * passes loader results and task results to the view.
 */
public class DayDetailsPresenter implements LoaderManager.LoaderCallbacks<DayDetailsResult>, DayContracts.DayView {

    /**
     * Assigned once when the class loads, so every presenter shares this id; restarting it
     * replaces the loader that was already running under the same id.
     */
    private static final int LOADER_ID = Clock.nextId();

    /**
     * Nulled by release; only the background task callbacks check it before use.
     */
    DayContracts.DayListener<DayDetailsResult, DaySummaryData> view;
    private Context context;
    private LoaderManager loaderManager;

    /**
     * Created once per presenter, and the same instance goes to every DayDetailsLoader that
     * onCreateLoader builds.
     */
    private ModelDiffer modelDiffer;

    /**
     * These fields are the loader's whole input: restartLoader passes null args and onCreateLoader
     * reads them at that moment.
     */
    long timestamp;
    long compareTimestamp;
    boolean showEmpty;
    List<Model> items;

    public DayDetailsPresenter(DayContracts.DayListener<DayDetailsResult, DaySummaryData> view,
                               Context context,
                               LoaderManager loaderManager,
                               long timestamp,
                               long compareTimestamp,
                               boolean showEmpty) {
        this.view = view;
        this.context = context;
        this.loaderManager = loaderManager;
        this.modelDiffer = new ModelDiffer();
        this.timestamp = timestamp;
        this.compareTimestamp = compareTimestamp;
        this.showEmpty = showEmpty;

        // The view gets the initial selection before any load. Clear-compare is shown only for a
        // positive compareTimestamp, so 0 or a negative value never shows it.
        view.showDay(timestamp);
        view.showCompareDay(compareTimestamp);
        view.setClearCompareVisible(compareTimestamp > 0);
    }

    @Override
    public void release() {
        this.view = null;
        this.context = null;
        this.loaderManager = null;
        this.items = null;
    }

    @Override
    public void clearCompare() {
        // Day 0 clears the comparison through compareWith and reloads.
        compareWith(0);
    }

    @Override
    public void compareWith(long compareTimestamp) {
        // Store the timestamp before reloading, because onCreateLoader reads the fields when it builds
        // the loader.
        this.compareTimestamp = compareTimestamp;
        view.showCompareDay(compareTimestamp);
        view.setClearCompareVisible(compareTimestamp > 0);
        reload();
    }

    @Override
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        reload();
    }

    @Override
    public void saveState(Bundle outState, String timestampKey, String compareTimestampKey, String showEmptyKey) {
        // Writes the current state under keys the caller chooses, so the same day, comparison and
        // show-empty setting can be restored from the bundle.
        outState.putLong(timestampKey, timestamp);
        outState.putLong(compareTimestampKey, compareTimestamp);
        outState.putBoolean(showEmptyKey, showEmpty);
    }

    @Override
    public void reload() {
        // Restarting rather than initing the loader makes onCreateLoader run again with the
        // current fields, even when a loader with this id already exists.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<DayDetailsResult> onCreateLoader(int id, Bundle args) {
        // Takes a snapshot of the fields; changes made later reach a loader only through another
        // reload.
        return new DayDetailsLoader(context, modelDiffer, timestamp, compareTimestamp, showEmpty);
    }

    @Override
    public void onLoadFinished(Loader<DayDetailsResult> loader, DayDetailsResult data) {
        // Cached for onAddEntryClick; it stays null until the first load finishes.
        items = data.getModels();
        view.showDetails(data);
    }

    /**
     * Nothing to clear here: items keeps the last finished list until the next onLoadFinished
     * replaces it.
     */
    @Override
    public void onLoaderReset(Loader<DayDetailsResult> loader) {
    }

    @Override
    public void onCompareClick(final View itemView) {
        // Loaded off the main thread; the result is dropped if release cleared the view in the
        // meantime.
        new DaySummaryTask(context, timestamp, compareTimestamp)
                .executeWithCallback(new CallbackTask.Callback<DaySummaryData>() {
                    @Override
                    public void onResult(DaySummaryData result) {
                        if (view != null) {
                            view.showCompare(result);
                        }
                    }
                });
    }

    @Override
    public void onAddEntryClick(final View itemView) {
        // Uses the items from the last finished load; before the first one there are none.
        new MeasurementValueLoader(context, items)
                .executeWithCallback(new CallbackTask.Callback<Pair<Measurement, Float>>() {
                    @Override
                    public void onResult(Pair<Measurement, Float> measurementAndValue) {
                        if (view != null) {
                            // The entry id is null because a new entry is being created. The day
                            // used is the shown timestamp field, and the measurement and value
                            // come from the background pick.
                            view.openCreateEntry(itemView, null, measurementAndValue.first, measurementAndValue.second, timestamp, true);
                        }
                    }
                });
    }

    /**
     * Here view is the clicked row and shadows the field, so the presenter's view is reached
     * through this.view; timestamp also shadows the field. A positive value means an existing
     * entry, so it opens edit with the value passed through the measurement's unit toBase. Zero or
     * a negative value opens create with value 0 on the clicked timestamp.
     */
    @Override
    public void onEntryClick(View view, String id, Measurement measurement, float value, long timestamp) {
        if (value > 0) {
            Unit unit = AppDependencies
                    .getInstance()
                    .getUnitRepository()
                    .getUnit(measurement);
            value = unit.toBase(value);
            this.view.openEditEntry(view, id, measurement, value, timestamp);
        } else {
            this.view.openCreateEntry(view, id, measurement, 0, timestamp, false);
        }
    }

    /**
     * Loads every daily summary on a background thread and finds the position of the compare day
     * among them.
     */
    private static class DaySummaryTask extends CallbackTask<DaySummaryData> {

        private final Context context;
        private final long timestamp;
        private final long compareTimestamp;

        DaySummaryTask(Context context, long timestamp, long compareTimestamp) {
            this.context = context;
            this.timestamp = timestamp;
            this.compareTimestamp = compareTimestamp;
        }

        @Override
        protected DaySummaryData doInBackground(Void... params) {
            List<SelectableItem> summaries = new DailySummaryLoader().loadDailySummaries(context);
            // Stays -1 when no summary id equals compareTimestamp, for example after clearCompare
            // set it to 0 and no summary has id 0.
            int index = -1;
            for (int i = 0, count = summaries.size(); i < count; i++) {
                // The first matching summary wins and the search stops there.
                if (summaries.get(i).getId() == compareTimestamp) {
                    index = i;
                    break;
                }
            }
            return new DaySummaryData(summaries, index, timestamp, compareTimestamp);
        }
    }

    /**
     * Chooses a measurement for a new entry and loads its latest value in the background.
     */
    private static class MeasurementValueLoader extends CallbackTask<Pair<Measurement, Float>> {

        private final Context context;
        private final List<Model> models;

        public MeasurementValueLoader(Context context, List<Model> models) {
            this.context = context;
            this.models = models;
        }

        @Override
        protected Pair<Measurement, Float> doInBackground(Void... voids) {
            int measurementId = pickMeasurementId();
            // The value comes from the chosen measurement id, which may be the default id when
            // every measurement already has an entry.
            Float value = new LatestValueLoader(measurementId).loadLatestValue(context);
            return Pair.create(MeasurementRegistry.get(measurementId), value);
        }

        // First measurement without an entry in the list, else the default one.
        private int pickMeasurementId() {
            // Keys are measurement ids already present in the list; get returns false for any id
            // never put.
            SparseBooleanArray measurements = new SparseBooleanArray();
            // models is null before the first load, which gives a count of 0, so the first
            // measurement in the repository is chosen.
            for (int i = 0, itemCount = models != null ? models.size() : 0; i < itemCount; i++) {
                Model model = models.get(i);
                if (model instanceof EntryItem) {
                    int measurementId = ((EntryItem) model).getMeasurement().getId();
                    measurements.put(measurementId, true);
                }
            }
            // The repository order decides the pick: with entries for ids 1 and 3 and repository
            // order 1, 2, 3, id 1 is skipped and 2 is returned.
            for (Measurement measurement : AppDependencies.getInstance().getMeasurementRepository().getMeasurements()) {
                if (!measurements.get(measurement.getId())) {
                    return measurement.getId();
                }
            }
            // Reached only when every measurement in the repository already has an entry in the
            // list, or the repository list is empty.
            return MeasurementRegistry.getDefaultId();
        }
    }
}

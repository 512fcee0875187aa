/*
 * Drives the home toolbar title for the selected tab and starts entry creation from the add
 * button. showTab records the tab, refreshes the title view, tells FragmentSwitcher which fragment
 * class is current (HomeFragmentBase instances wait on it), and logs the screen. ConfigEvents from
 * the bus refresh the title. An add click loads the latest value on a background task, then posts
 * the launch intent as an AnimatedIntentEvent. The constructor registers on the bus and release
 * undoes it; because release also clears selectedTab, updateView then does nothing.
 */
package progression.bodytracker.ui.home.tabs.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.common.mvp.SettingsContracts;
import progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity;
import progression.bodytracker.ui.home.events.intents.types.AnimatedIntentEvent;
import progression.bodytracker.ui.home.tabs.FragmentSwitcher;
import progression.bodytracker.ui.home.tabs.item.TabItem;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.summary.LatestValueLoader;

/**
 * Presenter implementation for the home tabs.
 */
public class TabsPresenter implements TabsView {

    private TabItem selectedTab;
    private SettingsContracts.SettingsView view;

    /**
     * Cached result of hasMultipleMeasurements, recomputed on each read while measurementsChanged
     * is true.
     */
    private boolean cachedSpinnerVisible;

    private boolean measurementsChanged = true;

    private Context context;

    /**
     * Registers on the event bus at once. release() must be called to unregister and drop the view
     * and context.
     */
    public TabsPresenter(SettingsContracts.SettingsView view, Context context) {
        this.view = view;
        this.context = context;
        EventBusUtils.register(this);
    }

    @Override
    public void showTab(TabItem tab) {
        selectedTab = tab;
        updateView();
        // Set after updateView, so the title already matches when waiting fragments receive the
        // switch.
        FragmentSwitcher.getInstance().setFragmentClass(selectedTab.getFragmentClass());
        AppDependencies.getInstance().getAnalyticsTracker().trackSelectedScreen(tab.getTag());
    }

    @Override
    public void onAddClicked() {
        MeasurementSource measurementRepo = AppDependencies.getInstance().getMeasurementRepository();
        int id = measurementRepo.getSelectedId();
        // The selected id is read here on the main thread, so a later change of selection does not
        // alter the entry being opened.
        new LaunchEntryTask(context, id).execute();
        AppDependencies.getInstance().getAnalyticsTracker().trackStartCreateEntry("fab");
    }

    @Override
    public void release() {
        EventBusUtils.unregister(this);
        view = null;
        context = null;
        selectedTab = null;
    }

    private void updateView() {
        if (selectedTab != null) {
            // Titled tabs show fixed text with no dropdown or click. Untitled tabs show the
            // measurement name, and enable the dropdown and click only when the spinner check
            // passes.
            if (selectedTab.hasTitle()) {
                view.showTitle(context.getString(selectedTab.getTitleRes()));
                view.setDropdownVisible(false);
                view.setTitleClickable(false);
            } else {
                view.showTitle(getMeasurementName());
                view.setDropdownVisible(shouldShowSpinner());
                view.setTitleClickable(shouldShowSpinner());
            }
        }
    }

    /**
     * With two measurements, size 2 > 1 gives true; with one, it gives false and the title is
     * plain text.
     */
    public boolean shouldShowSpinner() {
        if (measurementsChanged) {
            cachedSpinnerVisible = hasMultipleMeasurements();
        }
        return cachedSpinnerVisible;
    }

    private boolean hasMultipleMeasurements() {
        return AppDependencies.getInstance().getMeasurementRepository().getMeasurements().size() > 1;
    }

    private String getMeasurementName() {
        return AppDependencies.getInstance()
                .getMeasurementRepository()
                .getSelected()
                .getName(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigEvent event) {
        switch (event.getKey()) {
            // No break here: measurement_states marks the cache stale, then falls through to the
            // same refresh as selected_measurement. Other keys are ignored.
            case "measurement_states":
                measurementsChanged = true;
            case "selected_measurement":
                updateView();
                break;
        }
    }

    /**
     * Loads the latest value for one measurement off the main thread, then hands the create-entry
     * intent back through the event bus.
     */
    private static class LaunchEntryTask extends AsyncTask<Void, Void, Intent> {

        private final Context context;
        private final int measurementId;

        LaunchEntryTask(Context context, int measurementId) {
            this.context = context;
            this.measurementId = measurementId;
        }

        @Override
        protected Intent doInBackground(Void... voids) {
            return buildIntent(voids);
        }

        protected Intent buildIntent(Void[] voids) {
            LatestValueLoader loader = new LatestValueLoader(measurementId);
            // Runs on the background thread via doInBackground; the loaded value goes into the
            // intent next to the measurement id.
            Float value = loader.loadLatestValue(context);

            Intent intent = new Intent(context, CreateEntryManagerActivity.class);
            intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", measurementId);
            intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE", value);
            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            postResult(intent);
        }

        protected void postResult(Intent intent) {
            // onPostExecute runs on the main thread, so the event is posted from there.
            EventBusUtils.post(new AnimatedIntentEvent(intent, true));
        }
    }
}

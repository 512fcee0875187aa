/*
 * Shows the settings as a RecyclerView built once from SettingsItems, with one binder per row
 * class, and routes each row click by its key to a dialog, a unit chooser, another screen or the
 * fitness app. Because the model list never changes, showing a new value means rebinding.
 * refreshList does that on every resume, on config changes while resumed, and on Google Fit
 * sign-in changes. Both listeners are registered in onResume and removed in onPause, so events do
 * not rebind the list while the screen is paused.
 */
package progression.bodytracker.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.category.CategoryFactory;
import progression.bodytracker.common.model.category.repository.UnitRepository;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.event.GoogleFitEvent;
import progression.bodytracker.ui.AboutFitnessAppDialog;
import progression.bodytracker.ui.about.AboutActivity;
import progression.bodytracker.ui.adapter.recyclerview.binder.BinderAdapter;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.settings.adapter.binder.HeaderSettingsItemBinder;
import progression.bodytracker.ui.settings.adapter.binder.SettingsItemWithIconBinder;
import progression.bodytracker.ui.settings.adapter.binder.SimpleSettingsItemBinder;
import progression.bodytracker.ui.settings.adapter.model.HeaderSettingsItem;
import progression.bodytracker.ui.settings.adapter.model.IconSettingsItem;
import progression.bodytracker.ui.settings.adapter.model.SimpleSettingsItem;
import progression.bodytracker.ui.settings.dialog.UserDisplayNameDialog;
import progression.bodytracker.ui.settings.dialog.height.UserHeightDialog;
import progression.bodytracker.ui.settings.dialog.measurementstates.MeasurementStatesDialog;
import progression.bodytracker.ui.settings.dialog.theme.ThemePickerDialog;
import progression.bodytracker.ui.settings.list.SettingsItems;
import progression.bodytracker.ui.sync.firebase.FirebaseSyncSettingsActivity;
import progression.bodytracker.ui.sync.googlefit.GoogleFitSyncSettingsActivity;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.callbacks.ClickCallback;
import progression.bodytracker.utils.lifecycle.ConfigEventListener;

/**
 * Settings screen: the rows built by {@link SettingsItems},
 * each opening the dialog or screen that changes its value. Summaries are computed on bind, so the
 * list is rebound whenever a value may have changed.
 */
public class SettingsActivity extends BaseToolbarActivity {

    /**
     * Takes an Activity as the context, so starting the screen needs no new-task flag.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    /**
     * Created in onCreate; refreshList relies on onCreate having run.
     */
    private BinderAdapter adapter;

    /**
     * Config changes can be posted from a sync thread, so the rebind is moved to the main thread.
     */
    private final ConfigEventListener configListener = new ConfigEventListener() {
        @Override
        protected void onConfigKeyChanged(String key) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    };

    /**
     * Kept in a field so the same instance can be unregistered in onPause.
     */
    private final SettingsSubscriber subscriber = new SettingsSubscriber(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Simple rows and icon rows share one click path through createRowCallback; header rows
        // get no click callback.
        adapter = new BinderAdapter();
        adapter.register(HeaderSettingsItem.class, new HeaderSettingsItemBinder()
                .setLayoutRes(R.layout.settings_header));
        adapter.register(SimpleSettingsItem.class, new SimpleSettingsItemBinder()
                .withLayoutRes(R.layout.settings_item)
                .setPrimaryCallback(this.<SimpleSettingsItem>createRowCallback()));
        adapter.register(IconSettingsItem.class, new SettingsItemWithIconBinder()
                .withLayoutRes(R.layout.settings_item_icon)
                .setPrimaryCallback(this.<IconSettingsItem>createRowCallback()));
        // The model list is set once; later refreshes only rebind these same models.
        adapter.setModels(SettingsItems.getSettingsItems());

        RecyclerView list = ViewUtils.findView(this, android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /**
     * Values can change on the screens opened from here (sync accounts, the fitness app), so the
     * list is rebound on every return; while resumed the listeners keep it current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
        // The list is refreshed before the listeners are registered, so the screen starts current
        // even if no event arrives.
        configListener.register(this);
        EventBusUtils.register(subscriber);
    }

    @Override
    protected void onPause() {
        // Undoes onResume in reverse order, so no new event triggers a rebind while paused.
        configListener.unregister(this);
        EventBusUtils.unregister(subscriber);
        super.onPause();
    }

    void refreshList() {
        // Rebinds every row, which recomputes each summary from current values.
        adapter.notifyDataSetChanged();
    }

    /**
     * Generic so one handler serves both row classes; T is bounded by SimpleSettingsItem, so
     * IconSettingsItem rows reach onRowClicked as SimpleSettingsItem.
     */
    private <T extends SimpleSettingsItem> ClickCallback<T> createRowCallback() {
        return new ClickCallback<T>() {
            @Override
            public void onItemClick(View view, T item) {
                onRowClicked(item);
            }
        };
    }

    void onRowClicked(SimpleSettingsItem item) {
        // Dispatches on the row key; a key not listed here does nothing, and a null key would
        // throw from the String switch.
        switch (item.getKey()) {
            case "user_display_name":
                BaseDialogFragment.show(this, new UserDisplayNameDialog());
                break;
            case "user_height":
                BaseDialogFragment.show(this, new UserHeightDialog());
                break;
            case "weight_unit":
                showUnitChooser(item, 1 /* weight */);
                break;
            case "size_unit":
                showUnitChooser(item, 2 /* size */);
                break;
            case "measurement_states":
                BaseDialogFragment.show(this, new MeasurementStatesDialog());
                break;
            case "app_theme":
                BaseDialogFragment.show(this, new ThemePickerDialog());
                break;
            case "fitness_app":
                openFitnessApp();
                break;
            case "google_fit":
                // The sync screens and the About screen record the opening with the source label
                // "Settings" before starting.
                AppDependencies.getInstance().getAnalyticsTracker().trackShowGoogleFitSettings("Settings");
                GoogleFitSyncSettingsActivity.start(this);
                break;
            case "firebase":
                AppDependencies.getInstance().getAnalyticsTracker().trackShowFirebaseSettings("Settings");
                FirebaseSyncSettingsActivity.start(this);
                break;
            case "about":
                AppDependencies.getInstance().getAnalyticsTracker().trackShowAbout("Settings");
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * Lets the user pick one of the units the category offers; the choice is stored at once.
     */
    private void showUnitChooser(SimpleSettingsItem item, final int categoryId) {
        final UnitRepository units = AppDependencies.getInstance().getUnitRepository();
        final String[] names = CategoryFactory.fromId(categoryId).getUnitNames();
        // Example: with three unit names where the stored name is the second, checked is 1 and
        // that item starts selected; a stored name not in the list gives -1, so no item is
        // selected.
        int checked = Arrays.asList(names).indexOf(units.getUnitName(categoryId));
        new AlertDialog.Builder(this)
                .setTitle(item.getTitle(this))
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes names, because the dialog lists exactly that array; the
                        // choice is saved and the dialog closes without needing an OK button.
                        units.setUnitName(categoryId, names[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.all_action_cancel, null)
                .show();
    }

    /**
     * Same as the drawer's Fitness item: launch the companion app when installed, otherwise the
     * dialog that leads to its store page.
     */
    private void openFitnessApp() {
        // Returns null when the package is not installed or has no launcher activity.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("workout.progression.lite");
        if (launchIntent != null) {
            // Only an actual launch is tracked; showing the dialog is not.
            AppDependencies.getInstance().getAnalyticsTracker().trackOpenFitnessApp("Settings");
            startActivity(launchIntent);
        } else {
            BaseDialogFragment.show(this, new AboutFitnessAppDialog());
        }
    }

    /**
     * Rebinds the list when the Google Fit sign-in state changes, which the Google Fit row shows.
     */
    public static class SettingsSubscriber {
        /**
         * Holds the activity; the subscriber is registered only between onResume and onPause.
         */
        private final SettingsActivity activity;

        SettingsSubscriber(SettingsActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(GoogleFitEvent event) {
            // Other Google Fit events are ignored; ThreadMode.MAIN lets refreshList run directly.
            if (event.getConstant() == GoogleFitInstance.EVENT_SIGNED_IN_STATE_CHANGED) {
                activity.refreshList();
            }
        }
    }
}

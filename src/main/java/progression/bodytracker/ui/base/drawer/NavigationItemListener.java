/*
 * Routes taps on navigation drawer items to screens, dialogs and the debug menu for a
 * BaseDrawerActivity. onNavigationItemSelected resolves the weakly held activity, skips the item
 * that belongs to that activity, then dispatches on the item id to one helper per destination.
 * Several helpers log the choice to the analytics tracker with the source NavigationDrawer. Home
 * and upgrade first close the drawer and run their navigation 240 ms later through
 * closeDrawerThen, while the others start at once.
 */
package progression.bodytracker.ui.base.drawer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.ProgressView;
import progression.bodytracker.debug.DebugMenu;
import progression.bodytracker.ui.AboutFitnessAppDialog;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.sync.firebase.FirebaseSyncSettingsActivity;
import progression.bodytracker.ui.sync.googlefit.GoogleFitSyncSettingsActivity;
import progression.bodytracker.ui.upgrade.UpgradeActivity;

/**
 * Navigation item listener of the
 * {@link BaseDrawerActivity BaseDrawerActivity}.
 */
final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    // FIELDS

    private final WeakReference<BaseDrawerActivity> activityRef;

    // CONSTRUCTOR

    NavigationItemListener(BaseDrawerActivity activity) {
        // If the activity has been collected, onNavigationItemSelected() returns false and does nothing.
        this.activityRef = new WeakReference<>(activity);
    }

    // OVERRIDES

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A false result tells NavigationView not to mark the tapped item as selected.
        BaseDrawerActivity activity = activityRef.get();
        if (activity == null)
            return false;
        int id = item.getItemId();
        // Ignore items currently selected
        int currentSelection = activity.getNavigationItemId();
        // Picking this activity's own item does not navigate. It closes the drawers
        // and returns false.
        if (currentSelection == id) {
            // Uses the package-visible DrawerLayout field that ButterKnife bound in
            // setContentView.
            activity.mDrawerLayout.closeDrawers();
            return false;
        }
        // Navigate the rest according to the user selection
        switch (id) {
            case R.id.nav_home:
                navigateHome(activity);
                break;
            case R.id.nav_fitness:
                navigateFitness(activity);
                break;
            case R.id.nav_upgrade:
                navigateUpgrade(activity);
                break;
            case R.id.nav_settings:
                openSettings(activity);
                break;
            case R.id.nav_connect_sync_backup:
                openFirebaseSyncSettings(activity);
                break;
            case R.id.nav_connect_google_fit:
                openGoogleFitSettings(activity);
                break;
            case R.id.debug_options:
                DebugMenu.showDebugMenu(activity);
                break;
            default:
                // Any other item id throws, so each drawer menu item needs a case above.
                throw new IllegalArgumentException("Drawer Item (id=" + id + ") " +
                        "(item=" + item + ") is invalid.");
        }
        // A true result marks the tapped item as selected in the NavigationView.
        return true;
    }

    // METHODS

    private void navigateHome(final BaseDrawerActivity activity) {
        closeDrawerThen(activity, new Runnable() {
            @Override
            public void run() {
                // Goes to the parent activity declared for this activity and finishes the current
                // one.
                NavUtils.navigateUpFromSameTask(activity);
            }
        });
    }

    private void navigateFitness(BaseDrawerActivity activity) {
        // Was the app installed?
        PackageManager manager = activity.getPackageManager();
        String packageName = "workout.progression.lite";
        // The launch intent is null when no app with this package name is installed, which leads
        // to the dialog branch.
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
        boolean appExists = launchIntent != null;
        if (appExists) {
            // Tracking here happens only when the app is launched. When the dialog is shown
            // instead, BaseDialogFragment.show tracks it.
            getAnalytics().trackOpenFitnessApp("NavigationDrawer");
            // App exists
            activity.startActivity(launchIntent);
        } else {
            // App does not exist (download it):
            AboutFitnessAppDialog dialog = new AboutFitnessAppDialog();
            // show asserts that the activity is a FragmentActivity.
            BaseDialogFragment.show(activity, dialog);
        }
    }

    /**
     * Navigate to {@link UpgradeActivity UpgradeActivity}.
     */
    private void navigateUpgrade(final BaseDrawerActivity activity) {
        // The upgrade is logged at tap time, before the 240 ms wait.
        getAnalytics().trackShowUpgrade("NavigationDrawer");
        closeDrawerThen(activity, new Runnable() {
            @Override
            public void run() {
                Intent upgradeIntent = UpgradeActivity.createIntent(activity);
                activity.startActivity(upgradeIntent);
            }
        });
    }

    /**
     * Settings, Google Fit settings and sync settings open without closing the drawer first.
     */
    private void openSettings(BaseDrawerActivity activity) {
        getAnalytics().trackShowSettings("NavigationDrawer");
        SettingsActivity.start(activity);
    }

    private void openGoogleFitSettings(BaseDrawerActivity activity) {
        getAnalytics().trackShowGoogleFitSettings("NavigationDrawer");
        GoogleFitSyncSettingsActivity.start(activity);
    }

    private void openFirebaseSyncSettings(BaseDrawerActivity activity) {
        getAnalytics().trackShowFirebaseSettings("NavigationDrawer");
        FirebaseSyncSettingsActivity.start(activity);
    }

    private void closeDrawerThen(BaseDrawerActivity activity, Runnable runnable) {
        activity.mDrawerLayout.closeDrawers();
        // The runnable is posted to the drawer view and runs on the main thread about 240 ms after
        // the close begins. It holds the activity strongly until then.
        activity.mDrawerLayout.postDelayed(runnable, 240L);
    }

    private static ProgressView getAnalytics() {
        // All navigation tracking goes through the shared analytics tracker from AppDependencies.
        return AppDependencies.getInstance().getAnalyticsTracker();
    }
}

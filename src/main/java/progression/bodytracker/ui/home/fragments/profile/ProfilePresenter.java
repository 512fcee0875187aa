package progression.bodytracker.ui.home.fragments.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import junit.framework.Assert;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.ProfileContracts;
import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.adapter.recyclerview.binder.ModelDiffer;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.daydetails.DayDetailsActivity;
import progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity;
import progression.bodytracker.ui.home.events.intents.types.AnimatedIntentEvent;
import progression.bodytracker.ui.home.events.intents.types.TransitionIntentEvent;
import progression.bodytracker.ui.home.fragments.entrylist.EntryListFragment;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.MeasurementItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;
import progression.bodytracker.ui.home.tabs.spec.FragmentSpec;
import progression.bodytracker.ui.settings.dialog.height.UserHeightDialog;
import progression.bodytracker.utils.EventBusUtils;

/**
 * Runs ProfileLoader for the fragment and turns the fragment's numeric click codes into
 * navigation.
 */
public class ProfilePresenter implements LoaderManager.LoaderCallbacks<ProfileModel>, ProfileContracts.ProfilePresenter {

    /**
     * Taken once per process from Clock.nextIntId(), so every presenter instance uses the same
     * loader id.
     */
    private static final int LOADER_ID = Clock.nextIntId();

    private ModelDiffer differ;
    private ProfileContracts.ProfileView<ProfileModel> view;
    private Context context;
    private LoaderManager loaderManager;
    private String contentType;

    public ProfilePresenter(ProfileContracts.ProfileView<ProfileModel> view, Context context, LoaderManager loaderManager) {
        this.view = view;
        this.context = context;
        this.loaderManager = loaderManager;

        differ = new ModelDiffer();
    }

    @Override
    public void showProfile(String type) {
        // Only a changed type starts a load. The first call always does, since contentType starts
        // null, unless type is null as well.
        if(!TextUtils.equals(contentType, type)) {
            contentType = type;

            loaderManager.restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void handleClick(int clickCode, Object item) {
        // Codes must match those ProfileFragment passes, and unknown codes do nothing. The casts
        // below assume the item type each code is sent with.
        switch (clickCode) {
            // A measurement in the overview was clicked
            case 600:
                onOverviewClicked((MeasurementItem) item);
                break;

            // A day summary was clicked
            case 602:
                onDaySummaryClicked((SelectableItem) item);
                break;

            // The empty overview was clicked
            case 601:
                onEmptyOverviewClicked();
                break;

            // The missing body weight input was clicked
            case 603:
                openEntryManager();
                break;

            // The missing height input was clicked
            case 604:
                openHeightDialog();
                break;

            default:
                break;
        }
    }

    private void openEntryManager() {
        // First open the entry manager.
        AppDependencies.getInstance().getAnalyticsTracker().trackStartCreateEntry("profile");

        final Intent entryIntent = new Intent(context, CreateEntryManagerActivity.class);
        entryIntent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", 0);

        EventBusUtils.post(new AnimatedIntentEvent(entryIntent, false));
    }

    private void openHeightDialog() {
        BaseDialogFragment.show(context, new UserHeightDialog());
    }

    /**
     * Called when the user has clicked a measurement in the overview.
     *
     * @param model The clicked item
     */
    private void onOverviewClicked(MeasurementItem model) {
        // The clicked item is required; the assertion fails with "model==null" otherwise.
        Assert.assertNotNull("model==null", model);

        // Select the clicked measurement
        AppDependencies.getInstance().getMeasurementRepository().select(model.measurement);

        // Delay the switching of fragments.
        final Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The measurement is selected at once; the switch to the entry list follows 240
        // ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.post(new FragmentSpec(EntryListFragment.class));
            }
        }, 240L);
    }

    private void onEmptyOverviewClicked() {
        // First open the entry manager.
        openEntryManager();
    }

    /**
     * Called when the user has clicked a day in the overview.
     *
     * @param model The clicked item
     */
    private void onDaySummaryClicked(SelectableItem model) {
        // The item is required, since its id builds the day details intent.
        Assert.assertNotNull("model==null", model);
        // Start the day overview

        AppDependencies.getInstance().getAnalyticsTracker().trackViewDayDetails("profile");

        final Intent intent = DayDetailsActivity.createIntent(model.getId());
        EventBusUtils.post(new TransitionIntentEvent(intent));
    }

    @Override
    public Loader<ProfileModel> onCreateLoader(int id, Bundle args) {
        // The loader captures contentType at creation. A different type needs a new loader.
        return new ProfileLoader(context, differ, contentType);
    }

    @Override
    public void onLoadFinished(Loader<ProfileModel> loader, ProfileModel data) {
        view.onProfileLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<ProfileModel> loader) {

    }

    @Override
    public void release() {
        // All references are cleared, so no other method may be called after release. The loader
        // id is handed to the manager before that reference is dropped.
        view = null;
        context = null;

        loaderManager.destroyLoader(LOADER_ID);
        loaderManager = null;

        // The differ was created by this presenter, so it is reset here before being dropped.
        differ.reset();
        differ = null;

        contentType = null;
    }
}

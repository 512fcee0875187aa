/*
 * Signed-in view of the Google Fit sync screen. It shows the last upload and download times and
 * switches between a default group and a syncing group. These come from the shared
 * GoogleFitInstance, fetched in onCreate and read again whenever a matching GoogleFitEvent arrives
 * on the event bus between onStart and onStop. The options menu offers a forced sync through
 * GoogleFitSyncService. The sign-out button disables itself and starts the sign-out activity for a
 * result. An OK result, or a signed-in-state event, calls the base class's notifyListener.
 */
package progression.bodytracker.ui.sync.googlefit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import progression.bodytracker.R;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.event.GoogleFitEvent;
import progression.bodytracker.sync.googlefit.sync.service.GoogleFitSyncService;
import progression.bodytracker.ui.sync.SyncStatusFragment;
import progression.bodytracker.ui.sync.googlefit.auth.GoogleFitSignOutActivity;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;

public class GoogleFitSignedInFragment extends SyncStatusFragment {
    /**
     * This holds the sign-out button from its click until the next onStart, which re-enables it.
     */
    private ViewEnabler viewEnabler;
    /**
     * This shared store supplies the syncing flag and both timestamps. It is set in onCreate,
     * before any view method reads it.
     */
    private GoogleFitInstance syncStore;

    @BindView(R.id.group_default)
    ViewGroup mDefaultViews;

    @BindView(R.id.group_syncing)
    ViewGroup mSyncingViews;

    @BindView(R.id.info_last_upload)
    TextView mLastUpload;

    @BindView(R.id.info_last_download)
    TextView mLastDownload;

    @OnClick(R.id.btn_sign_out)
    public void signOut(Button button) {
        viewEnabler = new ViewEnabler(button);
        viewEnabler.disable();

        Intent callIntent = new Intent(getActivity(), GoogleFitSignOutActivity.class);
        // onActivityResult checks for request code 1338 to pick out the sign-out result.
        startActivityForResult(callIntent, 1338);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not be called, and the force-sync item would
        // never be added.
        setHasOptionsMenu(true);
        syncStore = GoogleFitInstance.getInstance(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_google_fit_signed_in, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_force_sync:
                forceSync();
                break;
            default:
                // Items other than force sync go to the base implementation, which decides whether
                // they count as handled.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_google_fit_signed_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the three refresh calls below write to them.
        setUnbinder(ButterKnife.bind(this, view));

        updateLastDownload();
        updateLastUpload();
        updateSyncViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
        // Returning from the sign-out screen starts the fragment again, so the disabled button is
        // re-enabled here and the enabler dropped.
        if (viewEnabler != null) {
            viewEnabler.enable();
            viewEnabler = null;
        }
    }

    @Override
    public void onStop() {
        EventBusUtils.unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1338:
                // Only RESULT_OK from the sign-out activity calls notifyListener, and any other
                // result code is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    notifyListener();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoogleFitEvent event) {
        // A sign-in change notifies the listener, the timestamp events refresh their labels and a
        // sync state change refreshes the syncing toggle. Other constants are ignored.
        switch (event.getConstant()) {
            case GoogleFitInstance.EVENT_SIGNED_IN_STATE_CHANGED:
                notifyListener();
                break;
            case GoogleFitInstance.EVENT_LAST_DOWNLOAD_TIMESTAMP_CHANGED:
                updateLastDownload();
                break;
            case GoogleFitInstance.EVENT_LAST_UPLOAD_TIMESTAMP_CHANGED:
                updateLastUpload();
                break;
            case GoogleFitInstance.EVENT_SYNC_STATE_CHANGED:
                updateSyncViews();
                break;
            default:
                break;
        }
    }

    private void updateLastDownload() {
        // formatRelativeTime turns the download timestamp into relative text for the
        // google_fit_last_download_ format string.
        long lastSync = syncStore.getLastDownloadTimestamp();
        String text = getString(R.string.google_fit_last_download_, formatRelativeTime(lastSync));
        mLastDownload.setText(text);
    }

    private void updateLastUpload() {
        // The upload timestamp goes through the same formatting as the download one, into
        // google_fit_last_upload_.
        long lastSync = syncStore.getLastUploadTimestamp();
        String text = getString(R.string.google_fit_last_upload_, formatRelativeTime(lastSync));
        mLastUpload.setText(text);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void forceSync() {
        // This requests a download from timestamp 1 up to the current time, with server queries
        // enabled only when a network is connected. For example, offline the service starts with
        // setServerQueries(false).
        GoogleFitSyncService.builder(getActivity())
                .downloadBetween(1L, System.currentTimeMillis())
                .setServerQueries(isNetworkConnected())
                .start();
    }

    private void updateSyncViews() {
        boolean syncing = syncStore.isSyncing();

        // The delayed transition animates the switch between the two groups on KitKat and later.
        beginLayoutTransition();

        // The two groups are always opposite. When syncing is true the default group hides and the
        // syncing group shows; when it is false, the reverse.
        mDefaultViews.setVisibility(syncing ? View.GONE : View.VISIBLE);
        mSyncingViews.setVisibility(syncing ? View.VISIBLE : View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void beginLayoutTransition() {
        if (AndroidVersion.isKitKatOrLater()) {
            // The transition is scoped to the fragment's root view, and the call is skipped below
            // KitKat.
            TransitionManager.beginDelayedTransition((ViewGroup) getView());
        }
    }
}

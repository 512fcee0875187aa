/*
 * Shows the signed-in state of the Firebase sync screen: a sign-out button, a last-sync label, and
 * a group of views shown while a sync runs. The shared sync state is fetched in onCreate, and the
 * views are bound and filled in onViewCreated. Between onStart and onStop the fragment listens on
 * the event bus for integer values posted by the sync manager, and each value refreshes either the
 * label or the syncing toggle. Signing out clears the manager's signed-in flag and then signs out
 * of FirebaseAuth.
 */
package progression.bodytracker.ui.sync.firebase;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import progression.bodytracker.R;
import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.sync.firebase.FirebaseSyncState;
import progression.bodytracker.sync.firebase.value.IntValue;
import progression.bodytracker.ui.sync.SyncStatusFragment;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.EventBusUtils;

public class FirebaseSignedInFragment extends SyncStatusFragment {
    /**
     * This is the same singleton as FirebaseSyncManager, read for the syncing flag and the
     * last-sync timestamp. It must be set in onCreate, because onViewCreated reads it.
     */
    private FirebaseSyncState syncState;

    @BindView(R.id.info_last_sync)
    TextView mLastSync;

    @BindView(R.id.group_syncing)
    ViewGroup mSyncingViews;

    @OnClick(R.id.btn_sign_out)
    public void signOut() {
        // The manager flag is cleared first, and then FirebaseAuth signs out. That auth change is
        // what the settings activity's auth listener reacts to.
        FirebaseSyncManager.getInstance(getActivity()).setSignedIn(false);
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncState = FirebaseSyncManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firebase_signed_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before showLastSync and updateSyncViews, because both write to the
        // bound views. The unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, view));

        showLastSync();
        updateSyncViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts only from onStart to onStop, so the label and toggle refresh only
        // while the fragment is started.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        EventBusUtils.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValue intValue) {
        // POST_ACTIVE refreshes the syncing toggle and POST_LAST_SYNC refreshes the last-sync text.
        // Any other value is ignored.
        switch (intValue.getValue()) {
            case FirebaseSyncManager.POST_ACTIVE:
                updateSyncViews();
                break;
            case FirebaseSyncManager.POST_LAST_SYNC:
                showLastSync();
                break;
            default:
                break;
        }
    }

    private void updateSyncViews() {
        boolean syncing = syncState.isSyncing();

        // The delayed transition starts before the visibility changes, so the swap between the two
        // states is animated on KitKat and later.
        beginLayoutTransition();

        // Exactly one of the two is visible. When syncing is true the group shows and the label
        // hides; when it is false, the reverse.
        mSyncingViews.setVisibility(syncing ? View.VISIBLE : View.GONE);
        mLastSync.setVisibility(!syncing ? View.VISIBLE : View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void beginLayoutTransition() {
        if (AndroidVersion.isKitKatOrLater()) {
            // The transition is scoped to the fragment's root view. It is skipped below KitKat,
            // where this transition API is unavailable.
            TransitionManager.beginDelayedTransition((ViewGroup) getView());
        }
    }

    private void showLastSync() {
        long lastSync = syncState.getLastSyncTimestamp();
        // The base class's formatRelativeTime turns the timestamp into relative text, which is
        // inserted into the firebase_last_sync format string.
        String text = getString(R.string.firebase_last_sync, formatRelativeTime(lastSync));
        mLastSync.setText(text);
    }
}

/*
 * Hosts one sync fragment, supplied by a subclass, in the container, and rebuilds it whenever that
 * fragment asks for a sync. onCreate sets the layout and then calls onSyncRequested, which
 * replaces whatever fragment is in the container with a new one from createSyncFragment. The
 * fragment reaches this activity through SyncCallbacks.
 */
package progression.bodytracker.ui.sync;

import android.app.FragmentTransaction;
import android.os.Bundle;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.utils.TransitionAnimations;

/**
 * Activity showing the fragment returned by {@link #createSyncFragment()}.
 */
public abstract class SyncSettingsActivity extends BaseToolbarActivity implements SyncStatusFragment.SyncCallbacks {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_settings);

        // Runs on every creation, including a recreation, so a new fragment replaces any fragment
        // the system restored.
        onSyncRequested();
    }

    /*
     * ----------------------------------------------------
     * SyncStatusFragment.SyncCallbacks implementation
     * ----------------------------------------------------
     */

    @Override
    public void onSyncRequested() {
        getSupportFragmentManager().beginTransaction()
           .replace(R.id.container, createSyncFragment(), "fragment")
           .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
           .commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish, so every call that closes this activity, from any caller,
        // also applies the exit transition.
        TransitionAnimations.overrideExitTransition(this);
    }
    /*
     * ----------------------------------------------------
     * Delegates
     * ----------------------------------------------------
     */

    /**
     * @return The fragment to show in the container.
     */
    protected abstract SyncStatusFragment createSyncFragment();
}

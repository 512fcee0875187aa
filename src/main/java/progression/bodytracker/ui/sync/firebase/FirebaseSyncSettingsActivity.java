/*
 * Sync settings screen for Firebase. It picks the signed-in or signed-out fragment from the
 * current FirebaseAuth state. While resumed, it listens for auth changes and calls onSyncRequested
 * whenever one is reported. The static start helper launches the screen with the navigation bar
 * background as a shared element from Lollipop on, and with an overridden enter animation on older
 * versions.
 */
package progression.bodytracker.ui.sync.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import progression.bodytracker.sync.firebase.AuthStateSyncHandler;
import progression.bodytracker.sync.firebase.FirebaseUtils;
import progression.bodytracker.ui.sync.SyncSettingsActivity;
import progression.bodytracker.ui.sync.SyncStatusFragment;
import progression.bodytracker.ui.transition.TransitionOptions;
import progression.bodytracker.utils.TransitionAnimations;

public class FirebaseSyncSettingsActivity extends SyncSettingsActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, FirebaseSyncSettingsActivity.class);
    }

    public static void start(Activity context) {
        Intent intent = createIntent(context);
        // From Lollipop on, the navigation bar background view becomes the shared element in the
        // launch options bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View navBar = context.findViewById(android.R.id.navigationBarBackground);
            context.startActivity(intent, TransitionOptions.makeSharedElementOptions(context, navBar).toBundle());
        } else {
            context.startActivity(intent);
            TransitionAnimations.overrideEnterTransition(context);
        }
    }

    /**
     * Every sign-in or sign-out reported through the handler triggers the base class hook
     * onSyncRequested.
     */
    private final AuthStateSyncHandler authListener = new AuthStateSyncHandler() {
        @Override
        protected void onSignedStateChanged(FirebaseAuth firebaseAuth) {
            onSyncRequested();
        }
    };

    @Override
    protected SyncStatusFragment createSyncFragment() {
        // The choice is made when the fragment is created. Signed in yields
        // FirebaseSignedInFragment; otherwise the result is FirebaseSignedOutFragment.
        if (FirebaseUtils.isSignedIn()) {
            return new FirebaseSignedInFragment();
        } else {
            return new FirebaseSignedOutFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits the auth callback to the
        // foreground screen.
        authListener.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        authListener.unregister(this);
    }
}

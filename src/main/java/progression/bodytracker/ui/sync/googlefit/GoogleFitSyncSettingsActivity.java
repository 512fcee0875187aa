/*
 * Sync settings screen for Google Fit. It picks the signed-in or signed-out fragment from
 * GoogleFitInstance's signed-in flag. Its static start helper uses the navigation bar background
 * as a shared element from Lollipop on, and an overridden enter animation on older versions.
 */
package progression.bodytracker.ui.sync.googlefit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.ui.sync.SyncSettingsActivity;
import progression.bodytracker.ui.sync.SyncStatusFragment;
import progression.bodytracker.ui.transition.TransitionOptions;
import progression.bodytracker.utils.TransitionAnimations;

public class GoogleFitSyncSettingsActivity extends SyncSettingsActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, GoogleFitSyncSettingsActivity.class);
    }

    public static void start(Activity context) {
        Intent intent = createIntent(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View navBar = context.findViewById(android.R.id.navigationBarBackground);
            context.startActivity(intent, TransitionOptions.makeSharedElementOptions(context, navBar).toBundle());
        } else {
            context.startActivity(intent);
            // Shared-element transitions need Lollipop, so on older versions a custom enter
            // animation is applied right after startActivity.
            TransitionAnimations.overrideEnterTransition(context);
        }
    }

    @Override
    protected SyncStatusFragment createSyncFragment() {
        // This is read when the base class asks for the fragment. Signed in yields the status
        // view; otherwise the sign-in view is returned.
        if (GoogleFitInstance.getInstance(this).isSignedIn()) {
            return new GoogleFitSignedInFragment();
        } else {
            return new GoogleFitSignedOutFragment();
        }
    }
}

/*
 * Signed-out view of the Google Fit sync screen. The sign-in button disables itself and starts the
 * sign-in activity with request code 1336, and the options menu's force sign-out starts the
 * sign-out activity with 1337. onActivityResult handles an OK result for either code the same way,
 * by calling notifyListener. onStart re-enables the sign-in button once the fragment is started
 * again.
 */
package progression.bodytracker.ui.sync.googlefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import progression.bodytracker.R;
import progression.bodytracker.ui.sync.SyncStatusFragment;
import progression.bodytracker.ui.sync.googlefit.auth.GoogleFitSignInActivity;
import progression.bodytracker.ui.sync.googlefit.auth.GoogleFitSignOutActivity;

public class GoogleFitSignedOutFragment extends SyncStatusFragment {
    /**
     * This is set by a sign-in click and cleared in onStart after the button is re-enabled.
     */
    private ViewEnabler viewEnabler;

    @OnClick(R.id.btn_sign_in)
    public void signIn(Button button) {
        viewEnabler = new ViewEnabler(button);
        viewEnabler.disable();

        Intent callIntent = new Intent(getActivity(), GoogleFitSignInActivity.class);
        startActivityForResult(callIntent, 1336);
    }

    /**
     * This is reached only from the force sign-out menu item. Unlike sign-in, it disables no
     * button.
     */
    private void launchSignOut() {
        Intent callIntent = new Intent(getActivity(), GoogleFitSignOutActivity.class);
        startActivityForResult(callIntent, 1337);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu holding the force sign-out item would not be added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_google_fit_signed_out, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_google_fit_signed_out, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a click handler is bound, and the fragment has no bound view fields.
        setUnbinder(ButterKnife.bind(this, view));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sign-in button is re-enabled once the fragment starts again after the sign-in
        // activity.
        if (viewEnabler != null) {
            viewEnabler.enable();
            viewEnabler = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_force_sign_out:
                launchSignOut();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1336:
            // Both requests share one outcome: RESULT_OK from either sign-in or sign-out calls
            // notifyListener, and other results are ignored.
            case 1337:
                if (resultCode == Activity.RESULT_OK) {
                    notifyListener();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}

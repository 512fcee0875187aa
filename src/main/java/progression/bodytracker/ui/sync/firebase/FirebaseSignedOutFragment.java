/*
 * Shows the Google sign-in button for Firebase sync. A click disables the button and opens the
 * sign-in activity. When the fragment starts again afterwards, onStart re-enables the button and
 * drops the enabler. The button's color scheme follows the night_mode boolean resource.
 */
package progression.bodytracker.ui.sync.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.SignInButton;

import progression.bodytracker.R;
import progression.bodytracker.ui.sync.SyncStatusFragment;
import progression.bodytracker.ui.sync.firebase.auth.FirebaseGoogleSignInActivity;
import progression.bodytracker.ui.sync.googlefit.ViewEnabler;

public class FirebaseSignedOutFragment extends SyncStatusFragment {
    /**
     * This is non-null only between a sign-in click and the next onStart, and holds the button
     * that must be re-enabled.
     */
    private ViewEnabler viewEnabler;

    @BindView(R.id.btn_sign_in)
    SignInButton mSignInButton;

    @OnClick(R.id.btn_sign_in)
    public void signInWithGoogle(View v) {
        // Disabling the button keeps a second tap from launching another sign-in activity while
        // this one is open.
        viewEnabler = new ViewEnabler(v);
        viewEnabler.disable();

        Intent callIntent = new Intent(getActivity(), FirebaseGoogleSignInActivity.class);
        startActivity(callIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firebase_signed_out, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUnbinder(ButterKnife.bind(this, view));

        boolean isNight = getResources().getBoolean(R.bool.night_mode);
        // A true night_mode resource picks the dark button scheme, and false picks the light one.
        mSignInButton.setColorScheme(isNight ? SignInButton.COLOR_DARK : SignInButton.COLOR_LIGHT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enable the sign-in button after returning from the sign-in screen
        if (viewEnabler != null) {
            viewEnabler.enable();
            viewEnabler = null;
        }
    }
}

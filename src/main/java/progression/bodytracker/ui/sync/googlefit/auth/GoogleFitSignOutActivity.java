/*
 * Signs out of Google Fit by connecting a client with the config API and calling disableFit on it.
 * Whatever status comes back, and also when the connection fails because sign-in is required,
 * handleSignOutStatus clears the signed-in flag, shows a toast, returns RESULT_OK and finishes.
 * Every other connection failure goes to the base class, which resolves it or shows the error
 * dialog.
 */
package progression.bodytracker.ui.sync.googlefit.auth;

import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;

import progression.bodytracker.R;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import timber.log.Timber;

public final class GoogleFitSignOutActivity extends AbstractGoogleApiActivity {

    @Override protected GoogleApiClient.Builder createApiClientBuilder() {
        return new GoogleApiClient.Builder(this)
                .addApi(Fitness.CONFIG_API);
    }

    @Override public void onConnectionFailed(ConnectionResult result) {
        switch (result.getErrorCode()) {
            // An account that needs sign-in is treated as already signed out, so no resolution is
            // started and the status passed on is null.
            case ConnectionResult.SIGN_IN_REQUIRED:
                handleSignOutStatus(null);
                break;
            default:
                super.onConnectionFailed(result);
                break;

        }
    }

    @Override protected void onClientReady() {
        Fitness.ConfigApi.disableFit(getApiClient())
                .setResultCallback(new ResultCallback<Status>() {
                    @Override public void onResult(final Status status) {
                        // The status is only logged, so a failed disableFit still clears the flag
                        // and reports RESULT_OK.
                        handleSignOutStatus(status);
                    }
                });
    }

    /* package */ void handleSignOutStatus(final Status status) {
        Timber.d("handleSignOutStatus -> %s", status);
        GoogleFitInstance.getInstance(this).setSignedIn(false);
        Toast.makeText(this, R.string.toast_signed_out, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

}

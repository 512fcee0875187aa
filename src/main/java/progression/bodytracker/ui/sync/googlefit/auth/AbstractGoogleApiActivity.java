/*
 * Builds a Google API client once Play Services are reported available, connects it, and sends
 * both a direct connection and a successful user resolution into the subclass's onClientReady.
 * Subclasses supply the client setup through createApiClientBuilder and decide in onClientReady
 * what to do with the client. A connection failure that has a resolution launches it under
 * REQUEST_CODE_AUTH, and pendingAuth, kept across recreation, stops a second resolution from
 * starting while one is on screen. Failures without a resolution show the Play Services error
 * dialog instead, and the client is disconnected in onPause.
 */
package progression.bodytracker.ui.sync.googlefit.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import progression.bodytracker.ui.sync.PlayServicesCheckActivity;
import timber.log.Timber;

public abstract class AbstractGoogleApiActivity extends PlayServicesCheckActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Bundle key under which pendingAuth survives activity recreation.
     */
    private static final String PENDING_AUTH = "progression.bodytracker.ui.sync.googlefit.AbstractGoogleApiActivity.PENDING_AUTH";
    /**
     * Matched in onActivityResult to pick out the resolution's result; any other request code is
     * passed to the superclass.
     */
    private static final int REQUEST_CODE_AUTH = 55000;

    private GoogleApiClient apiClient;
    /**
     * True from starting a resolution until its result arrives; while true, further failures that
     * have a resolution are ignored.
     */
    private boolean pendingAuth;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so a recreated activity does not launch a second resolution on top of one
            // still showing.
            pendingAuth = savedInstanceState.getBoolean(PENDING_AUTH);
        }
    }

    /**
     * Final so subclasses react only through onClientReady, which a successful resolution also
     * reaches.
     */
    @Override public final void onConnected(final Bundle bundle) {
        onClientReady();
    }

    @Override protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PENDING_AUTH, pendingAuth);
    }

    protected abstract GoogleApiClient.Builder createApiClientBuilder();

    @Override protected void onPlayServicesAvailable() {
        // The client is built once with this activity as both listeners and then reused, so later
        // calls only reconnect it.
        if (apiClient == null) {
            apiClient = createApiClientBuilder()
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        apiClient.connect();
    }

    @Override protected void onPause() {
        super.onPause();
        if (apiClient != null) {
            // Null check covers a pause before Play Services were ever reported available.
            apiClient.disconnect();
        }
    }

    protected final GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override public void onConnectionFailed(final ConnectionResult result) {
        Timber.i("Connection failed: %s", result);
        // With no resolution, the Play Services error dialog is shown with request code 0, and
        // cancelling it finishes the activity.
        if (!result.hasResolution()) {
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, result.getErrorCode(), 0,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(final DialogInterface dialog) {
                                    finish();
                                }
                            })
                    .show();
        } else if (!pendingAuth) {
            // Set before starting the resolution so a failure reported meanwhile does not start
            // another one.
            pendingAuth = true;
            try {
                Timber.i("Trying to resolve connection");
                // The outcome comes back through onActivityResult under REQUEST_CODE_AUTH.
                result.startResolutionForResult(this, REQUEST_CODE_AUTH);
            } catch (final IntentSender.SendIntentException e) {
                Timber.e(e, "Exception while starting resolution activity");
                finish();
            }
        }
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_AUTH:
                // Cleared on both outcomes so a later failure can start a new resolution.
                pendingAuth = false;
                if (resultCode == RESULT_OK) {
                    Timber.d("Connected");
                    // Called without waiting for onConnected, so the client may not be connected
                    // yet and subclasses have to check its state.
                    onClientReady();
                } else {
                    Timber.d("Failed: User cancalled auth dialog; finishing.");
                    finish();
                }
                break;
            default:
                Timber.v("onActivityResult [requestCode=%d, resultCode=%d, data=%s]", requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    protected abstract void onClientReady();

    /**
     * Suspension is ignored, and being final, subclasses cannot react to it either.
     */
    @Override public final void onConnectionSuspended(final int cause) {
    }
}

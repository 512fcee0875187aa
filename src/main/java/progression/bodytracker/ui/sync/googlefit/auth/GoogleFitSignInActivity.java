/*
 * Signs the user in to Google Fit by connecting a client with the history API and the body
 * read/write scope. Once the client is connecting or connected it records the signed-in flag,
 * returns RESULT_OK and finishes; otherwise it calls connect again.
 */
package progression.bodytracker.ui.sync.googlefit.auth;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;

public class GoogleFitSignInActivity extends AbstractGoogleApiActivity {

    @Override protected GoogleApiClient.Builder createApiClientBuilder() {
        return new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(Fitness.SCOPE_BODY_READ_WRITE);
    }

    @Override protected void onClientReady() {
        GoogleApiClient apiClient = getApiClient();
        // After a successful resolution the client may still be reconnecting, so a connecting
        // state also counts as signed in.
        if (apiClient.isConnecting() || apiClient.isConnected()) {
            GoogleFitInstance.getInstance(this).setSignedIn(true);
            setResult(RESULT_OK);
            finish();
        } else {
            // Otherwise the activity stays open and connect() is called on the client again.
            apiClient.connect();
        }
    }
}

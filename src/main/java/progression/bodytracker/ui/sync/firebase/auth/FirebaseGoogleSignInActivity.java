/*
 * Runs Google sign-in and exchanges its result for a Firebase login. Once the Play Services check
 * passes, it builds options requesting an ID token and the email, creates an auto-managed
 * GoogleApiClient, and starts the Google sign-in intent. In onActivityResult, success passes the
 * account's ID token to FirebaseAuth.signInWithCredential. Failure shows a message for recognised
 * status codes and finishes. When the Firebase task completes successfully, the sync manager is
 * marked signed in and RESULT_OK is set. Whatever the outcome of that task, the activity then
 * finishes.
 */
package progression.bodytracker.ui.sync.firebase.auth;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import progression.bodytracker.sync.firebase.FirebaseSyncManager;
import progression.bodytracker.ui.sync.PlayServicesCheckActivity;

public class FirebaseGoogleSignInActivity extends PlayServicesCheckActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * This request code is matched in onActivityResult to pick out the sign-in intent's result.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * This is set once the sign-in intent starts and is never reset in this class. While it is
     * true, Back presses are swallowed.
     */
    private boolean signingIn;

    @Override
    protected void onPlayServicesAvailable() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        GoogleApiClient apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .enableAutoManage(this, this)
                .build();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);

        startActivityForResult(signInIntent, RC_SIGN_IN);
        // The flag is raised right after the launch, so Back presses on this activity are ignored
        // until it finishes.
        signingIn = true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the sign-in flow is running
        if (!signingIn) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure only shows a short toast, and the activity stays open.
        Toast.makeText(this, "Google Play Services error: " + connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_SIGN_IN:
                // The sign-in result is decoded from the returned intent, and resultCode is not
                // consulted.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    assert acct != null;
                    firebaseAuthWithGoogle(acct);
                } else {
                    // Every unsuccessful result goes this way and ends the activity.
                    handleSignInResult(result);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // For unrecognised codes the message is null. Then no toast appears, but the activity
        // still finishes.
        String message = getErrorMessage(result.getStatus());
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private String getErrorMessage(Status status) {
        String message = null;
        timber.log.Timber.e("GetErrorMessage -> %s", status);
        // Only NETWORK_ERROR gets user-facing text. Every status is logged, and for any other code
        // the method returns null.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.NETWORK_ERROR:
                message = "Network error. Are you connected to Internet?";
                break;
            default:
                break;
        }
        return message;
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The Google ID token becomes the Firebase credential, and the access-token argument is
        // null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        onSignInComplete(task);
                    }
                });
    }

    void onSignInComplete(Task<AuthResult> task) {
        // A null task skips both branches, and the activity just finishes.
        if (task != null) {
            if (task.isSuccessful()) {
                FirebaseSyncManager.getInstance(this).setSignedIn(true);
                setResult(RESULT_OK);
            } else {
                // On failure no result is set, so the caller receives the default canceled result.
                timber.log.Timber.e(task.getException(), "SignInWithCredential");
            }
        }
        finish();
    }
}

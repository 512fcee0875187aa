// Stand-in for Google Sign-In, not the real library. The sign-in intent names the sign-in
// screen; its result intent, filled by whoever plays the user, decides the outcome.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

    /** Google Sign-In's status code for a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // Null data, or data with neither extra, counts here as a cancelled sign-in, while
            // Google Sign-In gives a null result for an intent that is not a sign-in result.
            GoogleSignInAccount account = data == null ? null
                    : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_SIGN_IN_ACCOUNT);
            if (account != null) {
                return new GoogleSignInResult(account, new Status(0));
            }
            Status status = data == null ? null : (Status) data.getParcelableExtra(EXTRA_SIGN_IN_STATUS);
            return new GoogleSignInResult(null, status != null ? status : new Status(SIGN_IN_CANCELLED));
        }
    };

    private Auth() {
    }
}

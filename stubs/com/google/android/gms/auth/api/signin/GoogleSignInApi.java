// Stand-in for Google Sign-In, not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    /** Result intent extra holding the signed-in GoogleSignInAccount. */
    String EXTRA_SIGN_IN_ACCOUNT = "signInAccount";

    /** Stand-in only: result intent extra holding the Status of a sign-in that gave no account. */
    String EXTRA_SIGN_IN_STATUS = "googleSignInStatus";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}

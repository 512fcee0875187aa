// Stand-in for Google Sign-In, not the real library: the account a sign-in result intent
// carries. Whoever plays the user builds one and puts it in the result intent under
// GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT; the Firebase Auth stand-in accepts only the id tokens of
// accounts that came back that way.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount implements Parcelable {

    /**
     * The real class has no such registry. GoogleSignInResult fills it and nothing empties it, so
     * a token stays findable for the life of the process.
     */
    private static final Map<String, GoogleSignInAccount> SIGNED_IN = new HashMap<>();

    private final String id;
    private final String idToken;
    private final String email;
    private final Uri photoUrl;

    /**
     * This constructor is public here so tests can build accounts, while the real class has no
     * public constructor.
     */
    public GoogleSignInAccount(String id, String idToken, String email, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /** The account whose sign-in result handed out this id token, or null. */
    public static GoogleSignInAccount findSignedIn(String idToken) {
        synchronized (SIGNED_IN) {
            return idToken == null ? null : SIGNED_IN.get(idToken);
        }
    }

    static void rememberSignedIn(GoogleSignInAccount account) {
        synchronized (SIGNED_IN) {
            if (account.idToken != null) {
                SIGNED_IN.put(account.idToken, account);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idToken);
        dest.writeString(email);
        dest.writeParcelable(photoUrl, flags);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readString(),
                    (Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}

// Stand-in for Firebase Auth, not the real library.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}

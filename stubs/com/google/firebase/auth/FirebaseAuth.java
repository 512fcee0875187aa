// Stand-in for Firebase Auth, not the real library: nobody is signed in at start; a Google
// credential signs in only if its id token came back in a Google Sign-In result; sign-out clears
// the user. Auth state listeners hear the state on the main thread when added and on each change.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    /** Google account id to user id: the same account gets the same user each time. */
    private final Map<String, String> userIds = new HashMap<>();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final GoogleSignInAccount account = GoogleSignInAccount.findSignedIn(credential.idToken);
        if (account == null) {
            // This fails with a plain Exception, whereas the real call fails with
            // FirebaseAuthInvalidCredentialsException for such a credential.
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        String uid;
        synchronized (userIds) {
            uid = userIds.get(account.getId());
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "");
                userIds.put(account.getId(), uid);
            }
        }
        final FirebaseUser user = new FirebaseUser(uid, account.getEmail(), account.getPhotoUrl());
        currentUser = user;
        notifyListeners();
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            notifyListener(listener);
        }
    }

    private void notifyListener(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}

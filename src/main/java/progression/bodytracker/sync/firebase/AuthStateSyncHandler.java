/*
 * Turns Firebase auth callbacks into onSignedStateChanged calls for subclasses, firing only when
 * the signed-in state differs from the last one seen. register and unregister add and remove this
 * listener on the shared FirebaseAuth instance.
 */
package progression.bodytracker.sync.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import progression.bodytracker.utils.lifecycle.ContextLifecycle;

/** Reflects changes in authentication state (signed-in/out) */
public abstract class AuthStateSyncHandler extends ContextLifecycle implements FirebaseAuth.AuthStateListener {

  private boolean firstEvent = true;
  private boolean signedIn;

  @Override
  public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
    // The first callback only records the current state, so registering never reports a change by
    // itself.
    if (firstEvent) {
      firstEvent = false;
      signedIn = FirebaseUtils.isSignedIn();
    } else {
      boolean isSignedIn = FirebaseUtils.isSignedIn();
      if (signedIn != isSignedIn) {
        signedIn = isSignedIn;
        onSignedStateChanged(firebaseAuth);
      }
    }
  }

  @Override
  public void register(Context context) {
    FirebaseAuth.getInstance().addAuthStateListener(this);
  }

  @Override
  public void unregister(Context context) {
    FirebaseAuth.getInstance().removeAuthStateListener(this);
  }

  protected abstract void onSignedStateChanged(FirebaseAuth firebaseAuth);
}

/*
 * Connects a FirebaseSignedOutFragment to its layout. The sign-in button is looked up once, stored
 * in the fragment's field, and given a debouncing listener that passes the clicked view to
 * signInWithGoogle. unbind clears the field and the listener, and a second unbind throws.
 */
package progression.bodytracker.ui.sync.firebase;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;

import progression.bodytracker.R;

public class FirebaseSignedOutFragment_ViewBinding<T extends FirebaseSignedOutFragment> implements Unbinder {
  protected T target;

  private View signInView;

  public FirebaseSignedOutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One view is both the field and the click target, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mSignInButton' and method 'signInWithGoogle'");
    target.mSignInButton = Utils.castView(view, R.id.btn_sign_in, "field 'mSignInButton'", SignInButton.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signInWithGoogle(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSignInButton = null;

    signInView.setOnClickListener(null);
    signInView = null;

    this.target = null;
  }
}

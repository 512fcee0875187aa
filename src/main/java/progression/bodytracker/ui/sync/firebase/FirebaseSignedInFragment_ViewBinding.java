/*
 * Connects a FirebaseSignedInFragment to its inflated layout. The constructor looks up the
 * required views by id, assigns them to the fragment's fields, and routes clicks on the sign-out
 * button to signOut through a debouncing listener. unbind reverses all of it.
 */
package progression.bodytracker.ui.sync.firebase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class FirebaseSignedInFragment_ViewBinding<T extends FirebaseSignedInFragment> implements Unbinder {
  protected T target;

  private View signOutView;

  public FirebaseSignedInFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent or has the wrong type, and the quoted text names the
    // field in that error.
    target.mLastSync = Utils.findRequiredViewAsType(source, R.id.info_last_sync, "field 'mLastSync'", TextView.class);
    target.mSyncingViews = Utils.findRequiredViewAsType(source, R.id.group_syncing, "field 'mSyncingViews'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'signOut'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signOut();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLastSync = null;
    target.mSyncingViews = null;

    signOutView.setOnClickListener(null);
    signOutView = null;

    this.target = null;
  }
}

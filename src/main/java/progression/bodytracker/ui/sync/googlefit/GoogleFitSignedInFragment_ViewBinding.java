/*
 * Wires a GoogleFitSignedInFragment to its layout. The constructor assigns four required views to
 * the fragment's fields and gives the sign-out button a debouncing listener. unbind nulls those
 * fields and removes the listener, and a second unbind throws because target is already null.
 */
package progression.bodytracker.ui.sync.googlefit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class GoogleFitSignedInFragment_ViewBinding<T extends GoogleFitSignedInFragment> implements Unbinder {
  protected T target;

  private View signOutView;

  public GoogleFitSignedInFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDefaultViews = Utils.findRequiredViewAsType(source, R.id.group_default, "field 'mDefaultViews'", ViewGroup.class);
    target.mSyncingViews = Utils.findRequiredViewAsType(source, R.id.group_syncing, "field 'mSyncingViews'", ViewGroup.class);
    target.mLastUpload = Utils.findRequiredViewAsType(source, R.id.info_last_upload, "field 'mLastUpload'", TextView.class);
    target.mLastDownload = Utils.findRequiredViewAsType(source, R.id.info_last_download, "field 'mLastDownload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'signOut'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to Button for signOut's parameter. If the view is not a
        // Button, it fails with the named methods and argument positions.
        target.signOut(Utils.<Button>castParam(v, "doClick", 0, "signOut", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDefaultViews = null;
    target.mSyncingViews = null;
    target.mLastUpload = null;
    target.mLastDownload = null;

    // Clearing the listener drops the anonymous listener's hold on the fragment passed as target.
    signOutView.setOnClickListener(null);
    signOutView = null;

    this.target = null;
  }
}

/*
 * Wires the sign-in button of a GoogleFitSignedOutFragment to signIn through a debouncing listener
 * that casts the clicked view to Button. The view is kept only so unbind can remove the listener,
 * and a second unbind throws.
 */
package progression.bodytracker.ui.sync.googlefit;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class GoogleFitSignedOutFragment_ViewBinding<T extends GoogleFitSignedOutFragment> implements Unbinder {
  protected T target;

  private View signInView;

  public GoogleFitSignedOutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signIn(Utils.<Button>castParam(v, "doClick", 0, "signIn", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // There are no fragment fields to clear, because only a click handler was bound.
    signInView.setOnClickListener(null);
    signInView = null;

    this.target = null;
  }
}

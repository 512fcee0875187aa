/*
 * Connects InchesViewDelegate to its container. The constructor looks up the feet and inches
 * fields in turn, assigns each one to its delegate field and forwards each field's editor actions
 * to its own handler: onFeetEditorAction for feet and onInchesEditorAction for inches. unbind
 * clears both fields and both listeners, and it can succeed only once.
 */
package progression.bodytracker.ui.settings.dialog.height.viewdelegate.impl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class InchesViewDelegate_ViewBinding<T extends InchesViewDelegate> implements Unbinder {
  protected T target;

  /**
   * This view and the inches view are kept so unbind can remove their listeners after the
   * delegate's fields have been set to null.
   */
  private View inputFeetView;

  private View inputInchesView;

  public InchesViewDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description if input_feet is missing, and castView throws if the view is
    // not an EditText.
    view = Utils.findRequiredView(source, R.id.input_feet, "field 'mFeetInput' and method 'onFeetEditorAction'");
    target.mFeetInput = Utils.castView(view, R.id.input_feet, "field 'mFeetInput'", EditText.class);
    inputFeetView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onFeetEditorAction();
      }
    });
    // The same local variable is reused for the inches field. The feet view is already kept in
    // inputFeetView, so reusing it loses nothing.
    view = Utils.findRequiredView(source, R.id.input_inches, "field 'mInchesInput' and method 'onInchesEditorAction'");
    target.mInchesInput = Utils.castView(view, R.id.input_inches, "field 'mInchesInput'", EditText.class);
    inputInchesView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onInchesEditorAction();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mFeetInput = null;
    target.mInchesInput = null;

    ((TextView) inputFeetView).setOnEditorActionListener(null);
    inputFeetView = null;
    ((TextView) inputInchesView).setOnEditorActionListener(null);
    inputInchesView = null;

    this.target = null;
  }
}

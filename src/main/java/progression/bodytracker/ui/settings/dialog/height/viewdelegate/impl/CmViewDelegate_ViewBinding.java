/*
 * Connects CmViewDelegate to its container. The constructor finds the required input_height view,
 * assigns it to mInput and forwards the view's editor actions to the delegate's onEditorAction.
 * unbind clears the field and the listener again, and it can succeed only once.
 */
package progression.bodytracker.ui.settings.dialog.height.viewdelegate.impl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class CmViewDelegate_ViewBinding<T extends CmViewDelegate> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the listener after target.mInput has been set to null.
   */
  private View inputHeightView;

  public CmViewDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if input_height is missing, and castView
    // throws if that view is not an EditText.
    target.mInput = Utils.castView(view = Utils.findRequiredView(source, R.id.input_height, "field 'mInput' and method 'onEditorAction'"), R.id.input_height, "field 'mInput'", EditText.class);
    inputHeightView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mInput = null;

    ((TextView) inputHeightView).setOnEditorActionListener(null);
    inputHeightView = null;

    this.target = null;
  }
}

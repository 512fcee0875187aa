/*
 * Connects UserDisplayNameDialog to its layout. The constructor finds the required input_field
 * view, assigns it to mNameInput and forwards the view's editor actions to the dialog's
 * onEditorAction. unbind clears the field and the listener again, and it can succeed only once.
 */
package progression.bodytracker.ui.settings.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class UserDisplayNameDialog_ViewBinding<T extends UserDisplayNameDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the listener after target.mNameInput has been set to
   * null.
   */
  private View inputFieldView;

  public UserDisplayNameDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout has no input_field, and castView
    // throws if that view is not an EditText.
    target.mNameInput = Utils.castView(view = Utils.findRequiredView(source, R.id.input_field, "field 'mNameInput' and method 'onEditorAction'"), R.id.input_field, "field 'mNameInput'", EditText.class);
    inputFieldView = view;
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
    target.mNameInput = null;

    ((TextView) inputFieldView).setOnEditorActionListener(null);
    inputFieldView = null;

    this.target = null;
  }
}

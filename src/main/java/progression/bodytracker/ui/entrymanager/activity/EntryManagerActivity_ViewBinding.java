/*
 * Wires the screen's views, click handlers and scrim color into an EntryManagerActivity, and
 * undoes that wiring on unbind. The constructor looks up each required view, stores it in the
 * target's fields and keeps its own reference so unbind can later detach the listeners it added.
 * Clicks go through debouncing listeners to the target's handlers, and the value field gets both
 * an editor action listener and a text watcher. unbind may be called only once; a second call
 * throws.
 */
package progression.bodytracker.ui.entrymanager.activity;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.AutoMoveCardView;

public class EntryManagerActivity_ViewBinding<T extends EntryManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps a view that a listener was added to, so unbind can remove the
   * listener.
   */
  private View view2131820693;

  private View view2131820694;

  /**
   * Kept because a TextView can hold several watchers and only this one must be removed.
   */
  private TextWatcher view2131820694TextWatcher;

  private View view16908290;

  private View view2131820696;

  private View view2131820697;

  private View view2131820698;

  public EntryManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with the quoted description when the layout lacks the id,
    // naming the field or method that needed it.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCardView'", AutoMoveCardView.class);
    view = Utils.findRequiredView(source, R.id.input_value, "field 'mValueInput', method 'onEditorAction', and method 'onTextChanged'");
    target.mValueInput = Utils.castView(view, R.id.input_value, "field 'mValueInput'", EditText.class);
    view2131820694 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The target's result is passed on, and the target always returns true.
        return target.onEditorAction();
      }
    });
    view2131820694TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; the before and after callbacks do nothing.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131820694TextWatcher);
    view = Utils.findRequiredView(source, R.id.timestamp, "field 'mTimestampText' and method 'onTimestampClicked'");
    target.mTimestampText = Utils.castView(view, R.id.timestamp, "field 'mTimestampText'", TextView.class);
    view2131820693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimestampClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteButton' and method 'onDelete'");
    target.mDeleteButton = Utils.castView(view, R.id.delete, "field 'mDeleteButton'", Button.class);
    view2131820696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.positive, "field 'mPositiveButton' and method 'onPositive'");
    target.mPositiveButton = Utils.castView(view, R.id.positive, "field 'mPositiveButton'", Button.class);
    view2131820698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositive();
      }
    });
    // The activity's content root also gets a click listener, so a tap that no child handles
    // reaches onBackgroundClicked.
    view = Utils.findRequiredView(source, android.R.id.content, "method 'onBackgroundClicked'");
    view16908290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.negative, "method 'onNegative'");
    view2131820697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegative();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The color is resolved with the context's theme.
    target.mScrimColor = Utils.getColor(res, theme, R.color.scrim_dialog);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared at the end of the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    T target = this.target;
    // Clearing the view fields leaves mScrimColor as it was, since it is a plain int.
    target.mCardView = null;
    target.mValueInput = null;
    target.mTimestampText = null;
    target.mDeleteButton = null;
    target.mPositiveButton = null;

    ((TextView) view2131820694).setOnEditorActionListener(null);
    ((TextView) view2131820694).removeTextChangedListener(view2131820694TextWatcher);
    view2131820694TextWatcher = null;
    view2131820694 = null;

    // Each click listener is cleared before its reference is dropped, so the views stop calling
    // into the activity.
    view2131820693.setOnClickListener(null);
    view2131820693 = null;
    view2131820696.setOnClickListener(null);
    view2131820696 = null;
    view2131820698.setOnClickListener(null);
    view2131820698 = null;
    view16908290.setOnClickListener(null);
    view16908290 = null;
    view2131820697.setOnClickListener(null);
    view2131820697 = null;

    this.target = null;
  }
}

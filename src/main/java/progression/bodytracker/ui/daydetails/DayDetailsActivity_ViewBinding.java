/*
 * Connects DayDetailsActivity's view fields and handler methods to its layout. The constructor
 * looks up each required view in source and stores the FAB, list, compare text and clear button in
 * the target's fields. It also attaches listeners that pass clicks and toggle changes to the
 * target's handler methods. unbind undoes all of this, clearing fields and listeners and dropping
 * the target, so a second call throws.
 */
package progression.bodytracker.ui.daydetails;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class DayDetailsActivity_ViewBinding<T extends DayDetailsActivity> implements Unbinder {
  protected T target;

  private View fabView;

  private View compareTextView;

  private View compareClearView;

  private View showEmptyToggleView;

  public DayDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabClicked'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so one
    // fast double tap does not call onFabClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabClicked(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.compare_text, "field 'mCompareText' and method 'onCompareClicked'");
    target.mCompareText = Utils.castView(view, R.id.compare_text, "field 'mCompareText'", TextView.class);
    compareTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCompareClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.compare_clear, "field 'mCompareClear' and method 'onClearCompareClicked'");
    target.mCompareClear = Utils.castView(view, R.id.compare_clear, "field 'mCompareClear'", ImageView.class);
    compareClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearCompareClicked();
      }
    });
    // The toggle has no field, only a handler. Its view is cast to CompoundButton, so this id must
    // belong to a checkable widget.
    view = Utils.findRequiredView(source, R.id.show_empty_toggle, "method 'onShowEmptyCheckedChanged'");
    showEmptyToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onShowEmptyCheckedChanged(isChecked);
        }
      });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once, because target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFab = null;
    target.mRecyclerView = null;
    target.mCompareText = null;
    target.mCompareClear = null;

    fabView.setOnClickListener(null);
    fabView = null;
    compareTextView.setOnClickListener(null);
    compareTextView = null;
    compareClearView.setOnClickListener(null);
    compareClearView = null;
    ((CompoundButton) showEmptyToggleView).setOnCheckedChangeListener(null);
    showEmptyToggleView = null;

    this.target = null;
  }
}

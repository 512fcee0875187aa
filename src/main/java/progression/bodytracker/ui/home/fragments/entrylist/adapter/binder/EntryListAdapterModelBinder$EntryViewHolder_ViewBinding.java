/*
 * Connects the view holder's five view fields to views in a row layout and clears them again
 * later. The constructor finds each view by id inside the source view and casts it to the field's
 * type. unbind nulls those fields and the stored target, so each binding object can be unbound
 * only once.
 */
package progression.bodytracker.ui.home.fragments.entrylist.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;
import progression.bodytracker.ui.view.ProgressTextView;

public class EntryListAdapterModelBinder$EntryViewHolder_ViewBinding<T extends EntryListAdapterModelBinder.EntryViewHolder> implements Unbinder {
  protected T target;

  public EntryListAdapterModelBinder$EntryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the id is missing from source or
    // the view has a different type.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mCategoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'mCategoryIcon'", ImageView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDate = null;
    target.mTime = null;
    target.mCategoryIcon = null;
    target.mValue = null;
    target.mProgress = null;

    this.target = null;
  }
}

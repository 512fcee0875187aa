/*
 * Links a StatViewHolder's three fields to views found by id in the row, and clears them again on
 * unbind. findRequiredViewAsType fails in the constructor if a view is missing or has the wrong
 * type. unbind nulls the fields and the target, so calling it a second time throws
 * IllegalStateException.
 */
package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class EntryStatModelBinder$StatViewHolder_ViewBinding<T extends EntryStatModelBinder.StatViewHolder> implements Unbinder {
  protected T target;

  public EntryStatModelBinder$StatViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.stat_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.stat_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.stat_subtitle, "field 'mSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;
    target.mSubtitle = null;

    this.target = null;
  }
}

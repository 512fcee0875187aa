/*
 * Links GraphModelBinder.ViewHolder's four text labels and its SparkView to views found by id, and
 * clears them on unbind. A missing or mistyped view fails in the constructor. After unbind the
 * target is null, so a second unbind throws IllegalStateException.
 */
package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.spark.SparkView;

import progression.bodytracker.R;

public class GraphModelBinder$ViewHolder_ViewBinding<T extends GraphModelBinder.ViewHolder> implements Unbinder {
  protected T target;

  public GraphModelBinder$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mHighestValue = Utils.findRequiredViewAsType(source, R.id.highest_value, "field 'mHighestValue'", TextView.class);
    target.mLowestValue = Utils.findRequiredViewAsType(source, R.id.lowest_value, "field 'mLowestValue'", TextView.class);
    target.mTimeSpan = Utils.findRequiredViewAsType(source, R.id.time_span, "field 'mTimeSpan'", TextView.class);
    target.mSelectedValue = Utils.findRequiredViewAsType(source, R.id.selected_value, "field 'mSelectedValue'", TextView.class);
    // mSparkView has to be filled here, because the holder's constructor hands it the adapter
    // right after ButterKnife.bind returns.
    target.mSparkView = Utils.findRequiredViewAsType(source, R.id.sparkView, "field 'mSparkView'", SparkView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHighestValue = null;
    target.mLowestValue = null;
    target.mTimeSpan = null;
    target.mSelectedValue = null;
    target.mSparkView = null;

    this.target = null;
  }
}

/*
 * Shows a group of entry stats as a spark line graph, with highest value, lowest value and time
 * span labels. inflateView wraps the row in a ProtectorLayout tied to an upgrade benefit string.
 * Each ViewHolder owns one GraphAdapter that the SparkView reads point by point. bind fills the
 * labels, turns scrubbing on only for two or more entries, and hands the group to the adapter.
 * Scrubbing fades in a label for the touched entry and fades it out when the scrub value becomes
 * null.
 */
package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.spark.SparkAdapter;
import com.robinhood.spark.SparkView;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStat;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStatsGroup;
import progression.bodytracker.ui.view.ProtectorLayout;
import progression.bodytracker.utils.TransitionAnimations;

public class GraphModelBinder extends BaseBinder {

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public View inflateView(ViewGroup parent) {
        // The base class inflates the row first, and the ProtectorLayout then wraps it together
        // with the upgrade benefit text.
        return ProtectorLayout.wrap(super.inflateView(parent), R.string.entry_stats_graph_upgrade_benefit);
    }

    public static class ViewHolder extends BindableViewHolder<EntryStatsGroup> {

        /**
         * One adapter per holder, created once and kept across binds; bind swaps only its
         * model.
         */
        private final GraphAdapter adapter = new GraphAdapter();

        @BindView(R.id.highest_value)
        TextView mHighestValue;

        @BindView(R.id.lowest_value)
        TextView mLowestValue;

        @BindView(R.id.time_span)
        TextView mTimeSpan;

        @BindView(R.id.selected_value)
        TextView mSelectedValue;

        @BindView(R.id.sparkView)
        SparkView mSparkView;

        private VisibilityAnimator animator;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // bind must run before the graph reads the adapter, since getCount dereferences
            // the model.
            mSparkView.setAdapter(adapter);
            mSparkView.setScrubListener(new SparkView.OnScrubListener() {
                @Override
                public void onScrubbed(Object value) {
                    // A null value fades the label out; any other value is cast to EntryStat,
                    // which holds because getItem returns the group's entries.
                    if (value == null) {
                        getAnimator().hide(mSelectedValue);
                    } else {
                        getAnimator().show(mSelectedValue);
                        final EntryStat stat = (EntryStat) value;
                        mSelectedValue.setText(stat.getLabel());
                    }
                }
            });
        }

        /**
         * Created on the first scrub and then kept, so all show and hide calls go through one
         * animator.
         */
        VisibilityAnimator getAnimator() {
            if (animator == null) {
                animator = new FadeVisibilityAnimator();
            }
            return animator;
        }

        @Override
        public void bind(EntryStatsGroup model) {
            mHighestValue.setText(model.getHighestValue());
            mLowestValue.setText(model.getLowestValue());
            mTimeSpan.setText(model.getTimeSpan());
            // With 0 or 1 entry, scrubbing is off; with 3 entries, for example, 3 > 1 turns it on.
            mSparkView.setScrubEnabled(model.getEntryCount() > 1);
            // The model is set last, so the graph redraws after the labels are updated; this also
            // replaces the group left by the holder's previous bind.
            adapter.setModel(model);
        }

        private interface VisibilityAnimator {
            void show(View view);

            void hide(View view);
        }

        private static class FadeVisibilityAnimator implements VisibilityAnimator {

            FadeVisibilityAnimator() {

            }

            @Override
            public void show(final View view) {
                // Acts only when the view is not already VISIBLE; alpha is reset to 0 before
                // showing, so the view fades in from transparent over 150 ms.
                if (view.getVisibility() != View.VISIBLE) {
                    view.animate().cancel();
                    view.setAlpha(0);
                    view.setVisibility(View.VISIBLE);
                    view.animate().alpha(1).setDuration(150).setInterpolator(TransitionAnimations.getFastOutSlowIn(view.getContext())).withEndAction(null);
                }
            }

            @Override
            public void hide(final View view) {
                // Acts only when the view is not already GONE; the view stays VISIBLE while its
                // alpha falls to 0 over 150 ms, and becomes GONE only in the end action, which
                // does not run if the animation is canceled.
                if (view.getVisibility() != View.GONE) {
                    view.animate().cancel();
                    view.animate().alpha(0)
                            .setDuration(150)
                            .setInterpolator(TransitionAnimations.getLinearOutSlowIn(view.getContext()))
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    view.setVisibility(View.GONE);
                                }
                            });
                }
            }

        }

        /**
         * Feeds the SparkView from the current group: entry i becomes the point at (getPosition,
         * getValue) and is also the value passed to the scrub listener.
         */
        private static class GraphAdapter extends SparkAdapter {

            private EntryStatsGroup model;

            @Override
            public Object getItem(int i) {
                return getStat(i);
            }

            GraphAdapter() {
            }

            public void setModel(EntryStatsGroup model) {
                this.model = model;
                // Makes the SparkView read the count and the points again from the new group.
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return model.getEntryCount();
            }

            public EntryStat getStat(int index) {
                return model.getEntry(index);
            }

            @Override
            public float getX(int index) {
                // getX and getY read the position and value from the same entry index.
                return getStat(index).getPosition();
            }

            @Override
            public float getY(int index) {
                return getStat(index).getValue();
            }

        }

    }

}

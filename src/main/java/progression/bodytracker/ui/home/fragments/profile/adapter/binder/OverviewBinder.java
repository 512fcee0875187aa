/*
 * Binds MeasurementItem rows that show a colored circle with a letter, the measurement name, the
 * value with its unit, and how long ago it was recorded. createViewHolder builds a ViewHolder
 * whose fields ButterKnife fills from the row's view ids. bind then reads the item's measurement,
 * its timestamp and its cached formatted value.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.MeasurementItem;
import progression.bodytracker.ui.view.CircleTextView;
import progression.bodytracker.utils.DateFormats;

public class OverviewBinder extends ConditionalBinder<MeasurementItem, OverviewBinder.ViewHolder> {

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    protected static class ViewHolder extends BindableViewHolder<MeasurementItem> {

        @BindView(R.id.circleTextView)
        CircleTextView mCircleTextView;

        @BindView(R.id.measurement)
        TextView mMeasurementTextView;

        @BindView(R.id.value)
        TextView mValueTextView;

        @BindView(R.id.time_ago)
        TextView mTimeAgo;

        public ViewHolder(View view) {
            super(view);
            // Injection has to happen here, before any bind call, or bind would read null views.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MeasurementItem item) {
            // The whole name is passed, and CircleTextView decides what to draw from it.
            mCircleTextView.setLetter(item.measurement.getName(itemView.getContext()));
            mCircleTextView.setCircleColor(item.measurement.getColor(itemView.getContext()));
            mMeasurementTextView.setText(item.measurement.getName(itemView.getContext()));

            // The relative time is worked out at bind time, so it stays as of the last bind until
            // the row is bound again.
            String timeAgo = DateFormats.formatTimeAgo(itemView.getContext(), item.timestamp);
            mTimeAgo.setText(itemView.getResources().getString(R.string.time_ago, timeAgo));
            // getFormattedValue caches its text in the item, so repeated binds of one item format
            // it only once.
            mValueTextView.setText(item.getFormattedValue());
        }
    }
}

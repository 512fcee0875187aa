/*
 * Adapts a fixed list of measurements to rows showing a coloured letter circle, the name and an
 * entry count. The selected measurement's row is marked activated, and each row's click reports
 * its measurement to the given callback. Counts start absent and arrive later through setCounts,
 * which rebinds every row.
 */
package progression.bodytracker.ui.home.measurementselector;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.ui.view.CircleTextView;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.callbacks.ClickBinding;
import progression.bodytracker.utils.callbacks.ClickCallback;

final class MeasurementSelectorListAdapter extends RecyclerView.Adapter<MeasurementSelectorListAdapter.ViewHolder> {
    private final List<Measurement> measurements;
    private final Measurement selected;
    private final ClickCallback<Measurement> clickListener;


    private SparseIntArray counts;

    public MeasurementSelectorListAdapter(List<Measurement> measurements
            , Measurement selected
            , ClickCallback<Measurement> clickListener) {
        this.measurements = measurements;
        this.selected = selected;
        this.clickListener = clickListener;

        // Stable ids come from each measurement's id in getItemId, so rows keep their identity
        // when setCounts refreshes the list.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.activity_measurement_selector_listitem, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Measurement item = getMeasurement(position);

        holder.bindMeasurement(item);
        holder.bindCount(countFor(item));

        // Highlight the currently selected measurement
        holder.itemView.setActivated(item.equals(selected));

        // Ties the row's click to this position's measurement each time it is bound, so recycled
        // rows report the right item.
        ClickBinding.bind(holder.itemView, clickListener, item);
    }

    @Override
    public long getItemId(int position) {
        return measurements.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return measurements.size();
    }

    private int countFor(Measurement item) {
        // Gives 0 before counts are loaded, and 0 for a measurement with no entries because
        // SparseIntArray returns 0 for missing keys.
        return counts != null
                ? counts.get(item.getId())
                : 0;
    }

    private Measurement getMeasurement(int position) {
        return measurements.get(position);
    }

    public void setCounts(SparseIntArray counts) {
        this.counts = counts;
        notifyDataSetChanged();
    }

    /**
     * Uses equals to find the selection, giving -1 if it is not in the list; the activity
     * subtracts 2 to keep two rows above it visible.
     */
    public int selectedPosition() {
        return measurements.indexOf(selected);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circleTextView)
        CircleTextView circleTextView;
        @BindView(android.R.id.text1)
        TextView text1;
        @BindView(android.R.id.text2)
        TextView text2;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        protected void bindMeasurement(Measurement item) {
            circleTextView.applyCircleColor(item.getColor(itemView.getContext()), false);
            circleTextView.setLetter(item.getName(itemView.getContext()));

            text1.setText(item.getName(itemView.getContext()));
        }

        protected void bindCount(int count) {
            // A count of 0 clears the text, so measurements without entries show no number.
            text2.setText(count > 0 ? Integer.toString(count) : null);
        }
    }
}

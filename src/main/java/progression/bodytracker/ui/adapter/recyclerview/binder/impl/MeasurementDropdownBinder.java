/*
 * Binds Measurement items into rows that show a colored circle and the measurement name, marking a
 * row activated when its item equals selectedMeasurement. The adapter-facing onBindViewHolder
 * casts and forwards to bindItem. Its super call makes the holder's bind fill the views and
 * attaches click callbacks before the selection state is applied.
 */
package progression.bodytracker.ui.adapter.recyclerview.binder.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.view.CircleTextView;

public class MeasurementDropdownBinder extends ConditionalBinder {
    private Measurement selectedMeasurement;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        // The casts rely on this binder being registered for Measurement and on the holder coming
        // from its own createViewHolder; otherwise they throw ClassCastException.
        bindItem((ViewHolder) holder, (Measurement) item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public ViewHolder newViewHolder(View itemView) {
        return new MeasurementDropdownBinder.ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, Measurement item, List payloads) {
        super.onBindViewHolder(holder, item, payloads);

        boolean selected = item.equals(selectedMeasurement);
        holder.setSelectedState(selected);
    }

    static class ViewHolder extends BindableViewHolder {
        @BindView(R.id.circleTextView)
        CircleTextView mCircleTextView;

        @BindView(android.R.id.text1)
        TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            bindMeasurement((Measurement) item);
        }

        public void bindMeasurement(Measurement item) {
            // Color and name are resolved through each view's own context.
            mCircleTextView.setCircleColor(item.getColor(mCircleTextView.getContext()));
            mTextView.setText(item.getName(mTextView.getContext()));
        }

        public void setSelectedState(boolean selected) {
            // Activated state lets state-list backgrounds on the row show the selection.
            itemView.setActivated(selected);
        }
    }

}

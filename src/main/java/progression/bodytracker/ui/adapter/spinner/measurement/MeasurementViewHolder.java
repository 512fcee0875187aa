/*
 * Fills the closed spinner row with the measurement's name; the row view itself must be a
 * TextView, since bind casts it directly.
 */
package progression.bodytracker.ui.adapter.spinner.measurement;

import android.view.View;
import android.widget.TextView;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.ui.adapter.spinner.holder.SpinnerViewHolder;

/**
 * Default view holder for measurements.
 */
@SuppressWarnings("AndroidLintViewHolder")
class MeasurementViewHolder extends SpinnerViewHolder<Measurement> {

	MeasurementViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(Measurement measurement) {
		final TextView textView = (TextView) itemView;
		textView.setText(measurement.getName(itemView.getContext()));
	}
}

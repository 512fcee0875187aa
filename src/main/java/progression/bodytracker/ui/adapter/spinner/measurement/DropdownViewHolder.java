/*
 * Holds a dropdown row for a measurement: ButterKnife fills the circle and text views from the row
 * on construction, and bind sets the circle colour and the name, both resolved through the row's
 * context.
 */
package progression.bodytracker.ui.adapter.spinner.measurement;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.ui.adapter.spinner.holder.SpinnerViewHolder;
import progression.bodytracker.ui.view.CircleTextView;

/**
 * Dropdown view holder for measurements.
 */
@SuppressWarnings("AndroidLintViewHolder")
class DropdownViewHolder extends SpinnerViewHolder<Measurement> {

	@BindView(R.id.circleTextView)
	CircleTextView mCircleTextView;
	@BindView(android.R.id.text1)
	TextView mTextView;

	public DropdownViewHolder(View itemView) {
		super(itemView);
		// The row layout must contain both ids, or binding fails as soon as the holder is created.
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void bind(Measurement measurement) {
		mCircleTextView.setCircleColor(measurement.getColor(itemView.getContext()));
		mTextView.setText(measurement.getName(itemView.getContext()));
	}
}

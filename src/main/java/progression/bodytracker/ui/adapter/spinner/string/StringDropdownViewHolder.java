/*
 * Shows a string in a dropdown row whose root view must be a TextView; bind casts the row and sets
 * the text unchanged.
 */
package progression.bodytracker.ui.adapter.spinner.string;

import android.view.View;
import android.widget.TextView;

import progression.bodytracker.ui.adapter.spinner.holder.SpinnerViewHolder;

/**
 * Dropdown view holder for strings.
 */
@SuppressWarnings("AndroidLintViewHolder")
class StringDropdownViewHolder extends SpinnerViewHolder<String> {

	protected StringDropdownViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(String string) {
		final TextView textView = (TextView) itemView;
		textView.setText(string);
	}
}

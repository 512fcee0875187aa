/*
 * Shows a string in the closed spinner row, which must itself be a TextView because bind casts the
 * row before setting the text.
 */
package progression.bodytracker.ui.adapter.spinner.string;

import android.view.View;
import android.widget.TextView;

import progression.bodytracker.ui.adapter.spinner.holder.SpinnerViewHolder;

/**
 * Default view holder for strings.
 */
@SuppressWarnings("AndroidLintViewHolder")
class StringViewHolder extends SpinnerViewHolder<String> {

	protected StringViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(String string) {
		final TextView textView = (TextView) itemView;
		textView.setText(string);
	}
}

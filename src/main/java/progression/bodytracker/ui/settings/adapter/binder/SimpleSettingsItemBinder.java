/*
 * Binds SimpleSettingsItem rows to a layout with a title and a summary text view; the holder finds
 * both views on construction, and bind fills them each time the row is shown.
 */
package progression.bodytracker.ui.settings.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.settings.adapter.model.SimpleSettingsItem;

public class SimpleSettingsItemBinder extends ConditionalBinder<SimpleSettingsItem, SimpleSettingsItemBinder.ViewHolder> {
	@Override
	public ViewHolder createViewHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	static class ViewHolder extends BindableViewHolder<SimpleSettingsItem> {
		@BindView(R.id.settings_title)
		TextView mTitle;
		@BindView(R.id.settings_summary)
		TextView mSummary;

		public ViewHolder(View itemView) {
			super(itemView);
			// Populates the title and summary fields. bind depends on this having run first.
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bind(SimpleSettingsItem item) {
			// Both texts come from the item with the row's context: the title from its string
			// resource and the summary from its text provider, so the summary reflects current
			// state at bind time.
			mTitle.setText(item.getTitle(itemView.getContext()));
			mSummary.setText(item.getSummary(itemView.getContext()));
		}
	}
}

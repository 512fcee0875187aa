/*
 * Binds IconSettingsItem rows to a layout with an icon and two text views. createViewHolder builds
 * a holder whose constructor looks up the icon, title and summary views, and bind copies the
 * item's icon resource, title and provider-computed summary into them.
 */
package progression.bodytracker.ui.settings.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.settings.adapter.model.IconSettingsItem;

public class SettingsItemWithIconBinder extends ConditionalBinder<IconSettingsItem, SettingsItemWithIconBinder.ViewHolder> {
	@Override
	public ViewHolder createViewHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	static class ViewHolder extends BindableViewHolder<IconSettingsItem> {
		@BindView(android.R.id.icon)
		ImageView mIcon;
		@BindView(R.id.settings_title)
		TextView mTitle;
		@BindView(R.id.settings_summary)
		TextView mSummary;

		public ViewHolder(View itemView) {
			super(itemView);
			// Fills the three view fields. Until this has run they are null and bind would
			// fail.
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bind(IconSettingsItem item) {
			mIcon.setImageResource(item.getIconRes());
			// Title and summary are resolved through the row's own context, and the summary calls
			// the item's text provider, so it is recomputed on every bind.
			mTitle.setText(item.getTitle(itemView.getContext()));
			mSummary.setText(item.getSummary(itemView.getContext()));
		}
	}
}

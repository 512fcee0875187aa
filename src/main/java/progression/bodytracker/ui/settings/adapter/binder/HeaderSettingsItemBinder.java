/*
 * Renders a section header row: createViewHolder wraps the row view, and bind writes the item's
 * title string resource into that view as its text.
 */
package progression.bodytracker.ui.settings.adapter.binder;

import android.view.View;
import android.widget.TextView;

import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.settings.adapter.model.HeaderSettingsItem;

public class HeaderSettingsItemBinder extends BaseBinder<HeaderSettingsItem, HeaderSettingsItemBinder.HeaderViewHolder> {
	@Override
	public HeaderViewHolder createViewHolder(View itemView) {
		return new HeaderViewHolder(itemView);
	}

	protected static class HeaderViewHolder extends BindableViewHolder<HeaderSettingsItem> {
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * The cast requires the row's root view to be a TextView; any other layout fails with
		 * ClassCastException at bind time.
		 */
		@Override
		public void bind(HeaderSettingsItem item) {
			((TextView) itemView).setText(item.getTitleRes());
		}
	}
}

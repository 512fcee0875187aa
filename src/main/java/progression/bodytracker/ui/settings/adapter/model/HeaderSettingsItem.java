/*
 * Section header row model holding only a title string resource id, which also serves as its
 * content hash.
 */
package progression.bodytracker.ui.settings.adapter.model;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class HeaderSettingsItem implements Model {
	private final int titleRes;

	public HeaderSettingsItem(int titleRes) {
		this.titleRes = titleRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	@Override
	public long getContentHash() {
		return titleRes;
	}

	/**
	 * hashCode is not overridden here, so the id follows the instance rather than titleRes.
	 */
	@Override
	public long getItemId() {
		return hashCode();
	}
}

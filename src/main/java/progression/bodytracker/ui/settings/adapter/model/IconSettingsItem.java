/*
 * Settings row that adds an icon resource id to a simple item; its content hash adds iconRes to
 * the parent's key and title sum, so changing the icon changes the hash.
 */
package progression.bodytracker.ui.settings.adapter.model;

import progression.bodytracker.ui.settings.SettingsValueProvider;

public final class IconSettingsItem extends SimpleSettingsItem {
	private final int iconRes;

	public IconSettingsItem(String key, int titleRes, int iconRes, SettingsValueProvider<SimpleSettingsItem> textProvider) {
		super(key, titleRes, textProvider);
		this.iconRes = iconRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	@Override
	public long getContentHash() {
		return super.getContentHash() + iconRes;
	}
}

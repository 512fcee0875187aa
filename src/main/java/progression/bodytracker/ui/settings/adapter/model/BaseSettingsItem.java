/*
 * Base for keyed settings rows: the key alone supplies the stable item id and the base content
 * hash, so items sharing a key share an id.
 */
package progression.bodytracker.ui.settings.adapter.model;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public abstract class BaseSettingsItem implements Model {
	private final String key;

	public BaseSettingsItem(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public long getContentHash() {
		return key.hashCode();
	}

	@Override
	public final long getItemId() {
		return key.hashCode();
	}
}

/*
 * Keyed settings row with a fixed title resource and a summary produced on demand by a text
 * provider that receives the context and this item.
 */
package progression.bodytracker.ui.settings.adapter.model;

import android.content.Context;

import progression.bodytracker.ui.settings.SettingsValueProvider;

public class SimpleSettingsItem extends BaseSettingsItem {
	private final int titleRes;
	private final SettingsValueProvider<SimpleSettingsItem> textProvider;

	public SimpleSettingsItem(String key, int titleRes, SettingsValueProvider<SimpleSettingsItem> textProvider) {
		super(key);
		this.textProvider = textProvider;
		this.titleRes = titleRes;
	}

	public CharSequence getTitle(Context context) {
		return context.getString(titleRes);
	}

	public CharSequence getSummary(Context context) {
		return textProvider.provide(context, this);
	}

	@Override
	public long getContentHash() {
		// Summed as longs: for example, a key hash of 10 and a titleRes of 5 give 15; the summary
		// text does not enter the hash.
		return super.getContentHash() + titleRes;
	}
}

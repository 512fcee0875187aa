package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class KeyedItem implements Model {

	public final String title;
	public final int count;

	public final String key;
	public final String description;
	public final boolean active;

	public KeyedItem(String title, int count, String key, String description, boolean active) {
		this.title = title;
		this.count = count;
		this.key = key;
		this.description = description;
		this.active = active;
	}

	@Override
	public long getItemId() {
		return count;
	}

	@Override
	public long getContentHash() {
		// Every field feeds the hash, so a change in any of them counts as changed content. title,
		// key and description must be non-null.
		int result = title.hashCode();
		result = 31 * result + count;
		result = 31 * result + key.hashCode();
		result = 31 * result + description.hashCode();
		result = 31 * result + (active ? 1 : 0);
		return result;
	}
}

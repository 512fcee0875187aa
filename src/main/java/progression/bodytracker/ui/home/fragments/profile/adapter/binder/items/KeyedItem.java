package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class KeyedItem implements Model {

	public final String title;
	public final int color;

	public final String bmiRange;
	public final String weightRange;
	public final boolean active;

	public KeyedItem(String title, int color, String bmiRange, String weightRange, boolean active) {
		this.title = title;
		this.color = color;
		this.bmiRange = bmiRange;
		this.weightRange = weightRange;
		this.active = active;
	}

	@Override
	public long getItemId() {
		return color;
	}

	@Override
	public long getContentHash() {
		// Every field feeds the hash, so a change in any of them counts as changed content. title,
		// bmiRange and weightRange must be non-null.
		int result = title.hashCode();
		result = 31 * result + color;
		result = 31 * result + bmiRange.hashCode();
		result = 31 * result + weightRange.hashCode();
		result = 31 * result + (active ? 1 : 0);
		return result;
	}
}

/*
 * Models a selectable row with a fixed id and label, plus category flags and an entry count that
 * are set after construction through setters.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * The fixed id is the identity. The weight and size category flags and the entry count are
 * mutable and show up only in the content hash.
 */
public class SelectableItem implements Model {

	private final long id;
	private final String label;
	private boolean hasWeightCategory;
	private boolean hasSizeCategory;
	private int entryCount;

	/**
	 * The flags start false and the entry count starts at 0 until the setters run.
	 */
	public SelectableItem(long id, String label) {
		this.id = id;
		this.label = label;
	}

	public long getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	public boolean hasWeightCategory() {
		return hasWeightCategory;
	}

	public void setHasWeightCategory(boolean hasWeightCategory) {
		this.hasWeightCategory = hasWeightCategory;
	}

	public boolean hasSizeCategory() {
		return hasSizeCategory;
	}

	public void setHasSizeCategory(boolean hasSizeCategory) {
		this.hasSizeCategory = hasSizeCategory;
	}

	@Override
	public long getItemId() {
		return getId();
	}

	@Override
	public long getContentHash() {
		// Folds the 64-bit id into 32 bits by xoring its high half into its low half.
		int result = (int) (id ^ (id >>> 32));
		// Only the id and the three mutable fields feed the hash; label is left out.
		result = 31 * result + entryCount;
		result = 31 * result + (hasWeightCategory ? 1 : 0);
		result = 31 * result + (hasSizeCategory ? 1 : 0);
		return result;
	}
}

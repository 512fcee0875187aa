package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * The fixed id is the identity. Selection, expansion and position are mutable and show up only in
 * the content hash.
 */
public class SelectableItem implements Model {

	private final long id;
	private final String label;
	private boolean selected;
	private boolean expanded;
	private int position;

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

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public long getItemId() {
		return getId();
	}

	@Override
	public long getContentHash() {
		// Folds the 64-bit id into an int by XOR of its high and low halves, e.g. id 0x1_00000002
		// gives 3.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + position;
		result = 31 * result + (selected ? 1 : 0);
		result = 31 * result + (expanded ? 1 : 0);
		return result;
	}
}

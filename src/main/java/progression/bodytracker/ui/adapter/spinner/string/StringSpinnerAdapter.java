/*
 * Spinner adapter over a string array that setItems swaps in and announces; with no array the
 * count is zero. Plain text holders fill both the closed row and the dropdown. Every row is
 * disabled unless there are at least two strings.
 */
package progression.bodytracker.ui.adapter.spinner.string;

import android.view.View;

import progression.bodytracker.ui.adapter.spinner.base.HolderSpinnerAdapter;

public class StringSpinnerAdapter extends HolderSpinnerAdapter<String, StringViewHolder, StringDropdownViewHolder> {

	private String[] items;

	public StringSpinnerAdapter(int itemResId, int dropDownResId) {
		super(itemResId, dropDownResId);
	}

	protected StringViewHolder newViewHolder(View itemView) {
		return new StringViewHolder(itemView);
	}

	protected StringDropdownViewHolder newDropDownViewHolder(View itemView) {
		return new StringDropdownViewHolder(itemView);
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public String getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the string's hash code, so it depends only on the text: two equal strings get
		// the same id.
		return getItemText(position).hashCode();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Items are only enabled when there is more than one.
		return getCount() > 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every position gets the same answer, so with a single string that one row is disabled
		// too.
		return areAllItemsEnabled();
	}

	public void setItems(String[] items) {
		// Null is accepted and leaves the adapter empty.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected StringViewHolder createViewHolder(View view) {
		return newViewHolder(view);
	}

	@Override
	protected StringDropdownViewHolder createDropDownViewHolder(View view) {
		return newDropDownViewHolder(view);
	}
}

/*
 * Adds view-holder recycling to the resource-inflating spinner adapter. A fresh row is inflated by
 * the superclass, given a holder from the subclass factory and tagged with it, while a recycled
 * row reuses its tagged holder. Either way the holder is then bound to getItem, so the closed
 * spinner and its dropdown each use their own holder type.
 */
package progression.bodytracker.ui.adapter.spinner.base;

import android.view.View;
import android.view.ViewGroup;

import progression.bodytracker.ui.adapter.spinner.holder.SpinnerViewHolder;

public abstract class HolderSpinnerAdapter<T, VH extends SpinnerViewHolder<T>,
	DVH extends SpinnerViewHolder<T>> extends ResourceSpinnerAdapter {

	public HolderSpinnerAdapter(int itemResId, int dropDownResId) {
		super(itemResId, dropDownResId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VH holder;
		if (convertView == null) {
			convertView = super.getView(position, null, parent);
			holder = createViewHolder(convertView);
			// The else branch reads the holder back from this tag, so its cast holds only while
			// the views handed back to this method were produced by it.
			convertView.setTag(holder);
		} else {
			//noinspection unchecked
			holder = (VH) convertView.getTag();
		}
		holder.bind(getItem(position));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		final DVH holder;
		if (convertView == null) {
			convertView = super.getDropDownView(position, null, parent);
			holder = createDropDownViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			//noinspection unchecked
			holder = (DVH) convertView.getTag();
		}
		holder.bind(getItem(position));
		return convertView;
	}

	protected abstract VH createViewHolder(View view);

	protected abstract DVH createDropDownViewHolder(View view);

	@Override
	public abstract T getItem(int position);
}

/*
 * Base spinner adapter that inflates one layout for the selected row and another for dropdown
 * rows, reusing any view it is handed instead of inflating again; subclasses supply the data and
 * fill the views.
 */
package progression.bodytracker.ui.adapter.spinner.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import progression.bodytracker.utils.ViewUtils;

public abstract class ResourceSpinnerAdapter extends BaseAdapter {

	/**
	 * Layout ids fixed at construction; each is inflated into the parent the spinner passes in.
	 */
	private final int itemResId;
	private final int dropDownResId;

	public ResourceSpinnerAdapter(int itemResId, int dropDownResId) {
		this.itemResId = itemResId;
		this.dropDownResId = dropDownResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtils.inflate(itemResId, parent);
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtils.inflate(dropDownResId, parent);
		}
		return convertView;
	}
}

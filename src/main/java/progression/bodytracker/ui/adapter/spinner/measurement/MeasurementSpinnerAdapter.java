/*
 * Spinner adapter over a list of measurements. setItems replaces the list and notifies the
 * spinner, and getCount reports zero until a list is set. Each row is filled by a name-only holder
 * when closed or a colour-and-name holder in the dropdown, and item ids come from each
 * measurement's own id.
 */
package progression.bodytracker.ui.adapter.spinner.measurement;

import android.view.View;

import java.util.List;

import junit.framework.Assert;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.ui.adapter.spinner.base.HolderSpinnerAdapter;

public class MeasurementSpinnerAdapter extends HolderSpinnerAdapter<Measurement, MeasurementViewHolder,
	DropdownViewHolder> {

	private List<Measurement> items;

	public MeasurementSpinnerAdapter(int itemResId, int dropDownResId) {
		super(itemResId, dropDownResId);
	}

	protected MeasurementViewHolder newViewHolder(View itemView) {
		return new MeasurementViewHolder(itemView);
	}

	protected DropdownViewHolder newDropDownViewHolder(View itemView) {
		return new DropdownViewHolder(itemView);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Measurement getItem(int position) {
		return getMeasurement(position);
	}

	public Measurement getMeasurement(int position) {
		// A position outside 0 to getCount() minus one throws from the list.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getMeasurement(position).getId();
	}

	public void setItems(List<Measurement> items) {
		// A null list fails here with JUnit's assertion error instead of being stored.
		Assert.assertNotNull("measurements==null", items);
		// The list is kept by reference; the spinner is only told about changes when setItems is
		// called.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected MeasurementViewHolder createViewHolder(View view) {
		return newViewHolder(view);
	}

	@Override
	protected DropdownViewHolder createDropDownViewHolder(View view) {
		return newDropDownViewHolder(view);
	}
}

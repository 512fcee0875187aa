/*
 * Models one measurement value row, keyed by the measurement's id. The constructor records its
 * three inputs with EntryChangeLog. The display text is formatted lazily and cached, and the
 * content hash reads it.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.data.log.EntryChangeLog;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.utils.format.UnitFormatter;

public class MeasurementItem implements Model {

	public final Measurement measurement;
	public final long timestamp;

	private final float value;
	/**
	 * Filled on the first getFormattedValue call and then kept, which holds because measurement
	 * and value are final.
	 */
	private String formattedValue;

	public MeasurementItem(Measurement measurement, long timestamp, float value) {
		this.measurement = measurement;
		this.timestamp = timestamp;
		this.value = value;

		EntryChangeLog.record(measurement);
		EntryChangeLog.record(timestamp);
		EntryChangeLog.record(value);
	}

	public String getFormattedValue() {
		if (formattedValue == null) {
			formattedValue = new UnitFormatter(measurement).formatValue(value, true, false);
		}
		return formattedValue;
	}

	@Override
	public long getItemId() {
		// The id comes from the measurement, so two items for the same measurement share an id.
		return measurement.getId();
	}

	@Override
	public long getContentHash() {
		int result = measurement.hashCode();
		result = 31 * result + getFormattedValue().hashCode();
		// Both zeros hash to 0, because -0.0f == +0.0f is true; any other value uses its bit
		// pattern.
		result = 31 * result + (value != +0.0f ? Float.floatToIntBits(value) : 0);
		// Folds the 64-bit timestamp into 32 bits by xoring its high half into its low half.
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		return result;
	}
}

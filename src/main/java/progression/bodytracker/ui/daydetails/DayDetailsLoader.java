/*
 * Builds the model list for the day screen. It queries every entry between the start and end of
 * the shown day in timestamp order and inserts a time header before each group of up to one hour.
 * It then optionally adds placeholder rows for measurements with no entry, and sets progress
 * values against the comparison day. Each header's group is sorted with MeasurementNameComparator,
 * and the list is returned with the diff that modelDiffer computes for it.
 */
package progression.bodytracker.ui.daydetails;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.model.measurement.MeasurementNameComparator;
import progression.bodytracker.data.Clock;
import progression.bodytracker.data.loader.ContentLoader;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.adapter.recyclerview.binder.ModelDiffer;
import progression.bodytracker.ui.daydetails.adapter.binder.items.EntryItem;
import progression.bodytracker.ui.daydetails.adapter.binder.items.TextItem;
import progression.bodytracker.utils.format.UnitFormatter;
import progression.bodytracker.utils.format.date.DateOnlyFormatter;

public class DayDetailsLoader extends ContentLoader {

	private final ModelDiffer modelDiffer;

	private final long timestamp;
	private final long compareTimestamp;
	private final boolean showEmpty;

	/**
	 * Scratch calendar reused by dayRange, which overwrites the date and every time field it
	 * reads.
	 */
	private final Calendar calendar;
	/**
	 * Shared by entry formatting and compare progress text, so each unit id gets one formatter for
	 * the life of this loader.
	 */
	private final FormatterCache formatterCache;

	public DayDetailsLoader(Context context, ModelDiffer modelDiffer, long timestamp, long compareTimestamp, boolean showEmpty) {
		super(context);
		this.modelDiffer = modelDiffer;
		this.timestamp = timestamp;
		this.compareTimestamp = compareTimestamp;
		this.showEmpty = showEmpty;
		calendar = Calendar.getInstance();
		formatterCache = new FormatterCache();
		observeUri(EntryContract.Entries.CONTENT_URI);
	}

	@Override protected Object loadData() {
		return buildResult();
	}

	protected DayDetailsResult buildResult() {
		final List<Model> models = queryEntries();
		// Placeholders are added before compare values, so they also receive progress when the
		// comparison day has their measurement.
		if (showEmpty) appendEmptyMeasurements(models);
		if (compareTimestamp != 0) appendCompareValues(models);
		// Each group below a header is sorted on its own: over the whole list the sort would move
		// entries past the headers, since pairs involving a header compare as 0.
		final MeasurementComparator comparator = new MeasurementComparator(getContext());
		// For [H, a, b, H, c] the loop sorts [0,0) at i=0, [1,3) at i=3 and [4,5) at i=5.
		// Placeholders at the end fall into the last group's range. Collections.sort is stable, so
		// ties keep timestamp order.
		for (int start = 0, i = 0; i <= models.size(); i++) {
			if (i == models.size() || models.get(i) instanceof TextItem) {
				Collections.sort(models.subList(start, i), comparator);
				start = i + 1;
			}
		}
		return new DayDetailsResult(models, modelDiffer.calculateDiff(models));
	}

	private interface EntryQuery {
		String[] entryProjection = new String[]{
				"entry_id",
				"measurement",
				"timestamp",
				"value"
		};
	}

	private List<Model> queryEntries() {
		final Cursor cursor = getContext().getContentResolver().query(EntryContract.Entries.CONTENT_URI, EntryQuery.entryProjection,
				"timestamp>=? AND timestamp<= ?", dayRange(timestamp), "timestamp ASC");
		// A null cursor, or one with no rows, gives an empty list with no header.
		final int count = cursor != null ? cursor.getCount() : 0;
		final List<Model> list = new ArrayList<>(count > 0 ? count + 1 : 0);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					readEntries(cursor, list);
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	private void readEntries(Cursor cursor, List<Model> result) {
		final DateOnlyFormatter timeOnlyFormatter = new DateOnlyFormatter();
		long groupStartTimestamp = 0;
		while (!cursor.isAfterLast()) {
			final String id = cursor.getString(0);
			final Measurement measurement = MeasurementRegistry.getFromCursor(cursor, 1);
			long timestamp = cursor.getLong(2);
			float value = cursor.getFloat(3);
			// Groups are measured from the header's time, not from the previous entry. Entries at
			// 08:00, 08:50 and 09:40 get headers at 08:00 and 09:40, since 09:40 is 100 minutes
			// after 08:00.
			if (startsNewTimeGroup(timestamp, groupStartTimestamp)) {
				result.add(new TextItem(timeOnlyFormatter.formatTime(timestamp)));
				groupStartTimestamp = timestamp;
			}
			result.add(new EntryItem(id, measurement, value, timestamp, formatterCache.formatterFor(measurement).formatValue(value, true, false)));
			cursor.moveToNext();
		}
	}
	private static boolean startsNewTimeGroup(long currentTimestamp, long groupStartTimestamp) {
		// A group start of 0 means no group has started yet, so the first entry always gets a
		// header. An entry exactly 60 minutes later stays in the same group.
		return groupStartTimestamp == 0 || currentTimestamp - groupStartTimestamp > 60 * 60 * 1000;
	}

	private void appendEmptyMeasurements(List<Model> result) {
		final List<Measurement> measurements = AppDependencies.getInstance().getMeasurementRepository().getMeasurements();
		for (int i = 0, s = measurements.size(); i < s; i++) {
			final Measurement measurement = measurements.get(i);
			// A measurement gets a placeholder only when no row of the day has it. The placeholder
			// has a random id, value 0, the shown day's timestamp and the text "N/A".
			if (!containsMeasurement(result, measurement)) {
				result.add(new EntryItem(Clock.randomId(), measurement, 0f, timestamp, "N/A"));
			}
		}
	}

	private static boolean containsMeasurement(List<Model> models, Measurement measurement) {
		for (int i = 0, s = models.size(); i < s; i++) {
			if (measurement.equals(measurementOf(models.get(i)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Headers and other non-entry models map to null, which never equals a measurement in the
	 * callers' equals checks.
	 */
	static Measurement measurementOf(Model model) {
		return model instanceof EntryItem ? ((EntryItem) model).getMeasurement() : null;
	}

	private static class FormatterCache {
		private final SparseArray<UnitFormatter> formatters;

		FormatterCache() {
			formatters = new SparseArray<>(1);
		}

		/**
		 * A formatter is created the first time a unit id is seen and reused for later
		 * measurements with the same unit.
		 */
		UnitFormatter formatterFor(Measurement measurement) {
			int unitId = measurement.getUnitId();
			UnitFormatter formatter = formatters.get(unitId);
			if (formatter == null) {
				formatter = new UnitFormatter(unitId);
				formatters.put(unitId, formatter);
			}
			return formatter;
		}
	}

	private void appendCompareValues(List<Model> models) {
		final Cursor cursor = getContext().getContentResolver().query(EntryContract.Entries.CONTENT_URI, CompareQuery.compareProjection,
				"timestamp>=? AND timestamp<= ?", dayRange(compareTimestamp), null);
		// With a null cursor the entries keep no progress values, and only an error is logged.
		if (cursor == null) {
			timber.log.Timber.e("Cursor == null. @ appendCompareValues()");
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				int size = models.size();
				// Each row of the comparison day is applied to every entry of the same
				// measurement. If the comparison day has a measurement more than once, the last
				// row read wins, and the query gives no sort order.
				while (!cursor.isAfterLast()) {
					final Measurement measurement = MeasurementRegistry.getFromCursor(cursor, 0);
					final float value = cursor.getFloat(1);
					for (int i = 0; i < size; i++) {
						final Model model = models.get(i);
						applyCompareValue(model, measurement, value);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void applyCompareValue(Model model, Measurement measurement, float value) {
		if (model instanceof EntryItem) {
			final EntryItem item = (EntryItem) model;
			if (measurement.equals(measurementOf(model))) {
				final UnitFormatter formatter = formatterCache.formatterFor(measurement);
				// Progress is the base value minus the compared value. An entry of 80.5 against a
				// compared 82.0 gets -1.5.
				item.setProgressValue(item.getBaseValue() - value);
				item.setProgressText(formatter.formatValue(item.getProgressValue(), true, true));
			}
		}
	}

	private interface CompareQuery {
		String[] compareProjection = new String[]{
				"measurement",
				"value"
		};
	}

	/**
	 * Returns the inclusive bounds of the calendar day that holds timestamp, in the default time
	 * zone, as selection-argument strings. Any time of a day maps to that day's 00:00:00.000 and
	 * 23:59:59.999.
	 */
	private String[] dayRange(long timestamp) {
		calendar.setTimeInMillis(timestamp);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final long startTime = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		final long endTime = calendar.getTimeInMillis();
		return new String[]{Long.toString(startTime), Long.toString(endTime)};
	}

	private static class MeasurementComparator implements Comparator {

		private final Comparator<Measurement> measurementOrder;

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareEntries((Model) lhs, (Model) rhs);
		}

		MeasurementComparator(Context context) {
			measurementOrder = new MeasurementNameComparator(context);
		}

		public int compareEntries(Model lhs, Model rhs) {
			if (lhs instanceof EntryItem && rhs instanceof EntryItem) {
				return measurementOrder.compare(measurementOf(lhs), measurementOf(rhs));
			}
			// Always preserve the original order.
			// Let Arrays.sort and Collections.sort decide.
			return 0;
		}
	}

	@Override protected String getName() {
		return "day_details";
	}
}

/*
 * Builds one summary item per calendar day from all stored entries. Entries are read newest first,
 * grouped by the start of their local day, counted, and flagged for the weight or size category.
 * The items are then returned newest day first. One Calendar is reused by every startOfDay call
 * within a load, and the cursor is closed on every path.
 */
package progression.bodytracker.utils.summary;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;
import progression.bodytracker.utils.format.date.RelativeDateFormatter;

public class DailySummaryLoader {

    public List<SelectableItem> loadDailySummaries(Context context) {
        // query measurements
        final Cursor cursor = context.getContentResolver().query(
                EntryContract.Entries.CONTENT_URI,
                Projection.columns,
                null,
                null,
                "timestamp DESC"
        );

        // extract data
        if(cursor != null) {
            // The finally block closes the cursor even when the list is returned from inside the
            // loop.
            try {
                if(cursor.moveToFirst()) {
                    // try to extract selectable items for each date
                    // remember: cursor is ordered by date DESC
                    final LinkedHashMap<Long, SelectableItem> items = new LinkedHashMap<>(1);
                    final Calendar calendar = Calendar.getInstance();
                    final RelativeDateFormatter dateFormatter = new RelativeDateFormatter(context);
                    while(!cursor.isAfterLast()) {
                        // Column indices 0 and 1 follow the order of Projection.columns.
                        final Measurement measurement = MeasurementRegistry.getFromCursor(cursor, 0);
                        final long timestamp = cursor.getLong(1);
                        final long normalizedToDayTimestamp = startOfDay(calendar, timestamp);
                        SelectableItem item = items.get(normalizedToDayTimestamp);
                        if(item == null) {
                            // The item takes the raw timestamp of the first row seen for that day,
                            // which is the latest one. For example, entries at 18:00 and 09:00 on
                            // the same day give a single item stamped 18:00 with an entry count of
                            // 2.
                            item = new SelectableItem(timestamp, dateFormatter.format(timestamp));
                            items.put(normalizedToDayTimestamp, item);
                        }

                        item.setEntryCount(item.getEntryCount() + 1);

                        // Unit ids 1 and 3 mark the day with the weight category, 2 with the size
                        // category; other ids only add to the count.
                        switch (measurement.getUnitId()) {
                            case 1:
                            case 3:
                                item.setHasWeightCategory(true);
                                break;
                            case 2:
                                item.setHasSizeCategory(true);
                                break;
                        }

                        cursor.moveToNext();
                    }

                    return toList(items);
                }
            } finally {
                cursor.close();
            }
        }

        // Reached when the query returns null or no rows.
        return Collections.emptyList();
    }

    private static List<SelectableItem> toList(LinkedHashMap<Long, SelectableItem> items) {
        return new ArrayList<>(items.values());
    }

    /**
     * Truncates to local midnight in the Calendar's time zone; for example, 14:35:20.500 becomes
     * 00:00:00.000 of the same day. The Calendar passed in is mutated.
     */
    private static long startOfDay(Calendar calendar, long timestamp) {
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static interface Projection {

        String[] columns = new String[] {
                "measurement",
                "timestamp"
        };
    }
}

/*
 * Fills the overview page with the latest value of each measurement that has entries. It reads
 * every entry newest first and keeps only the first row seen for each measurement id, so older
 * rows for the same id are skipped. An empty table yields a single FooterItem, and a null cursor
 * adds nothing.
 */
package progression.bodytracker.ui.home.fragments.profile.contenttype.types;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseBooleanArray;

import java.util.List;

import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.FooterItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.MeasurementItem;
import progression.bodytracker.ui.home.fragments.profile.contenttype.ContentType;

public final class OverviewContentType extends ContentType {

    @Override
    public void populate(Context context, List<Model> list) {
        Cursor cursor = context.getContentResolver()
                .query(EntryContract.Entries.CONTENT_URI, OverviewProjection.PROJECTION, null, null,
                        "timestamp DESC");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // moveToFirst has already placed the cursor on the first row, which addEntries
                    // reads before it advances.
                    addEntries(cursor, list);
                } else {
                    addEmptyState(list);
                }
            } finally {
                cursor.close();
            }
        }
    }

    private void addEntries(Cursor cursor, List<Model> list) {
        // Tracks the ids already shown. get returns false for an absent key, so the first row for
        // each id passes.
        SparseBooleanArray registered = new SparseBooleanArray();
        while (!cursor.isAfterLast()) {
            final int measurementId = cursor.getInt(1 /* MEASUREMENT */);
            // Because rows arrive newest first, rows for ids 0, 2 and 0 at times 300, 250 and 100
            // give two items: id 0 at 300 and id 2 at 250.
            if (!registered.get(measurementId)) {
                registered.put(measurementId, true);
                final MeasurementItem item = new MeasurementItem(
                        MeasurementRegistry.get(measurementId),
                        cursor.getLong(2 /* TIMESTAMP */),
                        cursor.getFloat(3 /* VALUE */));
                list.add(item);
            }
            cursor.moveToNext();
        }
    }

    private void addEmptyState(List<Model> list) {
        list.add(new FooterItem());
    }

    private interface OverviewProjection {
        /**
         * The indices 1, 2 and 3 read in addEntries depend on this column order, so reordering the
         * columns breaks those reads.
         */
        String[] PROJECTION = {
                "entry_id",
                "measurement",
                "timestamp",
                "value",
        };
    }
}

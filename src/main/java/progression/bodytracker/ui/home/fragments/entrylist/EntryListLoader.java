/*
 * Loads the selected measurement's entries in the background and turns them into list models. A
 * load runs when entry data at CONTENT_URI changes, and while observing is on it also runs when
 * one of three settings changes. Rows are read newest first. Each row is compared with the newer
 * row before it, to fill in progress and time-of-day text. A list with no rows becomes a single
 * placeholder model. Every result carries a diff from the shared ModelDiffer.
 */
package progression.bodytracker.ui.home.fragments.entrylist;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.data.loader.ContentLoader;
import progression.bodytracker.data.loader.observer.DataSubscriber;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.adapter.recyclerview.binder.ModelDiffer;
import progression.bodytracker.ui.home.fragments.emptystate.model.EmptyEntryItem;
import progression.bodytracker.ui.home.fragments.entrylist.adapter.binder.model.EntryListItem;
import progression.bodytracker.utils.format.UnitFormatter;
import progression.bodytracker.utils.format.date.DateFormatter;
import progression.bodytracker.utils.format.date.DateOnlyFormatter;
import progression.bodytracker.utils.format.date.SynchronizedDateFormatter;

import static progression.bodytracker.data.provider.EntryContract.Entries.CONTENT_URI;

public class EntryListLoader extends ContentLoader<EntryListData> {

    /**
     * One Calendar reused by isSameDay, so each comparison does not create its own.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Kept across loads, because calculateDiff is called on every load; it is reset in onReset.
     */
    private final ModelDiffer differ = new ModelDiffer();

    private DataSubscriber settingsObserver;

    public EntryListLoader(Context context) {
        super(context);
        observeUri(CONTENT_URI);
    }

    @Override
    protected void startObserving() {
        if (settingsObserver == null) {
            // The null check keeps a second startObserving from registering the same subscriber
            // twice.
            settingsObserver = new DataSubscriber(this, "selected_measurement", "weight_unit", "size_unit");
            settingsObserver.register(getContext());
        }
    }

    @Override
    protected void stopObserving() {
        if (settingsObserver != null) {
            settingsObserver.unregister(getContext());
            // Cleared so that a later startObserving registers a new subscriber.
            settingsObserver = null;
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        differ.reset();
    }

    @NonNull
    protected EntryListData loadEntries() {
        // The selected id both filters the query and later chooses the unit formatter and icon.
        int measurementId = AppDependencies.getInstance().getMeasurementRepository().getSelectedId();

        Cursor cursor = getContext().getContentResolver()
                .query(CONTENT_URI, EntryColumns.COLUMNS, "measurement=?", new String[]{Integer.toString(measurementId)}, "timestamp DESC");
        if (cursor == null) {
            // A null cursor fails the load instead of being shown as an empty list.
            throw new IllegalStateException("Cursor == null");
        }
        try {
            List<Model> list;
            // The list is never empty: with no rows it holds exactly one EmptyEntryItem, which
            // lets the adapter show the empty-state row.
            if (cursor.moveToFirst()) {
                list = buildEntries(cursor, measurementId);
            } else {
                list = emptyList();
            }
            return new EntryListData(list, differ.calculateDiff(list));
        } finally {
            // Closed in finally, so the cursor is released even if building the models throws.
            cursor.close();
        }
    }

    /**
     * Expects the cursor on its first row. A measurement whose unit id has no icon throws before
     * any row is read.
     */
    private List<Model> buildEntries(Cursor cursor, int measurementId) {
        Measurement measurement = MeasurementRegistry.get(measurementId);
        UnitFormatter unitFormatter = new UnitFormatter(measurement);
        int iconId = iconFor(measurement);
        List<Model> list = new ArrayList<>(cursor.getCount());
        DateFormatter dateFormatter = new SynchronizedDateFormatter(getContext());
        DateFormatter timeOnlyFormatter = new DateOnlyFormatter();
        EntryListItem before = null;
        while (!cursor.isAfterLast()) {
            String key = cursor.getString(EntryColumns.ID);
            long timestamp = cursor.getLong(EntryColumns.TIMESTAMP);
            float amount = cursor.getFloat(EntryColumns.VALUE);
            EntryListItem current = new EntryListItem(key, iconId, dateFormatter.format(timestamp), unitFormatter.formatValue(amount, true, false), timestamp, amount);
            list.add(current);
            // Rows come newest first, so before is the newer entry. Example: before 80.5 and
            // current 81.0 give progress -0.5, stored on the 80.5 item. The oldest entry never
            // gets progress, and a change of exactly 0 leaves both progress fields unset.
            if (before != null) {
                float progress = before.amount - amount;
                if (progress != 0) {
                    before.progress = progress;
                    before.progressText = unitFormatter.formatValue(progress, true, true);
                }
                if (isSameDay(current, before)) {
                    // When three entries share a day, the first pair sets both times; the next
                    // pair only sets the current time, since before already has one.
                    if (before.time == null) {
                        before.time = timeOnlyFormatter.format(before.timestamp);
                    }
                    current.time = timeOnlyFormatter.format(timestamp);
                }
            }
            cursor.moveToNext();
            before = current;
        }
        return list;
    }

    private boolean isSameDay(EntryListItem current, EntryListItem before) {
        // Uses the calendar's default time zone. Comparing day-of-year together with year keeps 31
        // December and 1 January of the next year apart.
        calendar.setTimeInMillis(current.timestamp);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(before.timestamp);
        int beforeDay = calendar.get(Calendar.DAY_OF_YEAR);
        int beforeYear = calendar.get(Calendar.YEAR);

        return currentDay == beforeDay && currentYear == beforeYear;
    }

    private List<Model> emptyList() {
        return Collections.<Model>singletonList(new EmptyEntryItem());
    }

    private static int iconFor(Measurement measurement) {
        int unitId = measurement.getUnitId();
        // Unit ids 1 and 3 share the weight icon and 2 gets the size icon. Any other id throws
        // InvalidIntEnumException, which ends the load.
        switch (unitId) {
            case 1:
            case 3:
                return R.drawable.ic_category_weight_small;
            case 2:
                return R.drawable.ic_category_size_small;
            default:
                throw new InvalidIntEnumException(unitId);
        }
    }

    @Override
    protected String getName() {
        return "entry_list";
    }

    @Override
    protected EntryListData loadData() {
        return loadEntries();
    }

    private interface EntryColumns {

        /**
         * The index constants below must match the order of these names in the projection.
         */
        String[] COLUMNS = {
                "entry_id",
                "timestamp",
                "value"
        };

        int ID = 0;
        int TIMESTAMP = 1;
        int VALUE = 2;
    }

}

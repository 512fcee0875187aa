/*
 * Loads the statistics for the currently selected measurement on a loader thread. buildData
 * queries that measurement's entries oldest first and turns them into a graph group plus stat
 * rows, or into a single empty-state item when there are none. As rows are read, each entry
 * becomes a graph point and is fed to StatsBuilder. StatsBuilder tracks the minimum, the maximum
 * and three aggregates (all entries, the last week, the last 30 days), then formats them as rows.
 * The result is paired with a diff from a differ kept for the loader's lifetime, and reloads
 * follow changes to entries and to three settings keys.
 */
package progression.bodytracker.ui.home.fragments.entrystats;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.data.loader.ContentLoader;
import progression.bodytracker.data.loader.observer.DataSubscriber;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.adapter.recyclerview.binder.ModelDiffer;
import progression.bodytracker.ui.home.fragments.emptystate.model.EmptyEntryItem;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStat;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStatItem;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStatsGroup;
import progression.bodytracker.utils.StringAccumulator;
import progression.bodytracker.utils.format.FloatFormatter;
import progression.bodytracker.utils.format.UnitFormatter;
import progression.bodytracker.utils.format.date.RelativeDateFormatter;

/**
 * Creates models backing the fragment.
 */
public class EntryStatsLoader extends ContentLoader<EntryStatsData> {

  private final Context context;
  /**
   * One differ serves the whole life of the loader, and every load passes its new list to it.
   */
  private final ModelDiffer diffCalculator;

  /**
   * Null while not observing. The null checks in startObserving and stopObserving keep
   * registration to at most one subscriber at a time.
   */
  private DataSubscriber observer;

  public EntryStatsLoader(Context context) {
    super(context);
    this.context = context;
    this.diffCalculator = new ModelDiffer();

    // The loader reloads when entries change. Settings changes are observed separately, through
    // startObserving.
    observeUri(EntryContract.Entries.CONTENT_URI);
  }

  @Override
  protected void startObserving() {
    if (observer == null) {
      // Registers for the three listed settings keys with this loader as the target.
      observer = new DataSubscriber(this, "selected_measurement", "weight_unit", "size_unit");
      observer.register(getContext());
    }
  }

  @Override
  protected void stopObserving() {
    if (observer != null) {
      observer.unregister(getContext());
      // Cleared so that a later startObserving registers a fresh subscriber.
      observer = null;
    }
  }

  @Override
  protected String getName() {
    return "entry_stats";
  }

  @Override
  protected EntryStatsData loadData() {
    return buildData();
  }

  protected EntryStatsData buildData() {
    final Measurement currentMeasurement = AppDependencies.getInstance().getMeasurementRepository().getSelected();
    // Only rows whose measurement column equals the selected measurement's id are read, oldest
    // first, so graph positions increase with time.
    final Cursor cursor = getContext().getContentResolver().query(EntryContract.Entries.CONTENT_URI, Query.PROJECTION,
      "measurement=?", new String[]{Integer.toString(currentMeasurement.getId())}, "timestamp ASC");
    if (cursor == null) {
      // A null cursor ends the load with this exception rather than an empty list.
      throw new IllegalStateException("Cursor == null");
    }
    try {
      final List<Model> entries;
      // moveToFirst also places the cursor on the first row, which is where buildEntries starts
      // reading. An empty result gives the single empty-state item.
      if (cursor.moveToFirst()) {
        entries = buildEntries(cursor, currentMeasurement);
      } else {
        entries = emptyEntries();
      }
      return new EntryStatsData(entries, diffCalculator.calculateDiff(entries));
    } finally {
      // Closed in finally so the cursor is released even when building throws.
      cursor.close();
    }
  }

  private List<Model> buildEntries(Cursor cursor, Measurement currentMeasurement) {
    final UnitFormatter unitFormatter = new UnitFormatter(currentMeasurement);
    final StatsBuilder statsBuilder = new StatsBuilder(context, currentMeasurement, unitFormatter);
    final List<EntryStat> entryStats = new ArrayList<>(cursor.getCount());

    // prepare stats for the graphview
    final StringAccumulator sb = StringAccumulator.create();
    // Graph x-position, counted as a float: 0 for the first row, 1 for the next, and so on.
    float i = 0;
    final RelativeDateFormatter dateFormatter = new RelativeDateFormatter(getContext());
    while (!cursor.isAfterLast()) {
      // Column indexes follow Query.PROJECTION: 0 is entry_id, 1 is timestamp and 3 is value.
      final float value = cursor.getFloat(3);
      final long timestamp = cursor.getLong(1);
      // The label joins the formatted value and the relative date with ", ". Calling clear() first
      // lets one accumulator serve every row.
      entryStats.add(new EntryStat(i, value, sb.clear()
        .appendText(unitFormatter.formatValue(value, true, false))
        .appendText(", ")
        .appendText(dateFormatter.formatRelative(timestamp))
        .toString()));

      statsBuilder.addEntry(cursor.getString(0), value, timestamp);

      cursor.moveToNext();
      i++;
    }

    // A single entry gets a copy one step before it and one step after it, with the same value
    // and label. The front copy is inserted last, so the original ends at index 1.
    if (entryStats.size() == 1) {
      // a single entry gets a copy on each side of it
      final EntryStat entry = entryStats.get(0);
      // With one entry at position 0, the list ends as positions -1, 0 and 1, all with the same
      // value and label.
      entryStats.add(new EntryStat(entry.getPosition() + 1, entry.getValue(), entry.getLabel()));
      entryStats.add(0, new EntryStat(entry.getPosition() - 1, entry.getValue(), entry.getLabel()));
    }

    // The graph group is item 0, and fillItems appends the twelve stat rows after it.
    final List<Model> items = new ArrayList<>(1);
    final String maxLabel = unitFormatter.formatValue(statsBuilder.maxValue, true, false);
    final String minLabel = unitFormatter.formatValue(statsBuilder.minValue, true, false);
    final long firstTimestamp = statsBuilder.entryAggregate.firstTime;
    final long lastTimestamp = statsBuilder.entryAggregate.lastTime;
    // Spans the earliest to the latest timestamp seen; with a single entry both ends are the same
    // instant.
    final String timeSpan = DateUtils.formatDateRange(getContext(), firstTimestamp, lastTimestamp, 0);
    items.add(new EntryStatsGroup(maxLabel, minLabel, timeSpan, entryStats));

    statsBuilder.fillItems(items);

    return items;
  }

  /**
   * Collects running figures as entries are added one by one, then fillItems turns them into rows.
   * addEntry must be called for every entry before fillItems.
   */
  private static class StatsBuilder {

    final EntryAggregate entryAggregate = new EntryAggregate();
    private final EntryAggregate weekAggregate = new EntryAggregate();
    private final EntryAggregate monthAggregate = new EntryAggregate();
    /**
     * Starts at 0, so only a positive value sets it; if no value is above 0, maxKey stays null and
     * maxTime stays 0. minValue starts at Float.MAX_VALUE, so the first entry always sets the
     * minimum.
     */
    float maxValue = 0;
    private long maxTime = 0;
    private String maxKey = null;
    float minValue = Float.MAX_VALUE;
    private long minTime = 0;
    private String minKey = null;
    /**
     * Output buffer of formatter; formatDate reuses it for every date.
     */
    private final StringBuilder builder = new StringBuilder();
    private final Measurement measurement;
    final Context context;
    private final UnitFormatter unitFormatter;
    private final Formatter formatter;

    private long weekStart;
    private long monthStart;

    public StatsBuilder(Context context, Measurement measurement, UnitFormatter unitFormatter) {
      this.context = context;
      this.measurement = measurement;
      this.unitFormatter = unitFormatter;
      this.formatter = new Formatter(builder);

      Calendar calendar = Calendar.getInstance();
      // Goes back seven days from now and sets hour, minute and second to 0. Entries strictly
      // after this instant count toward the week.
      calendar.add(Calendar.DAY_OF_WEEK, -7);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      weekStart = calendar.getTimeInMillis();

      // The calendar is reset to now before stepping back 30 days, because the previous step moved
      // it.
      calendar.setTimeInMillis(System.currentTimeMillis());
      calendar.add(Calendar.DAY_OF_YEAR, -30);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      monthStart = calendar.getTimeInMillis();
    }

    public void addEntry(String entryId, float value, long timestamp) {
      // Strict comparisons keep the first entry seen on a tie, which is the oldest given the query
      // order.
      if (value > maxValue) {
        maxValue = value;
        maxTime = timestamp;
        maxKey = entryId;
      }

      if (value < minValue) {
        minValue = value;
        minTime = timestamp;
        minKey = entryId;
      }

      entryAggregate.add(entryId, value, timestamp);
      if (timestamp > weekStart) {
        weekAggregate.add(entryId, value, timestamp);
      }
      if (timestamp > monthStart) {
        monthAggregate.add(entryId, value, timestamp);
      }
    }

    private static int caloriesPerDay(float changePerWeek) {
      // For example, a change of 0.5 per week gives 3500 × 0.5 / 7 = 250, and -0.3 gives -150. The
      // int cast drops any fraction toward zero.
      return (int) (3500.0F * changePerWeek / 7);
    }

    private String formatChange(float changePerWeek) {
      final String formatted = FloatFormatter.formatInt(caloriesPerDay(changePerWeek));
      // Only a positive change gets a plus sign; a negative number already carries its minus, and
      // zero gets none.
      if (changePerWeek > 0) {
        return "+" + formatted;
      } else {
        return formatted;
      }
    }

    public void fillItems(List<Model> items) {

      final float lastWeekAverage = weekAggregate.average();
      final float lastMonthAverage = monthAggregate.average();
      // Equals (week average − month average) / 7. A week average of 80 and a month average of
      // 81.4 give -0.2. If either window holds no entries, its average is NaN, and so is this
      // value.
      final float changePerWeek = -(lastMonthAverage - lastWeekAverage) / 7;

      items.add(new EntryStatItem(
        R.drawable.ic_speed_black_24,
        R.color.stats_item_rate,
        R.string.entry_stats_item_rate,
        measurement.getId() == 0
          ? context.getString(R.string.entry_stats_item_rate_per_week_and_calories_per_day, unitFormatter.formatValue(changePerWeek, true, true), formatChange(changePerWeek))
          : context.getString(R.string.entry_stats_item_rate_per_week, unitFormatter.formatValue(changePerWeek, true, true)),
        NO_ENTRY_KEY)
      );

      items.add(new EntryStatItem(
        changePerWeek >= 0
          ? R.drawable.ic_trending_up_black_24dp
          : R.drawable.ic_trending_down_black_24dp,
        R.color.stats_item_trend_7_days,
        R.string.entry_stats_item_trend,
        weekAggregate.count > 0 ? unitFormatter.formatValue(lastWeekAverage, true, false) : "-",
        NO_ENTRY_KEY)
      );

      // weekly change
      items.add(new EntryStatItem(
        R.drawable.ic_terrain_black_24dp,
        R.color.stats_item_change_7_days,
        R.string.entry_stats_item_change_7_days,
        unitFormatter.formatValue(weekAggregate.change(), true, true),
        NO_ENTRY_KEY)
      );

      // montly change
      items.add(new EntryStatItem(
        R.drawable.ic_terrain_black_24dp,
        R.color.stats_item_change_30_days,
        R.string.entry_stats_item_change_30_days,
        unitFormatter.formatValue(monthAggregate.change(), true, true),
        NO_ENTRY_KEY)
      );

      // total change
      items.add(new EntryStatItem(
        R.drawable.ic_terrain_black_24dp,
        R.color.stats_item_change_total,
        R.string.entry_stats_item_change_total,
        unitFormatter.formatValue(entryAggregate.change(), true, true),
        NO_ENTRY_KEY)
      );

      // average
      items.add(new EntryStatItem(
        R.drawable.ic_equalizer_black_24dp,
        R.color.stats_item_average,
        R.string.entry_stats_item_average,
        unitFormatter.formatValue(entryAggregate.average(), true, false),
        NO_ENTRY_KEY)
      );

      // entries count
      items.add(new EntryStatItem(
        R.drawable.ic_done_all_black_24dp,
        R.color.stats_item_count,
        R.string.entry_stats_item_entries_count,
        Integer.toString(entryAggregate.count),
        NO_ENTRY_KEY)
      );


      // date range
      items.add(new EntryStatItem(
        R.drawable.ic_settings_ethernet_black_24dp,
        R.color.stats_item_date_range,
        R.string.entry_stats_item_date_range,
        DateUtils.formatDateRange(context, entryAggregate.firstTime, entryAggregate.lastTime, 0),
        NO_ENTRY_KEY)
      );

      // first entry
      items.add(new EntryStatItem(
        R.drawable.ic_history_black_24dp,
        R.color.stats_item_first_entry,
        R.string.entry_stats_item_first_entry,
        context.getString(R.string.entry_stats_value_at_date, unitFormatter.formatValue(entryAggregate.firstValue, true, false), formatDate(entryAggregate.firstTime)),
        entryAggregate.firstKey)
      );

      // most recent entry
      items.add(new EntryStatItem(
        R.drawable.ic_schedule_black_24dp,
        R.color.stats_item_most_recent_entry,
        R.string.entry_stats_item_most_recent,
        context.getString(R.string.entry_stats_value_at_date, unitFormatter.formatValue(entryAggregate.lastValue, true, false), formatDate(entryAggregate.lastTime)),
        entryAggregate.lastKey)
      );

      // lowest entry
      items.add(new EntryStatItem(
        R.drawable.ic_grade_black_24dp,
        R.color.stats_item_lowest_entry,
        R.string.entry_stats_item_lowest_entry,
        context.getString(R.string.entry_stats_value_at_date, unitFormatter.formatValue(minValue, true, false), formatDate(minTime)),
        minKey)
      );

      // highest entry
      items.add(new EntryStatItem(
        R.drawable.ic_stars_black_24dp,
        R.color.stats_item_highest_entry,
        R.string.entry_stats_item_highest_entry,
        context.getString(R.string.entry_stats_value_at_date, unitFormatter.formatValue(maxValue, true, false), formatDate(maxTime)),
        maxKey)
      );
    }

    private CharSequence formatDate(long timestamp) {
      // The Formatter appends to builder, so it is emptied first; otherwise each date would follow
      // the previous one.
      builder.setLength(0);
      return DateUtils.formatDateRange(context, formatter, timestamp, timestamp, 0).toString();
    }

    /**
     * Running first, last, sum and count for a set of entries. First and last are chosen by
     * timestamp, not by the order of add calls.
     */
    private static class EntryAggregate {

      String firstKey;
      float firstValue;
      long firstTime;

      String lastKey;
      float lastValue;
      long lastTime;

      float sum;
      int count;

      public void add(String entryId, float value, long timestamp) {
        // A firstTime or lastTime of 0 counts as unset, so the first add always fills both ends.
        if (firstTime == 0 || timestamp < firstTime) {
          firstKey = entryId;
          firstTime = timestamp;
          firstValue = value;
        }

        if (lastTime == 0 || timestamp > lastTime) {
          lastKey = entryId;
          lastTime = timestamp;
          lastValue = value;
        }

        sum += value;
        count += 1;
      }

      public float average() {
        // With no entries, count is 0, and 0f / 0 gives NaN.
        return sum / count;
      }

      public float change() {
        // Gives 0 when no entry has been added, since both values stay 0, and also 0 for a single
        // entry.
        return lastValue - firstValue;
      }
    }

    /**
     * Rows built with this key carry no entry id.
     */
    private static final String NO_ENTRY_KEY = null;
  }

  private interface Query {
    /**
     * Reordering these columns changes the indexes that buildEntries reads.
     */
    String[] PROJECTION = {
      "entry_id",
      "timestamp",
      "measurement",
      "value",
    };
  }

  private List<Model> emptyEntries() {
    // A one-item list, so the screen shows only the empty state.
    return Collections.<Model>singletonList(new EmptyEntryItem());
  }
}

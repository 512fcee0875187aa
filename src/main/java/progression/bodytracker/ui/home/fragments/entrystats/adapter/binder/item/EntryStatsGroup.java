/*
 * Holds one group of entry stats for a list: display strings for the highest value, lowest value
 * and time span, plus EntryStat points read by index. It acts as a list Model whose id is fixed at
 * construction and whose content hash covers every field.
 */
package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item;

import java.util.List;

import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class EntryStatsGroup implements Model {

    private final String highestValue;
    private final String lowestValue;
    private final String timeSpan;
    private final List<EntryStat> entries;
    private final long stableId;

    /**
     * Constructs a new {@link EntryStatsGroup} instance.
     */
    public EntryStatsGroup(String highestValue, String lowestValue, String timeSpan, List<EntryStat> entries) {
        // The id comes from Clock.nextLongId at construction and never changes afterwards, unlike
        // the content hash, which follows the data.
        stableId = Clock.nextLongId();
        this.highestValue = highestValue;
        this.lowestValue = lowestValue;
        this.timeSpan = timeSpan;
        // The list is stored as given, not copied, so later changes to it show in getEntry,
        // getEntryCount and the content hash.
        this.entries = entries;
    }

    public String getHighestValue() {
        return highestValue;
    }

    public String getLowestValue() {
        return lowestValue;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public EntryStat getEntry(int position) {
        return entries.get(position);
    }

    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public long getItemId() {
        return stableId;
    }

    @Override
    public long getContentHash() {
        // highestValue, lowestValue and timeSpan must all be non-null here. The entries list adds
        // its value through List.hashCode, which in turn uses each EntryStat's hashCode.
        int result = highestValue.hashCode();
        result = 31 * result + lowestValue.hashCode();
        result = 31 * result + timeSpan.hashCode();
        result = 31 * result + entries.hashCode();
        return result;
    }
}

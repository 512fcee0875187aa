package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item;

import java.util.List;

import progression.bodytracker.data.IdGenerator;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * Its id comes from IdGenerator.nextLongId() at construction, not from its content. A rebuilt group with
 * equal fields is therefore still a separate id.
 */
public final class EntryStatsGroup implements Model {

    private final String title;
    private final String subtitle;
    private final String footer;
    private final List<EntryStat> entries;
    private final long stableId;

    /**
     * Constructs a new {@link EntryStatsGroup} instance.
     */
    public EntryStatsGroup(String title, String subtitle, String footer, List<EntryStat> entries) {
        stableId = IdGenerator.nextLongId();
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        // The list is stored as passed. Later changes by the caller show through getEntry and the
        // content hash.
        this.entries = entries;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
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
        // title, subtitle and footer must all be non-null here. The entries list adds its value
        // through List.hashCode, which in turn uses each EntryStat's hashCode.
        int result = title.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + footer.hashCode();
        result = 31 * result + entries.hashCode();
        return result;
    }
}

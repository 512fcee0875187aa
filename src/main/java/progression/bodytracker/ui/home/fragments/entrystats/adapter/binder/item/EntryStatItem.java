package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * A row in the entry stats list. Its id is its position, so two items at the same position count
 * as the same row whose content may have changed.
 */
public final class EntryStatItem implements Model {
    private final String label;
    private final String subtitle;
    private final int count;
    private final int position;
    private final int total;

    /**
     * Constructs a new {@link EntryStatItem} instance.
     */
    public EntryStatItem(int count, int position, int total, String label, String subtitle) {
        this.count = count;
        this.position = position;
        this.total = total;
        this.label = label;
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public long getItemId() {
        return position;
    }

    @Override
    public long getContentHash() {
        // All five fields feed the hash. label must be non-null, while a null subtitle adds 0. The
        // int result is widened to long.
        int result = count;
        result = 31 * result + position;
        result = 31 * result + total;
        result = 31 * result + label.hashCode();
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        return result;
    }
}

package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * A row in the entry stats list. Its id is its color resource, so two items with the same color
 * count as the same row whose content may have changed.
 */
public final class EntryStatItem implements Model {
    private final String value;
    private final String entryId;
    private final int iconRes;
    private final int colorRes;
    private final int titleRes;

    /**
     * Constructs a new {@link EntryStatItem} instance.
     */
    public EntryStatItem(int iconRes, int colorRes, int titleRes, String value, String entryId) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.titleRes = titleRes;
        this.value = value;
        this.entryId = entryId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getValue() {
        return value;
    }

    public String getEntryId() {
        return entryId;
    }

    @Override
    public long getItemId() {
        return colorRes;
    }

    @Override
    public long getContentHash() {
        // All five fields feed the hash. value must be non-null, while a null entryId adds 0. The
        // int result is widened to long.
        int result = iconRes;
        result = 31 * result + colorRes;
        result = 31 * result + titleRes;
        result = 31 * result + value.hashCode();
        result = 31 * result + (entryId != null ? entryId.hashCode() : 0);
        return result;
    }
}

/*
 * Carries one row of the entry list. Its final fields are set by the constructor, and time,
 * progressText and progress may be set afterwards. getItemId depends on key alone, while
 * getContentHash mixes every field, so changing any field gives a new content hash under the same
 * id.
 */
package progression.bodytracker.ui.home.fragments.entrylist.adapter.binder.model;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class EntryListItem implements Model {

    public final String key;
    public final int iconResId;
    public final CharSequence date;
    public final String value;
    public final long timestamp;
    public final float amount;

    public CharSequence time;
    public String progressText;
    public float progress;

    public EntryListItem(String key, int iconResId, CharSequence date, String value, long timestamp, float amount) {
        this.key = key;
        this.iconResId = iconResId;
        this.date = date;
        this.value = value;
        this.timestamp = timestamp;
        this.amount = amount;
    }

    @Override
    public long getItemId() {
        return key.hashCode();
    }

    @Override
    public long getContentHash() {
        // key, date and value are dereferenced here, so each must be non-null. A null time or
        // progressText, or a zero progress or amount, adds 0 at its step.
        int result = key.hashCode();
        result = 31 * result + iconResId;
        result = 31 * result + date.hashCode();
        result = 31 * result + value.hashCode();
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (progressText != null ? progressText.hashCode() : 0);
        result = 31 * result + (progress != +0.0f ? Float.floatToIntBits(progress) : 0);
        // XOR of the upper and lower 32 bits folds the long timestamp into an int.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (amount != +0.0f ? Float.floatToIntBits(amount) : 0);
        return result;
    }
}

package progression.bodytracker.ui.daydetails.adapter.binder.items;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * Row model for one measurement value. The progress fields stay mutable and can be set after
 * construction.
 */
public class EntryItem implements Model {

    private final String entryId;
    private final Measurement measurement;
    private final float baseValue;
    private final String valueText;
    private final long timestamp;

    private float progressValue;
    private String progressText;

    public EntryItem(String entryId, Measurement measurement, float baseValue, long timestamp, String valueText) {
        this.entryId = entryId;
        this.measurement = measurement;
        this.baseValue = baseValue;
        this.valueText = valueText;
        this.timestamp = timestamp;
    }

    @Override
    public long getItemId() {
        // Identity depends only on the entry id string, so items with equal ids share an
        // item id. The int hash is widened to long.
        return entryId.hashCode();
    }

    public String getEntryId() {
        return entryId;
    }

    @Override
    public long getContentHash() {
        // Covers every shown field but not entryId, so a change in progress alone counts as
        // changed content. measurement and valueText must not be null.
        int result = measurement.hashCode();
        result = 31 * result + valueText.hashCode();
        // Folds the long into an int by xoring its upper and lower halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        // -0.0f compares equal to +0.0f, so both zeros hash to 0.
        result = 31 * result + (baseValue != +0.0f ? Float.floatToIntBits(baseValue) : 0);
        result = 31 * result + (progressValue != +0.0f ? Float.floatToIntBits(progressValue) : 0);
        result = 31 * result + (progressText != null ? progressText.hashCode() : 0);
        return result;
    }

    public Measurement getMeasurement() {
        return measurement;
    }

    public String getValueText() {
        return valueText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public float getProgressValue() {
        return progressValue;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }
}

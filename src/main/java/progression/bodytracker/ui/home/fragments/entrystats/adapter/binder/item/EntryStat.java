package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item;

public final class EntryStat {

    private final float position;
    private final float value;
    private final String label;

    /**
     * Constructs a new {@link EntryStat} instance.
     */
    public EntryStat(float position, float value, String label) {
        this.position = position;
        this.value = value;
        this.label = label;
    }

    public float getPosition() {
        return position;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f compare equal to +0.0f, so either zero hashes as 0. label must
        // be non-null.
        int result = (position != +0.0f ? Float.floatToIntBits(position) : 0);
        result = 31 * result + (value != +0.0f ? Float.floatToIntBits(value) : 0);
        result = 31 * result + label.hashCode();
        return result;
    }
}

package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item;

public final class EntryStat {

    private final float bmi;
    private final float weight;
    private final String category;

    /**
     * Constructs a new {@link EntryStat} instance.
     */
    public EntryStat(float bmi, float weight, String category) {
        this.bmi = bmi;
        this.weight = weight;
        this.category = category;
    }

    public float getBmi() {
        return bmi;
    }

    public float getWeight() {
        return weight;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f compare equal to +0.0f, so either zero hashes as 0. category must
        // be non-null.
        int result = (bmi != +0.0f ? Float.floatToIntBits(bmi) : 0);
        result = 31 * result + (weight != +0.0f ? Float.floatToIntBits(weight) : 0);
        result = 31 * result + category.hashCode();
        return result;
    }
}

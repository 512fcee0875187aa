/*
 * Holds the preformatted BMI text, the weight text and a highlight color for one BMI row.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class BmiItem implements Model {

    private final String bmi;
    private final String weight;
    private final int color;

    public BmiItem(String bmi, String weight, int color) {
        this.bmi = bmi;
        this.weight = weight;
        this.color = color;
    }

    public String getBmi() {
        return bmi;
    }

    public String getWeight() {
        return weight;
    }

    public int getColor() {
        return color;
    }

    @Override
    public long getItemId() {
        // The color doubles as the row id, so two items with the same color share an id.
        return color;
    }

    @Override
    public long getContentHash() {
        // All three fields feed the hash, and bmi and weight must be non-null because hashCode is
        // called on them.
        int result = bmi.hashCode();
        result = 31 * result + weight.hashCode();
        result = 31 * result + color;
        return result;
    }
}

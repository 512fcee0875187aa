/*
 * Carries two flags that tell whether weight and whether height are missing, for a row whose
 * content depends on which data is absent.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class FlagPair implements Model {

    private final boolean weightMissing;
    private final boolean heightMissing;

    public FlagPair(boolean weightMissing, boolean heightMissing) {
        this.weightMissing = weightMissing;
        this.heightMissing = heightMissing;
    }

    public boolean isWeightMissing() {
        return weightMissing;
    }

    public boolean isHeightMissing() {
        return heightMissing;
    }

    @Override
    public long getItemId() {
        // The id is a constant 0, so the row keeps one identity while the flags change, and only
        // the content hash tells the states apart.
        return 0;
    }

    @Override
    public long getContentHash() {
        // Packs the two flags into one of four values: 0 for neither, 1 for height, 31 for weight,
        // 32 for both.
        int result = weightMissing ? 1 : 0;
        result = 31 * result + (heightMissing ? 1 : 0);
        return result;
    }
}

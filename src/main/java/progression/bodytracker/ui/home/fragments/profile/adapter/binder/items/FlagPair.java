package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class FlagPair implements Model {

    private final boolean first;
    private final boolean second;

    public FlagPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isSecond() {
        return second;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getContentHash() {
        // Packs the two flags into one of four values: 0 for neither, 1 for second, 31 for first,
        // 32 for both.
        int result = first ? 1 : 0;
        result = 31 * result + (second ? 1 : 0);
        return result;
    }
}

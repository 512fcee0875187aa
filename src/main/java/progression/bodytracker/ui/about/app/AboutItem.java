/*
 * Immutable model for one About row; its id doubles as the adapter item id.
 */
package progression.bodytracker.ui.about.app;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * A row of the About list: an action id, an icon and a label.
 */
final class AboutItem implements Model {
    private final int id;
    private final int iconRes;
    private final int textRes;

    AboutItem(int id, int iconRes, int textRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    int getId() {
        return id;
    }

    int getIconRes() {
        return iconRes;
    }

    int getTextRes() {
        return textRes;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public long getContentHash() {
        // Mixes the three ints in long arithmetic, so large resource ids do not overflow; ids 1, 2
        // and 3 give 31 × 33 + 3 = 1026.
        return 31L * (31L * id + iconRes) + textRes;
    }
}

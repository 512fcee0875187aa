/*
 * Builds the fixed list of upgrade benefits shown on the purchase screen. Each entry stores only
 * resource ids and resolves its color and texts through whatever Context the caller passes, so the
 * list itself holds no Context and can be built before any view exists.
 */
package progression.bodytracker.ui.upgrade.purchase.benefit;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.R;

public final class BenefitList {

    /**
     * Returns a new fixed-size list of four items on every call, in the order written here;
     * Arrays.asList rejects add and remove on it.
     */
    public List<BenefitItem> getBenefits() {
        return Arrays.asList(
                new BenefitItemImpl(
                        R.drawable.ic_star_black_24dp,
                        R.color.grey_blue,
                        R.string.upgrade_benefit_graph,
                        R.string.upgrade_benefit_graph_description
                ),
                new BenefitItemImpl(
                        R.drawable.ic_group_work_black_24dp,
                        R.color.purple,
                        R.string.upgrade_benefit_theme,
                        R.string.upgrade_benefit_theme_description
                ),
                new BenefitItemImpl(
                        R.drawable.ic_color_lens_black_24dp,
                        R.color.navy_blue,
                        R.string.upgrade_benefit_change_the_world,
                        R.string.upgrade_benefit_change_the_world_description
                ),
                new BenefitItemImpl(
                        R.drawable.ic_favorite_black_24dp,
                        R.color.red,
                        R.string.upgrade_benefit_forever,
                        R.string.upgrade_benefit_forever_description
                )
        );
    }

    /**
     * Immutable holder of four resource ids; nothing is resolved until a getter receives a
     * Context.
     */
    private final static class BenefitItemImpl implements BenefitItem {

        private final int iconRes;
        private final int colorRes;
        private final int titleRes;
        private final int descriptionRes;

        BenefitItemImpl(int iconRes, int colorRes, int titleRes, int descriptionRes) {
            this.iconRes = iconRes;
            this.colorRes = colorRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public int getColor(Context context) {
            // ContextCompat.getColor turns the color resource id into a color value for the given
            // Context.
            return android.support.v4.content.ContextCompat.getColor(context, colorRes);
        }

        @Override
        public String getTitle(Context context) {
            // The string is looked up at call time, so it follows the resources of the Context
            // passed in.
            return context.getString(titleRes);
        }

        @Override
        public String getDescription(Context context) {
            return context.getString(descriptionRes);
        }
    }
}

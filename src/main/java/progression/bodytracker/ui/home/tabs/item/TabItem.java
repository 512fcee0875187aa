package progression.bodytracker.ui.home.tabs.item;

import progression.bodytracker.ui.home.fragments.base.HomeFragmentBase;

/**
 * Immutable tab specification containing the title, icon and fragment class.
 */
public final class TabItem {

    private final int iconRes;
    /**
     * A value of 0 marks a tab without a title.
     */
    private final int titleRes;
    /**
     * Passed to setScreen by TabsPresenter when the tab is shown.
     */
    private final String tag;
    private final Class<? extends HomeFragmentBase> fragmentClass;

    /**
     * Creates a new immutable tab item.
     *
     * @param iconRes the drawable resource id of the tab icon
     * @param titleRes the string resource id of the tab title
     * @param fragmentClass the fragment class of this tab item
     * @param tag the tag reported when this tab is shown
     */
    public TabItem(int iconRes, int titleRes, Class<? extends HomeFragmentBase> fragmentClass,
                   String tag) {
        this.iconRes = iconRes;
        // Callers pass 0 rather than a resource id to mean "no title", which hasTitle relies on.
        this.titleRes = titleRes;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }

    /**
     * @return the tab icon resource id
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * @return the tab title resource id
     */
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * @return true if the tab has a title
     */
    public boolean hasTitle() {
        // False for the list and stats tabs, which pass 0. The presenter then shows the
        // measurement name instead.
        return titleRes != 0;
    }

    public String getTag() {
        return tag;
    }

    /**
     * @return the tab fragment class
     */
    public Class<? extends HomeFragmentBase> getFragmentClass() {
        return fragmentClass;
    }
}

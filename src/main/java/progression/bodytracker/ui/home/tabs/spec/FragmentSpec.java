package progression.bodytracker.ui.home.tabs.spec;

import progression.bodytracker.ui.home.fragments.base.HomeFragmentBase;

/**
 * Immutable tab specification containing the fragment class.
 */
public final class FragmentSpec {

    /**
     * Not checked for null.
     */
    private final Class<? extends HomeFragmentBase> fragmentClass;

    /**
     * Creates a new immutable fragment spec.
     *
     * @param fragmentClass the fragment class of this spec
     */
    public FragmentSpec(Class<? extends HomeFragmentBase> fragmentClass) {
        // The class is stored as given. Nothing here creates an instance of it.
        this.fragmentClass = fragmentClass;
    }

    /**
     * @return the tab fragment class
     */
    public Class<? extends HomeFragmentBase> getFragmentClass() {
        return fragmentClass;
    }
}

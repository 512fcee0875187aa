/*
 * Predicate that decides whether a given home fragment is accepted.
 */
package progression.bodytracker.ui.home;

import progression.bodytracker.ui.home.fragments.base.HomeFragmentBase;

public interface FragmentFilter {
  boolean accept(HomeFragmentBase fragment);
}

/*
 * State-list drawable that shows the same drawable in every state. When the state changes it sets
 * alpha to 255 if state_selected is present and to 77 otherwise.
 */
package progression.bodytracker.ui.home.tabs;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.StateSet;

public class SelectedTabDrawable extends StateListDrawable {

  /**
   * The empty state set matches any state, so adding it after the selected state makes it the
   * fallback.
   */
  private static final int[] unselectedState = StateSet.NOTHING;
  private static final int[] selectedState = {android.R.attr.state_selected};

  public SelectedTabDrawable(Drawable drawable) {
    addState(selectedState, drawable);
    addState(unselectedState, drawable);
  }

  @Override
  protected boolean onStateChange(int[] stateSet) {
    boolean selected = false;
    for (int state : stateSet) {
      if (android.R.attr.state_selected == state) {
        selected = true;
        break;
      }
    }
    // unselected tabs are drawn with reduced alpha
    float alpha = selected ? 255 : 77;
    boolean changed = false;
    if (DrawableCompat.getAlpha(this) != alpha) {
      setAlpha(selected ? 255 : 77);
      changed = true;
    }
    // Reports a change if either the alpha or the state-list match changed, so the view redraws.
    return super.onStateChange(stateSet) || changed;
  }

}

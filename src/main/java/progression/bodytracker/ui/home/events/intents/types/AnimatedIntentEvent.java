/*
 * Intent event with a flag that decides whether HomeActivity launches with the FAB shared-element
 * transition or with default options.
 */
package progression.bodytracker.ui.home.events.intents.types;

import android.content.Intent;

import progression.bodytracker.ui.home.events.intents.IntentEvent;

public class AnimatedIntentEvent extends IntentEvent {

  private final boolean animated;

  public AnimatedIntentEvent(Intent intent, boolean animated) {
    super(intent);
    this.animated = animated;
  }

  public boolean isAnimated() {
    return animated;
  }

}

/*
 * Intent event that HomeActivity launches with FAB and navigation-bar shared elements on Lollipop
 * or later.
 */
package progression.bodytracker.ui.home.events.intents.types;

import android.content.Intent;

import progression.bodytracker.ui.home.events.intents.IntentEvent;

public class TransitionIntentEvent extends IntentEvent {

  public TransitionIntentEvent(Intent intent) {
    super(intent);
  }

}

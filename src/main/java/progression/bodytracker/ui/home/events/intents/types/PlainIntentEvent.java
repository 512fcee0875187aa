/*
 * Intent event that HomeActivity always launches with default transition options.
 */
package progression.bodytracker.ui.home.events.intents.types;

import android.content.Intent;

import progression.bodytracker.ui.home.events.intents.IntentEvent;

public class PlainIntentEvent extends IntentEvent {

  public PlainIntentEvent(Intent intent) {
    super(intent);
  }

}

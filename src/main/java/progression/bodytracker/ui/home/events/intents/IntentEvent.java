/*
 * Base event that carries an Intent for a subscriber to start an activity with.
 */
package progression.bodytracker.ui.home.events.intents;

import android.content.Intent;

public abstract class IntentEvent {

  private final Intent intent;

  public IntentEvent(Intent intent) {
    this.intent = intent;
  }

  public Intent getIntent() {
    return intent;
  }

}

/*
 * Counts nested start and stop calls for syncing and tells its listener only when the state flips
 * between idle and syncing. isSyncing is true while the count is above zero.
 */
package progression.bodytracker.sync;

import java.util.concurrent.atomic.AtomicInteger;

public final class SyncActivityTracker implements SyncActivity {

  private final ActivityListener listener;
  /**
   * Stays null until the first setSyncing(true); a stop before that leaves it null and changes
   * nothing.
   */
  private AtomicInteger counter;

  public SyncActivityTracker(ActivityListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean isSyncing() {
    return counter != null && counter.get() > 0;
  }

  @Override
  public void setSyncing(boolean syncing) {
    final boolean wasSyncing = isSyncing();
    if (syncing && counter == null) {
      counter = new AtomicInteger(0);
    }
    if (syncing) {
      counter.getAndIncrement();
    } else {
      if (counter != null) {
        counter.getAndDecrement();
      }
    }
    // The listener hears only a change of state: with a count of 2, setSyncing(false) leaves 1
    // and stays quiet.
    if (wasSyncing != isSyncing()) {
      listener.onChanged(this);
    }
  }

  public interface ActivityListener {
    void onChanged(SyncActivityTracker syncActivity);
  }
}

/*
 * Reports whether syncing is under way and takes start/stop signals.
 */
package progression.bodytracker.sync;

public interface SyncActivity {
  boolean isSyncing();
  void setSyncing(boolean syncing);
}

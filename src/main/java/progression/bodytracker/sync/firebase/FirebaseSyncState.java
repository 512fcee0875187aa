/*
 * Sync state plus the time of the last completed sync.
 */
package progression.bodytracker.sync.firebase;

import progression.bodytracker.sync.SyncActivity;

public interface FirebaseSyncState extends SyncActivity {
  long getLastSyncTimestamp();
}

/*
 * Google Fit syncing interface that adds nothing to SyncActivity.
 */
package progression.bodytracker.sync.googlefit;

import progression.bodytracker.sync.SyncActivity;

public interface GoogleFitSyncer extends SyncActivity {
}

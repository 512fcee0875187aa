/*
 * Common contract for queued sync work that runs against a connected API client and reports
 * success as a boolean.
 */
package progression.bodytracker.sync.googlefit.data.step;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

public interface SyncStep {

    boolean execute(final Context context, final GoogleApiClient apiClient);

}

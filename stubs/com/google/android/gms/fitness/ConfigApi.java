// Stand-in for Play services Fitness (Google Fit), not the real library.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface ConfigApi {

    PendingResult<Status> disableFit(GoogleApiClient client);
}

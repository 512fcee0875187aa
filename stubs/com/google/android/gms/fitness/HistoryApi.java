// Stand-in for Play services Fitness (Google Fit), not the real library.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResult;

public interface HistoryApi {

    PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet);

    PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request);

    PendingResult<Status> updateData(GoogleApiClient client, DataUpdateRequest request);

    PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request);
}

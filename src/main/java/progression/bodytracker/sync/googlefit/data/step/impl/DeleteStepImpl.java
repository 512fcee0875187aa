/*
 * Queues one Google Fit delete request per deleted entry and sends them one at a time when
 * executed. Each request covers the measurement's data type over a narrow window around the
 * entry's timestamp.
 */
package progression.bodytracker.sync.googlefit.data.step.impl;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.request.DataDeleteRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.sync.googlefit.data.GoogleFitUtils;
import progression.bodytracker.sync.googlefit.data.step.DeleteStep;

public final class DeleteStepImpl implements DeleteStep {

    private final List<DataDeleteRequest> mRequests;

    public DeleteStepImpl() {
        mRequests = new ArrayList<>(1);
    }

    @Override
    public void deleteEntry(final Measurement m, final long t) {
        // The window runs from one millisecond before the timestamp to one millisecond after it.
        // For t = 5000, the range is 4999 to 5001 ms.
        mRequests.add(new DataDeleteRequest.Builder()
                .addDataType(GoogleFitUtils.dataTypeFor(m))
                .setTimeInterval(t - 1, t + 1, TimeUnit.MILLISECONDS)
                .build()
        );
    }

    @Override
    public boolean execute(final Context context, final GoogleApiClient apiClient) {
        boolean allSuccessful = true;
        for (DataDeleteRequest request : mRequests) {
            // Each call blocks for up to 60 units of GoogleFitUtils.TIME_UNIT. A failed request is
            // logged and turns the result false, but the loop keeps going with the next request.
            Status status =
                    Fitness.HistoryApi.deleteData(apiClient, request)
                            .await(60L, GoogleFitUtils.TIME_UNIT);

            GoogleFitUtils.logStatus(status, "Delete entry");
            allSuccessful &= status.isSuccess();
        }
        return allSuccessful;
    }

}

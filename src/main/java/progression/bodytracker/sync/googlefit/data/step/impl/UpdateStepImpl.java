/*
 * Turns each updated value into its own Google Fit update request and sends the requests one after
 * another when executed. Unlike the insert step, this step does not group values. Every
 * updateEntry call builds a fresh data set holding one point and wraps it in a request whose time
 * interval starts and ends at that point's timestamp.
 */
package progression.bodytracker.sync.googlefit.data.step.impl;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.sync.googlefit.data.GoogleFitUtils;
import progression.bodytracker.sync.googlefit.data.dataset.DataSetFactory;
import progression.bodytracker.sync.googlefit.data.step.UpdateStep;

public final class UpdateStepImpl implements UpdateStep {

    private final DataSetFactory mDataSetFactory;

    /**
     * Holds one request per updateEntry call, kept in the order the calls were made.
     */
    private final List<DataUpdateRequest> mPendingRequests;

    public UpdateStepImpl(final DataSetFactory dataSetFactory) {
        mPendingRequests = new ArrayList<>(1);
        mDataSetFactory = dataSetFactory;
    }

    @Override
    public void updateEntry(final String entryId, final Measurement m, final long timestamp,
                           final float value) {
        // A new set is created on every call, so two updates for the same measurement become two
        // separate requests.
        DataSet dataSet = mDataSetFactory.createDataSet(m);
        GoogleFitUtils.insertPoint(dataSet, timestamp, value);
        mPendingRequests.add(new DataUpdateRequest.Builder()
                .setDataSet(dataSet)
                .setTimeInterval(timestamp, timestamp, TimeUnit.MILLISECONDS)
                .build());
    }

    @Override
    public boolean execute(final Context context, final GoogleApiClient apiClient) {
        boolean allSuccessful = true;
        // Requests are sent in queue order, and each one blocks for up to 60 units of
        // GoogleFitUtils.TIME_UNIT. A failure is logged and turns the result false, but the loop
        // does not stop.
        for (DataUpdateRequest request : mPendingRequests) {
            Status status =
                    Fitness.HistoryApi.updateData(apiClient, request)
                            .await(60L, GoogleFitUtils.TIME_UNIT);

            GoogleFitUtils.logStatus(status, "Update entry");
            allSuccessful &= status.isSuccess();
        }
        return allSuccessful;
    }

}

/*
 * Collects new values into one data set per measurement and inserts each set with a single call
 * when executed. Points added for the same measurement id share a set, so three values for one
 * measurement and one value for another produce two insert calls.
 */
package progression.bodytracker.sync.googlefit.data.step.impl;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.sync.googlefit.data.GoogleFitUtils;
import progression.bodytracker.sync.googlefit.data.dataset.DataSetFactory;
import progression.bodytracker.sync.googlefit.data.step.InsertStep;

public class InsertStepImpl implements InsertStep {

    private final DataSetFactory mDataSetFactory;

    /**
     * Keyed by Measurement.getId(). Each value is a data set the factory created on first use of
     * that id, holding every point queued for it so far.
     */
    private final SparseArray<DataSet> mPendingSets;

    public InsertStepImpl(final DataSetFactory dataSetFactory) {
        mPendingSets = new SparseArray<>(1);
        mDataSetFactory = dataSetFactory;
    }

    @Override
    public void insertEntry(final String entryId, final Measurement m, final long timestamp, final float value) {
        final int id = m.getId();
        DataSet dataSet = mPendingSets.get(id);
        // On the first value for this measurement, create its set and remember it so later values
        // join the same set.
        if (dataSet == null) {
            dataSet = mDataSetFactory.createDataSet(m);
            mPendingSets.put(id, dataSet);
        }
        GoogleFitUtils.insertPoint(dataSet, timestamp, value);
    }

    @Override
    public boolean execute(final Context context, final GoogleApiClient apiClient) {
        boolean allSuccessful = true;
        // Sets are sent in ascending measurement id order. A failure is logged and turns the
        // result false, but it does not stop the remaining inserts.
        for (int i = 0, count = mPendingSets.size(); i < count; i++) {
            DataSet dataSet = mPendingSets.valueAt(i);
            Status status =
                    Fitness.HistoryApi.insertData(apiClient, dataSet)
                            .await(60L, GoogleFitUtils.TIME_UNIT);

            GoogleFitUtils.logStatus(status, "Add entry");
            allSuccessful &= status.isSuccess();
        }
        return allSuccessful;
    }

}

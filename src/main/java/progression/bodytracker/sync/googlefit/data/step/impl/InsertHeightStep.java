/*
 * Sends a single height value to Google Fit as a new point stamped with the time of execution.
 * setHeight stores the height in meters. Until it is set, the height stays zero, and in that case
 * execute only logs a warning and reports failure. The data set comes from the factory's
 * height-specific source.
 */
package progression.bodytracker.sync.googlefit.data.step.impl;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;

import java.util.concurrent.TimeUnit;

import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.sync.googlefit.data.GoogleFitUtils;
import progression.bodytracker.sync.googlefit.data.dataset.DataSetFactory;
import progression.bodytracker.sync.googlefit.data.step.SyncStep;
import timber.log.Timber;

public class InsertHeightStep implements SyncStep {

    private final DataSetFactory mDataSetFactory;
    /**
     * Meters. A value of 0 means no height was set, which makes execute skip the insert.
     */
    private float mHeight;

    public InsertHeightStep(final DataSetFactory dataSetFactory) {
        mDataSetFactory = dataSetFactory;
    }

    @Override
    public boolean execute(final Context context, final GoogleApiClient apiClient) {
        boolean successful = false;
        // An unset height returns false without contacting Google Fit. A step fetched from
        // StepFactory but never given a height therefore makes executeSteps return false.
        if (mHeight == 0f) {
            Timber.w("height == 0");
        } else {
            DataSet dataSet = mDataSetFactory.createHeightDataSet();
            DataPoint dataPoint = dataSet.createDataPoint();
            dataPoint.getValue(Field.FIELD_HEIGHT).setFloat(mHeight);
            dataPoint.setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            dataSet.add(dataPoint);
            // Blocks for up to 60 units of GoogleFitUtils.TIME_UNIT before the status is read.
            Status status =
                    Fitness.HistoryApi.insertData(apiClient, dataSet)
                            .await(60L, GoogleFitUtils.TIME_UNIT);

            GoogleFitUtils.logStatus(status, "Insert Height");
            successful = status.isSuccess();
        }
        return successful;
    }

    /**
     * Sets the height in the given {@link LengthUnit}. It is kept in meters and inserted as a
     * single entry with the current time when this step executes.
     */
    public void setHeight(final LengthUnit lengthUnit, final float height) {
        mHeight = lengthUnit.toMeters(height);
    }

}

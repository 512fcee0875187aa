package progression.bodytracker.sync.googlefit.data.dataset;

import com.google.android.gms.fitness.data.DataSet;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * Builds the data sets that sync steps fill with points before sending them.
 */
public interface DataSetFactory {

    /**
     * @return the {@link DataSet} used for the height
     */
    DataSet createHeightDataSet();

    /**
     * @return a {@link DataSet} for the given measurement
     */
    DataSet createDataSet(final Measurement m);

}

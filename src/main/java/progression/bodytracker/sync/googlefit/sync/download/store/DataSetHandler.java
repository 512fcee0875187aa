/*
 * Receives downloaded data sets one at a time, then flush completes the batch.
 */
package progression.bodytracker.sync.googlefit.sync.download.store;

import android.support.annotation.NonNull;

import com.google.android.gms.fitness.data.DataSet;

public interface DataSetHandler {
    void addDataSet(@NonNull DataSet dataSet);

    void flush();
}

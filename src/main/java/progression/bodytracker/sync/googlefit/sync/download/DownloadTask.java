/*
 * Reads weight, body fat percentage and height history from Google Fit for one fixed millisecond
 * window and hands the results to an EntryDataSetHandler for storage. doSync builds the read
 * request from the window and the server-query flag, then waits for the read. On success it
 * records endMillis as the last download timestamp on the GoogleFitInstance. A failed read status
 * returns false and leaves both stored data and the timestamp alone. setEnableServerQueries only
 * has an effect if it is called before the sync runs, because the flag is read only when the
 * request is built.
 */
package progression.bodytracker.sync.googlefit.sync.download;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.sync.GoogleFitSync;
import progression.bodytracker.sync.googlefit.sync.download.store.DataSetHandler;
import progression.bodytracker.sync.googlefit.sync.download.store.EntryDataSetHandler;
import timber.log.Timber;

public class DownloadTask extends GoogleFitSync {

    /**
     * The window bounds are set once at construction. Both are epoch milliseconds passed straight
     * to the request's time range.
     */
    private final long startMillis;
    private final long endMillis;
    /**
     * Defaults to false, so a task asks the server for history only when a caller opts in.
     */
    private boolean enableServerQueries;

    public DownloadTask(Context context, long startMillis, long endMillis) {
        super(context);
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    protected boolean doSync(@NonNull GoogleFitInstance googleFitInstance, @NonNull GoogleApiClient client) {
        // Build a data read request
        DataReadRequest request = buildRequest(enableServerQueries, startMillis, endMillis);

        boolean success = readData(client, request);
        if (success) {
            // Stamped with endMillis, the end of what was read. IncrementalDownloadJob starts its
            // next window from this value.
            googleFitInstance.setLastDownloadTimestamp(endMillis);
        }

        return success;
    }

    private boolean readData(@NonNull GoogleApiClient client, @NonNull DataReadRequest request) {
        // Blocks the calling thread for up to 60 seconds while the read completes.
        DataReadResult dataReadResult = Fitness.HistoryApi.readData(client, request).await(60, TimeUnit.SECONDS);

        if (!dataReadResult.getStatus().isSuccess()) {
            Timber.e("Download failed: ReadData failure: %s", dataReadResult.getStatus());
            return false;
        }

        List<DataSet> dataSets = dataReadResult.getDataSets();

        // A null or empty list of sets still counts as success, so the last download timestamp
        // advances even when nothing was found.
        if (dataSets != null && !dataSets.isEmpty()) {
            Timber.i("Downloaded %d DataSets", dataSets.size());
            DataSetHandler dataSetHandler = new EntryDataSetHandler(getContext());

            for (DataSet dataSet : dataSets) {
                dataSetHandler.addDataSet(dataSet);
            }

            // flush runs once, after every data set has been added, rather than once per set.
            dataSetHandler.flush();
        }

        return true;
    }

    public void setEnableServerQueries(boolean enable) {
        enableServerQueries = enable;
    }

    /**
     * All three data types are asked for in one request. The handler later routes each returned
     * set by its type, so height is read in the same pass as the entries.
     */
    private static DataReadRequest buildRequest(boolean enableServerQueries, long startMillis, long endMillis) {
        DataReadRequest.Builder builder = new DataReadRequest.Builder()
                .setTimeRange(startMillis, endMillis, TimeUnit.MILLISECONDS)
                .read(DataType.TYPE_WEIGHT)
                .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
                .read(DataType.TYPE_HEIGHT);

        if (enableServerQueries) {
            builder.enableServerQueries();
        }

        return builder.build();
    }
}

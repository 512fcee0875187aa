// Stand-in for the Google Fit history service, not the real library: the data points of this
// machine, kept in memory. Inserted points are read back by data type and time range (both ends
// included, oldest first); an update replaces the points of its type in its interval; a delete
// removes the points of its types in its interval.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class HistoryStore implements HistoryApi {

    private static final TimeUnit NANOS = TimeUnit.NANOSECONDS;

    /**
     * One list serves every client and account for the life of the process, whereas the real
     * history is kept per signed-in Google account.
     */
    private final List<DataPoint> points = new ArrayList<>();

    static void checkClient(GoogleApiClient client, Api<?> api) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        if (!client.hasConnectedApi(api)) {
            throw new IllegalArgumentException("GoogleApiClient is not configured to use " + api);
        }
    }

    @Override
    public synchronized PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        checkClient(client, Fitness.HISTORY_API);
        points.addAll(dataSet.getDataPoints());
        return success();
    }

    @Override
    public synchronized PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request) {
        checkClient(client, Fitness.HISTORY_API);
        remove(request.getDataTypes(), request.getStartTime(NANOS), request.getEndTime(NANOS));
        return success();
    }

    @Override
    public synchronized PendingResult<Status> updateData(GoogleApiClient client, DataUpdateRequest request) {
        checkClient(client, Fitness.HISTORY_API);
        DataSet dataSet = request.getDataSet();
        remove(Collections.singletonList(dataSet.getDataType()), request.getStartTime(NANOS), request.getEndTime(NANOS));
        points.addAll(dataSet.getDataPoints());
        return success();
    }

    @Override
    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        checkClient(client, Fitness.HISTORY_API);
        List<DataPoint> sorted = new ArrayList<>(points);
        Collections.sort(sorted, new Comparator<DataPoint>() {
            @Override
            public int compare(DataPoint a, DataPoint b) {
                long ta = a.getTimestamp(NANOS);
                long tb = b.getTimestamp(NANOS);
                return ta < tb ? -1 : ta == tb ? 0 : 1;
            }
        });
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            DataSet dataSet = DataSet.create(new DataSource.Builder().setDataType(type).setType(0).build());
            for (DataPoint point : sorted) {
                if (matches(point, Collections.singletonList(type),
                        request.getStartTime(NANOS), request.getEndTime(NANOS))) {
                    dataSet.add(point);
                }
            }
            dataSets.add(dataSet);
        }
        return new PendingResult<>(new DataReadResult(dataSets, new Status(0)));
    }

    private void remove(List<DataType> types, long start, long end) {
        for (Iterator<DataPoint> it = points.iterator(); it.hasNext(); ) {
            if (matches(it.next(), types, start, end)) {
                it.remove();
            }
        }
    }

    private static boolean matches(DataPoint point, List<DataType> types, long start, long end) {
        long time = point.getTimestamp(NANOS);
        return types.contains(point.getDataType()) && time >= start && time <= end;
    }

    private static PendingResult<Status> success() {
        return new PendingResult<>(new Status(0));
    }
}

// Stand-in for Play services Fitness (Google Fit), not the real library: the data types and the
// time range that a read or a delete request names.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

abstract class TimeRangeRequest {

    private final List<DataType> dataTypes;
    private final long startMillis;
    private final long endMillis;

    TimeRangeRequest(List<DataType> dataTypes, long startMillis, long endMillis) {
        this.dataTypes = Collections.unmodifiableList(new ArrayList<>(dataTypes));
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }
}

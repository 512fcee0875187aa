// Stand-in for Play services Fitness (Google Fit), not the real library: which data types to
// delete in which time interval.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataDeleteRequest extends TimeRangeRequest {

    private DataDeleteRequest(Builder builder) {
        super(builder.dataTypes, builder.startMillis, builder.endMillis);
    }

    public static final class Builder {

        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;

        public Builder addDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(startTime);
            endMillis = timeUnit.toMillis(endTime);
            return this;
        }

        public DataDeleteRequest build() {
            // An empty type list passes here and deletes nothing, whereas the real builder rejects
            // a request that marks no data or session for deletion.
            if (startMillis <= 0 || endMillis < startMillis) {
                throw new IllegalStateException("Must specify a valid time interval");
            }
            return new DataDeleteRequest(this);
        }
    }
}

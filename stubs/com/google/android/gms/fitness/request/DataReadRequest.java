// Stand-in for Play services Fitness (Google Fit), not the real library: which data types to
// read in which time range.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest extends TimeRangeRequest {

    private DataReadRequest(Builder builder) {
        super(builder.dataTypes, builder.startMillis, builder.endMillis);
    }

    public static final class Builder {

        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(start);
            endMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        /** All history is on this machine already, so there is no server to ask. */
        public Builder enableServerQueries() {
            return this;
        }

        public DataReadRequest build() {
            if (startMillis <= 0 || endMillis < startMillis) {
                throw new IllegalStateException("Invalid start time: " + startMillis);
            }
            if (dataTypes.isEmpty()) {
                throw new IllegalStateException("Must add at least one data type");
            }
            return new DataReadRequest(this);
        }
    }
}

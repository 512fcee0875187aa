// Stand-in for Play services Fitness (Google Fit), not the real library: a reading of one data
// type at one time.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Value[] values;
    private long timestampNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        values = new Value[dataSource.getDataType().getFields().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value();
        }
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit timeUnit) {
        timestampNanos = timeUnit.toNanos(timestamp);
        return this;
    }

    public long getTimestamp(TimeUnit timeUnit) {
        return timeUnit.convert(timestampNanos, TimeUnit.NANOSECONDS);
    }

    public DataPoint setFloatValues(float... floats) {
        if (floats.length != values.length) {
            throw new IllegalArgumentException("Attempting to insert " + floats.length
                    + " values, but needed " + values.length + ": " + getDataType());
        }
        for (int i = 0; i < floats.length; i++) {
            values[i].setFloat(floats[i]);
        }
        return this;
    }

    public Value getValue(Field field) {
        return values[getDataType().indexOf(field)];
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    @Override
    public String toString() {
        return "DataPoint{" + Arrays.toString(values) + "@" + timestampNanos + " " + dataSource + "}";
    }
}

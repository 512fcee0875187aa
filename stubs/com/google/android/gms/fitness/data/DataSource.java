// Stand-in for Play services Fitness (Google Fit), not the real library: where data points come
// from (data type, raw or derived, name, app and device).
package com.google.android.gms.fitness.data;

/**
 * There is no equals or hashCode here, so two sources built with the same settings are unequal;
 * the real DataSource compares by stream identifier.
 */
public final class DataSource {

    private final DataType dataType;
    private final int type;
    private final String name;
    private final String appPackageName;
    private final Device device;

    private DataSource(Builder builder) {
        dataType = builder.dataType;
        type = builder.type;
        name = builder.name;
        appPackageName = builder.appPackageName;
        device = builder.device;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "DataSource{" + (type == 0 ? "raw" : "derived") + ":" + dataType + ":" + appPackageName
                + ":" + device + ":" + name + "}";
    }

    public static final class Builder {

        private DataType dataType;
        private int type = -1;
        private String name = "";
        private String appPackageName;
        private Device device;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            this.appPackageName = packageName;
            return this;
        }

        public Builder setDevice(Device device) {
            this.device = device;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}

/*
 * Builds empty Google Fit data sets whose data source carries this app's package name and the
 * local device, with the data type taken from the measurement or fixed to height. The package name
 * and device are looked up on first use and kept in fields, so later calls reuse them. Each create
 * call still returns a new DataSet.
 */
package progression.bodytracker.sync.googlefit.data.dataset;

import android.content.Context;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.sync.googlefit.data.GoogleFitUtils;

public final class DefaultDataSetFactory implements DataSetFactory {

    private final Context mContext;
    /**
     * Null until getPackageName first runs. Read it only through that getter, which fills it from
     * the application context.
     */
    private String mPackageName;
    /**
     * Null until getDevice first runs. After that, every data set from this factory shares the
     * same device.
     */
    private Device mDevice;

    public DefaultDataSetFactory(final Context context) {
        mContext = context;
    }

    @Override
    public DataSet createHeightDataSet() {
        // Unlike createDataSet, this source also gets the name "height", and its type does not
        // depend on any measurement.
        return DataSet.create(
                new DataSource.Builder()
                        .setDataType(DataType.TYPE_HEIGHT)
                        .setType(0)
                        .setName("height")
                        .setAppPackageName(getPackageName())
                        .setDevice(getDevice())
                        .build()
        );
    }

    @Override
    public DataSet createDataSet(final Measurement m) {
        return DataSet.create(
                new DataSource.Builder()
                        .setDataType(GoogleFitUtils.dataTypeFor(m))
                        .setType(0)
                        .setAppPackageName(getPackageName())
                        .setDevice(getDevice())
                        .build()
        );
    }

    private String getPackageName() {
        if (mPackageName == null) {
            mPackageName = mContext.getApplicationContext().getPackageName();
        }
        return mPackageName;
    }

    private Device getDevice() {
        if (mDevice == null) {
            mDevice = Device.getLocalDevice(mContext);
        }
        return mDevice;
    }
}

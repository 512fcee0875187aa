// Stand-in for Play services Fitness (Google Fit), not the real library: the device data is
// recorded on.
package com.google.android.gms.fitness.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class Device {

    private final String manufacturer;
    private final String model;
    private final String uid;

    private Device(String manufacturer, String model, String uid) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
    }

    public static Device getLocalDevice(Context context) {
        return new Device(Build.MANUFACTURER, Build.MODEL,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public String toString() {
        return "Device{" + manufacturer + ":" + model + ":" + uid + "}";
    }
}

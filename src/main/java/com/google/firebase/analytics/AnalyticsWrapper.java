/*
 * Thin facade that forwards event logging and the measurement-enabled switch to the event logger
 * of a MeasurementClient, which is either injected or obtained from the client for a Context.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.MeasurementClient;

@SuppressWarnings("unused")
public final class AnalyticsWrapper {
    private final MeasurementClient client;

    /**
     * Rejects a null client up front, so later calls never need a null check.
     */
    public AnalyticsWrapper(MeasurementClient client) {
        Preconditions.checkNotNull(client);
        this.client = client;
    }

    public void logEvent(String eventName, Bundle params) {
        client.getEventLogger().logEvent(eventName, params);
    }

    public void setEnabled(boolean enabled) {
        client.getEventLogger().setMeasurementEnabled(enabled);
    }

    public static class Options {
    }

    public static class Params {
    }

    public static class Callback {
    }

    public static AnalyticsWrapper create(Context context) {
        return MeasurementClient.getInstance(context).getAnalytics();
    }
}

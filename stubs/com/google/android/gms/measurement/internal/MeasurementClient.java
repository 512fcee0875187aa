// Stand-in for Firebase Analytics' measurement internals, not the real library: one client per
// application; while measurement is enabled, events are kept in memory and logged locally,
// otherwise they are dropped.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.analytics.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementClient {

    private static MeasurementClient instance;

    private final Context appContext;
    private final EventLogger eventLogger = new EventLogger();
    private AnalyticsWrapper analytics;

    private MeasurementClient(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized MeasurementClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new MeasurementClient(app);
        }
        return instance;
    }

    public synchronized AnalyticsWrapper getAnalytics() {
        if (analytics == null) {
            analytics = new AnalyticsWrapper(this);
        }
        return analytics;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public static final class EventLogger {

        private final List<Pair<String, Bundle>> events = new ArrayList<>();
        private boolean enabled = true;

        public synchronized void logEvent(String name, Bundle params) {
            if (!enabled) {
                Log.d("MeasurementClient", "Measurement disabled, event dropped: " + name);
                return;
            }
            // Any name and any number of parameters is kept, whereas Firebase Analytics checks
            // names and parameter limits and drops events that break them.
            events.add(Pair.create(name, params == null ? null : new Bundle(params)));
            Log.i("MeasurementClient", "Event: " + name + " " + params);
        }

        public synchronized void setMeasurementEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** The events kept so far, oldest first. */
        public synchronized List<Pair<String, Bundle>> getEvents() {
            return new ArrayList<>(events);
        }
    }
}

/*
 * Carries one entry change from a caller to every selected storage target. Callers fill an Intent
 * through Builder, or wrap it in an EntryAction, and start the service. IntentService then runs
 * onHandleIntent on its worker thread, one Intent at a time in arrival order. There the extras are
 * unpacked, EntryDataSource supplies a writer for each target, every writer receives the change,
 * and only after that does each writer commit through syncAll.
 */
package progression.bodytracker.data.entry.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.data.entry.source.EntryDataSource;
import progression.bodytracker.data.entry.writer.EntryWriter;
import timber.log.Timber;

/**
 * Adds, updates or deletes one entry in each of the given targets, on a worker thread. A target
 * whose writer is not available (signed out) is skipped.
 */
public class EntryInteractorService extends IntentService {

    private static final String PREFIX = "progression.bodytracker.data.entry.service.EntryInteractorService.";

    /**
     * Public so callers can pass them to Builder.action or build; any other action makes
     * onHandleIntent throw.
     */
    public static final String ADD = PREFIX + "ADD";
    public static final String UPDATE = PREFIX + "UPDATE";
    public static final String DELETE = PREFIX + "DELETE";

    private static final String EXTRA_ID = PREFIX + "ID";
    private static final String EXTRA_MEASUREMENT = PREFIX + "MEASUREMENT";
    private static final String EXTRA_TIMESTAMP = PREFIX + "TIMESTAMP";
    private static final String EXTRA_VALUE = PREFIX + "VALUE";
    private static final String EXTRA_TARGETS = PREFIX + "TARGETS";

    public EntryInteractorService() {
        super("EntryInteractorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Timber.e("Intent was null");
            return;
        }
        final String action = intent.getAction();
        // A Builder started without action() leaves the action null, which also ends in this
        // exception.
        if (!ADD.equals(action) && !UPDATE.equals(action) && !DELETE.equals(action)) {
            throw new IllegalArgumentException("Unknown action: " + action);
        }
        final String id = intent.getStringExtra(EXTRA_ID);
        // A missing measurement extra reads as -1 and goes to the registry unchanged; a missing
        // timestamp or value reads as 0.
        final Measurement measurement = MeasurementRegistry.get(intent.getIntExtra(EXTRA_MEASUREMENT, -1));
        final long timestamp = intent.getLongExtra(EXTRA_TIMESTAMP, 0L);
        final float value = intent.getFloatExtra(EXTRA_VALUE, 0f);
        final String[] targets = intent.getStringArrayExtra(EXTRA_TARGETS);

        final EntryDataSource dataSource = new EntryDataSource(this);
        // Every writer gets the change before any commits it, so a writer that reads the stored
        // entry (Google Fit looks up the old time of a moved entry) still finds it as it was.
        final EntryWriter[] writers = new EntryWriter[targets.length];
        // writers[i] stays aligned with targets[i] and holds null for a skipped target, so the
        // commit loop below can log each result under its target name.
        for (int i = 0; i < targets.length; i++) {
            final EntryWriter writer = writers[i] = dataSource.getWriter(targets[i]);
            if (writer == null) {
                continue;
            }
            if (ADD.equals(action)) {
                writer.onEntryAdded(this, id, measurement, timestamp, value);
            } else if (UPDATE.equals(action)) {
                writer.onEntryUpdated(this, id, measurement, timestamp, value);
            } else {
                // Only DELETE can reach this branch, because unknown actions were rejected above;
                // no value is passed.
                writer.onEntryDeleted(this, id, measurement, timestamp);
            }
        }
        // A failed commit is only logged; the other targets are still committed, and nothing is
        // retried.
        for (int i = 0; i < targets.length; i++) {
            if (writers[i] != null) {
                final boolean success = writers[i].syncAll(this);
                Timber.d("%s %s -> %s", action, targets[i], success ? "Success" : "Failure");
            }
        }
        dataSource.close();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Every setter writes straight into the one Intent this Builder owns, and the set* methods are
     * aliases of the short names. build() and start() use that same Intent, so calls made on the
     * Builder afterwards still change what a built EntryAction sends.
     */
    public static class Builder {

        private final Context context;
        private final Intent intent;

        Builder(final Context context) {
            this.context = context;
            this.intent = new Intent(context, EntryInteractorService.class);
        }

        public Builder id(String id) {
            intent.putExtra(EXTRA_ID, id);
            return this;
        }

        public Builder setId(String id) {
            return id(id);
        }

        public Builder measurement(Measurement measurement) {
            // Only the measurement's int id travels in the Intent; onHandleIntent looks the
            // Measurement up again through MeasurementRegistry.
            intent.putExtra(EXTRA_MEASUREMENT, measurement.getId());
            return this;
        }

        public Builder setMeasurement(Measurement measurement) {
            return measurement(measurement);
        }

        public Builder timestamp(long timestamp) {
            intent.putExtra(EXTRA_TIMESTAMP, timestamp);
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            return timestamp(timestamp);
        }

        public Builder value(float value) {
            intent.putExtra(EXTRA_VALUE, value);
            return this;
        }

        public Builder setValue(float value) {
            return value(value);
        }

        /** "local", "google_fit" and/or "firebase". */
        public Builder targets(String... targets) {
            // The order given here is the order in which the targets receive and commit the
            // change.
            intent.putExtra(EXTRA_TARGETS, targets);
            return this;
        }

        public Builder setTargets(String... targets) {
            return targets(targets);
        }

        /** ADD, UPDATE or DELETE. */
        public Builder action(String action) {
            intent.setAction(action);
            return this;
        }

        public EntryAction build(String action) {
            return new EntryAction(context, action(action).intent);
        }

        /**
         * Starts with whatever action has been set; without one, the service throws on the null
         * action.
         */
        public void start() {
            context.startService(intent);
        }
    }
}

/*
 * Implements ProgressView by turning each tracking call into a Firebase Analytics event through
 * AnalyticsWrapper, which it gets from the Context at construction. Most methods build a fresh
 * Bundle holding the caller's arguments under fixed keys. Entry create, edit, delete and
 * measurement selection instead store a measurement type name derived from the measurement's
 * integer id. setEnabled passes straight through to the wrapper, so whether events are recorded is
 * decided there, not here.
 */
package progression.bodytracker;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.AnalyticsWrapper;

import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.mvp.ProgressView;

/**
 * An implementation which sends all data of a {@link ProgressView} to the Firebase
 */
final class FirebaseAnalyticsTracker implements ProgressView
{
    /**
     * Each ProgressView method logs exactly one event with a fixed name; the caller's string
     * goes into a single parameter.
     */
    private final AnalyticsWrapper analytics;

    FirebaseAnalyticsTracker(Context context)
    {
        analytics = AnalyticsWrapper.create(context);
    }

    @Override
    public void trackCreateEntry(Measurement measurement)
    {
        // The three entry events share the key item_name and differ only by event name; an unknown
        // id throws before anything is logged.
        Bundle bundle = createMeasurementBundle("item_name", measurement);
        analytics.logEvent("create_entry", bundle);
    }

    @Override
    public void trackEditEntry(Measurement measurement)
    {
        Bundle bundle = createMeasurementBundle("item_name", measurement);
        analytics.logEvent("edit_entry", bundle);
    }

    @Override
    public void trackDeleteEntry(Measurement measurement)
    {
        Bundle bundle = createMeasurementBundle("item_name", measurement);
        analytics.logEvent("delete_entry", bundle);
    }

    /**
     * The origin string is stored as given; a null from is put into the bundle as a null value.
     */
    @Override
    public void trackStartEditEntry(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("start_edit_entry", bundle);
    }

    @Override
    public void trackStartCreateEntry(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("start_create_entry", bundle);
    }

    @Override
    public void trackViewDayDetails(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("view_day_details", bundle);
    }

    @Override
    public void trackLoadingDuration(String what, long durationMillis) {
        Bundle bundle = new Bundle();
        bundle.putString("what", what);
        // Duration is stored as a long, unlike every other parameter in this class, which is a
        // string.
        bundle.putLong("durationMillis", durationMillis);
        analytics.logEvent("loading_duration", bundle);
    }

    @Override
    public void trackSelectedScreen(String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        analytics.logEvent("selected_screen", bundle);
    }

    @Override
    public void trackSelectedMeasurement(String from, Measurement measurement) {
        // Here the measurement type goes under value instead of item_name, and the origin is added
        // alongside it; for example id 4 with from "chart" gives value=hips, from=chart.
        Bundle bundle = createMeasurementBundle("value", measurement);
        bundle.putString("from", from);
        analytics.logEvent("selected_measurement", bundle);
    }

    @Override
    public void trackUpgrade(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        analytics.logEvent("upgrade", bundle);
    }

    @Override
    public void trackShowDialog(String dialog) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog", dialog);
        analytics.logEvent("show_dialog", bundle);
    }

    @Override
    public void trackShowSettings(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("show_settings", bundle);
    }

    @Override
    public void trackShowGoogleFitSettings(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("show_google_fit_settings", bundle);
    }

    @Override
    public void trackShowFirebaseSettings(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("show_firebase_settings", bundle);
    }

    /**
     * Sign-ins and sign-outs log login and logout events, with "google_fit" or "firebase" as the
     * provider.
     */
    @Override
    public void trackGoogleFitLogin()
    {
        sendLoginEvent("google_fit");
    }

    @Override
    public void trackGoogleFitLogout()
    {
        sendLogoutEvent("google_fit");
    }

    @Override
    public void trackFirebaseLogin()
    {
        sendLoginEvent("firebase");
    }

    @Override
    public void trackFirebaseLogout()
    {
        sendLogoutEvent("firebase");
    }

    /**
     * Login and logout share the what key with loading_duration, but carry the provider rather
     * than the loaded item.
     */
    private void sendLoginEvent(String what)
    {
        Bundle bundle = new Bundle();
        bundle.putString("what", what);
        analytics.logEvent("login", bundle);
    }

    private void sendLogoutEvent(String what) {
        Bundle bundle = new Bundle();
        bundle.putString("what", what);
        analytics.logEvent("logout", bundle);
    }

    @Override
    public void trackOpenFitnessApp(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("open_fitness_app", bundle);
    }

    @Override
    public void trackShowFitnessAppInPlayStore() {
        // Bundle.EMPTY is an immutable shared bundle, used when the event has no parameters, so no
        // bundle is allocated per call.
        analytics.logEvent("show_fitness_app_in_play_store", Bundle.EMPTY);
    }

    @Override
    public void trackShowUpgrade(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("show_upgrade", bundle);
    }

    @Override
    public void trackShowAbout(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        analytics.logEvent("show_about", bundle);
    }

    @Override
    public void trackSetDisplayName() {
        analytics.logEvent("set_display_name", Bundle.EMPTY);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only forwards the flag; this class keeps no enabled state of its own, and its track
        // methods always call the wrapper.
        analytics.setEnabled(enabled);
    }

    /**
     * Builds a one-entry bundle whose key varies by caller, so both the item_name and the value
     * events share the id lookup.
     */
    private static Bundle createMeasurementBundle(String key, Measurement measurement)
    {
        Bundle bundle = new Bundle();
        bundle.putString(key, measurementTypeName(measurement));
        return bundle;
    }

    /**
     * Maps a measurement id to its analytics name by exact match on ids 0 through 13; for example
     * id 3 returns waist and id 13 returns body_fat.
     */
    private static String measurementTypeName(Measurement measurement) {
        int id = measurement.getId();
        String measurementType;
        switch (id) {
            case 0:
                measurementType = "bodyweight";
                break;
            case 1:
                measurementType = "chest";
                break;
            case 3:
                measurementType = "waist";
                break;
            case 4:
                measurementType = "hips";
                break;
            case 5:
                measurementType = "arm_left";
                break;
            case 6:
                measurementType = "arm_right";
                break;
            case 7:
                measurementType = "forearm_left";
                break;
            case 8:
                measurementType = "forearm_right";
                break;
            // Cases are not in numeric order: 11 and 12 are thighs, while 9 and 10, listed after
            // them, are calves, so check the id when editing a name.
            case 11:
                measurementType = "thigh_left";
                break;
            case 12:
                measurementType = "thigh_right";
                break;
            case 9:
                measurementType = "calf_left";
                break;
            case 10:
                measurementType = "calf_right";
                break;
            case 13:
                measurementType = "body_fat";
                break;
            // Id 2 is listed last but is handled like the others; the order of the cases has no
            // effect on the result.
            case 2:
                measurementType = "shoulder";
                break;
            default:
                // Any id outside 0 to 13 raises InvalidIntEnumException, which propagates uncaught
                // out of the calling track method.
                throw new InvalidIntEnumException(id);
        }
        return measurementType;
    }
}

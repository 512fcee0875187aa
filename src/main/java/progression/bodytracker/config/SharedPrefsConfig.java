/*
 * Stores app settings in a private SharedPreferences file and exposes them through the Config
 * interface. Every write goes through apply(), and the registered change listener turns each
 * changed key into a ConfigEvent posted on the event bus, so observers hear about changes no
 * matter which setter made them. Observers are added with registerObserver, which puts them on
 * that same bus; the constructor registers a FirebaseSettingsSync this way so settings changes
 * reach it.
 */
package progression.bodytracker.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.model.measurement.MeasurementIdSet;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.sync.firebase.settings.FirebaseSettingsSync;
import progression.bodytracker.utils.EventBusUtils;

public final class SharedPrefsConfig implements Config {

    /**
     * Backing store for all settings; apply() updates it in memory at once and writes to disk
     * later, so a getter right after a setter sees the new value.
     */
    private final SharedPreferences preferences;

    public SharedPrefsConfig(Context context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // preferenceListener is already set here because Java runs field initializers before the
        // constructor body. It is kept in a field because SharedPreferences holds its listeners
        // weakly and would drop one nothing else references.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        final FirebaseSettingsSync settingsSync = new FirebaseSettingsSync(context);
        registerObserver(settingsSync);
    }

    @Override
    public boolean isAnalyticsEnabled() {
        // A missing key counts as enabled.
        return preferences.getBoolean("analytics_enabled", true);
    }

    @Override
    public void setAnalyticsEnabled(boolean enabled) {
        preferences.edit().putBoolean("analytics_enabled", enabled).apply();
    }



    @Override
    public void setDisplayName(String name) {
        preferences.edit().putString("user_display_name", name).apply();
    }

    @Override
    public String getDisplayName() {
        // Returns null until a name has been saved.
        return preferences.getString("user_display_name", null);
    }

    @Override
    public void setHeight(LengthUnit unit, float height) {
        // Height is always stored in centimeters, so a value saved in one unit can be read back in
        // any other; setHeight(CENTIMETERS, 190) stores 190.
        final float centimeters = unit.toCentimeters(height);
        preferences.edit().putFloat("user_height", centimeters).apply();
    }

    @Override
    public float getHeight(LengthUnit unit) {
        // Defaults to 0 when no height was saved; the stored centimeters are then converted to the
        // caller's unit.
        final float centimeters = preferences.getFloat("user_height", 0);
        return LengthUnit.CENTIMETERS.convert(unit, centimeters);
    }

    @Override
    public void setSelectedUnit(int unitId, String unit) {
        // unitKey throws for ids it does not know, so nothing is written for them.
        final String key = unitKey(unitId);
        preferences.edit().putString(key, unit).apply();
    }

    @Override
    public String getSelectedUnit(int unitId) {
        final String key = unitKey(unitId);
        return preferences.getString(key, null);
    }

    @Override
    public void setSelectedMeasurement(int measurementId) {
        preferences.edit().putInt("selected_measurement", measurementId).apply();
    }

    @Override
    public int getSelectedMeasurement() {
        // Returns -1 when no measurement has been selected yet.
        return preferences.getInt("selected_measurement", -1);
    }

    @Override
    public List<MeasurementState> getMeasurementStates() {
        // Only ids in the default registry are reported, each looked up under its decimal string,
        // so id 3 reads key "3"; a missing key counts as enabled.
        final MeasurementIdSet measurementIdSet = MeasurementRegistry.createDefault();
        final List<MeasurementState> out = new ArrayList<>(measurementIdSet.size());
        for (final int id : measurementIdSet.getIds()) {
            final boolean enabled = preferences.getBoolean(Integer.toString(id), true);
            out.add(new MeasurementState(id, enabled));
        }
        return out;
    }

    @Override
    public void setMeasurementStates(List<MeasurementState> states) {
        // All states go into one editor, so they are applied together in a single apply().
        final SharedPreferences.Editor edit = preferences.edit();
        for (final MeasurementState state : states) {
            final int ordinal = state.ordinal;
            final boolean enabled = state.enabled;
            // Uses the same decimal-string key as getMeasurementStates, so ordinal 3 writes key
            // "3" and is read back as id 3.
            edit.putBoolean(Integer.toString(ordinal), enabled);
        }
        edit.apply();
        // Each changed key already fires the change listener; this posts one more event under a
        // fixed key so subscribers can react to the whole batch at once.
        postConfigEvent("measurement_states");
    }

    @Override
    public String getTheme() {
        // Falls back to "light" when no theme was saved.
        return preferences.getString("app_theme", "light");
    }

    @Override
    public void setTheme(String theme) {
        preferences.edit().putString("app_theme", theme).apply();
    }

    @Override
    public void registerObserver(Object observer) {
        // Observers join the same bus that postConfigEvent posts to, so they receive every
        // ConfigEvent from this class.
        EventBusUtils.register(observer);
    }

    @Override
    public void unregisterObserver(Object observer) {
        EventBusUtils.unregister(observer);
    }

    // Maps a unit type id to the preference key that stores the chosen unit
    private static String unitKey(int unitId) {
        final String key;
        // Only ids 1, 2 and 3 have keys; any other id throws InvalidIntEnumException, which
        // reaches the caller of getSelectedUnit or setSelectedUnit.
        switch (unitId) {
            case 1: key = "weight_unit"; break;
            case 2: key = "size_unit"; break;
            case 3: key = "null"; break;
            default:
                throw new InvalidIntEnumException(unitId);
        }
        return key;
    }

    /**
     * Static and package-private so both the change listener and setMeasurementStates can post;
     * the event carries only the key name, not the new value.
     */
    static void postConfigEvent(String prefKey) {
        EventBusUtils.post(new ConfigEvent(prefKey));
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Android calls this on the main thread once per key changed through an editor,
            // including each key written by setMeasurementStates.
            postConfigEvent(key);
        }
    };
}

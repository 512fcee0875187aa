/*
 * Translates between the local Config and Firebase setting nodes keyed by fixed strings.
 * getSetting reads the current local value for a key, and apply reads a snapshot into the matching
 * Config setter. Both handle the same seven keys. apply calls a setter only when the incoming
 * value differs from the current one, and logs any key it does not recognize.
 */
package progression.bodytracker.sync.firebase.settings.bridge;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.List;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.unit.LengthUnit;
import timber.log.Timber;

public final class ConfigSettingsAdapter implements SettingApplier {

    private final Config config;

    public ConfigSettingsAdapter() {
        config = AppDependencies.getInstance().getConfig();
    }

    /**
     * Returns null for any key outside the switch; FirebaseSettingsSync relies on that to skip the
     * write.
     */
    public Object getSetting(final String key) {
        Object result = null;
        switch(key) {
            case "user_display_name":
                result = config.getDisplayName();
                break;
            case "app_theme":
                result = config.getTheme();
                break;

            // Height is always exchanged in centimeters, matching apply, so every device reads and
            // writes the same unit.
            case "user_height":
                result = config.getHeight(LengthUnit.CENTIMETERS);
                break;
            case "weight_unit":
                // The same category ids, 1 for weight_unit and 2 for size_unit, are passed to
                // setUnit in apply.
                result = config.getSelectedUnit(1);
                break;
            case "size_unit":
                result = config.getSelectedUnit(2);
                break;

            case "measurement_states":
                result = config.getMeasurementStates();
                break;

            case "analytics_enabled":
                result = config.isAnalyticsEnabled();
                break;
        }
        return result;
    }

    @Override
    public void apply(final String key, final DataSnapshot dataSnapshot) {
        switch (key) {
            case "user_display_name": {
                final String name = readString(dataSnapshot);
                String previousName = config.getDisplayName();
                // TextUtils.equals treats two nulls as equal, so a missing remote name over a null
                // local name changes nothing.
                if (!TextUtils.equals(previousName, name)) {
                    config.setDisplayName(name);
                }
                break;
            }

            case "user_height": {
                final Float height = dataSnapshot.getValue(float.class);
                float previousHeight = config.getHeight(LengthUnit.CENTIMETERS);
                // This is an exact float comparison, so any difference, however small, triggers
                // setHeight.
                if (previousHeight != height) {
                    config.setHeight(LengthUnit.CENTIMETERS, height);
                }
                break;
            }

            case "analytics_enabled":
                final Boolean enabled = dataSnapshot.getValue(boolean.class);
                if (config.isAnalyticsEnabled() != enabled) {
                    config.setAnalyticsEnabled(enabled);
                }
                break;

            case "weight_unit":
                setUnit(1, readString(dataSnapshot));
                break;

            case "size_unit":
                setUnit(2, readString(dataSnapshot));
                break;

            case "measurement_states":
                List<MeasurementState> states = dataSnapshot.getValue(
                        new GenericTypeIndicator<List<MeasurementState>>() {});
                // This relies on List.equals, which compares element by element in order, so the
                // same states in a different order count as a change.
                if (!config.getMeasurementStates().equals(states)) {
                    config.setMeasurementStates(states);
                }
                break;

            case "app_theme": {
                final String nextTheme = readString(dataSnapshot);
                final String prevTheme = config.getTheme();
                if (!prevTheme.equals(nextTheme)) {
                    config.setTheme(nextTheme);
                }
                break;
            }
            default:
                // Unknown keys are logged with their raw value and otherwise ignored.
                Timber.e("Cant insert key (%s) -> (%s) [Unrecognized]", key, dataSnapshot.getValue());
                break;
        }
    }

    /**
     * The unit is written only when the stored unit differs; TextUtils.equals handles null on
     * either side.
     */
    private void setUnit(int categoryId, String unit) {
        if (!TextUtils.equals(config.getSelectedUnit(categoryId), unit)) {
            config.setSelectedUnit(categoryId, unit);
        }
    }

    private static String readString(DataSnapshot data) {
        return data.getValue(String.class);
    }
}

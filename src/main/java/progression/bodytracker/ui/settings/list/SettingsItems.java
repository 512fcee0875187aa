/*
 * Builds the ordered list of settings screen rows and the text providers that compute each row's
 * summary. getSettingsItems returns headers interleaved with keyed rows, and each keyed row holds
 * one of the static providers. The providers run later, when a binder asks the item for its
 * summary, and read current state from the app config, the unit repository, Firebase auth, Google
 * Fit sign-in status and an installed-app check. Several providers throw when the config holds a
 * value they do not recognise.
 */
package progression.bodytracker.ui.settings.list;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.settings.SettingsValueProvider;
import progression.bodytracker.ui.settings.adapter.model.HeaderSettingsItem;
import progression.bodytracker.ui.settings.adapter.model.IconSettingsItem;
import progression.bodytracker.ui.settings.adapter.model.SimpleSettingsItem;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.LiteAppChecker;
import progression.bodytracker.utils.format.UnitFormatter;
import progression.bodytracker.utils.misc.HeightFeetInches;

public final class SettingsItems {
    /**
     * Each call creates fresh item instances in a fixed-size list from Arrays.asList, so callers
     * cannot add or remove rows. The provider fields declared below are already set when this
     * runs, because static fields are initialised with the class, before any of its static methods
     * execute. Header rows have no key and take their ids from their instances, so header ids need
     * not match between calls, while keyed rows keep ids derived from their keys.
     */
    public static List<Model> getSettingsItems() {
        return Arrays.asList(
                new HeaderSettingsItem(R.string.settings_header_profile),
                new SimpleSettingsItem("user_display_name", R.string.settings_display_name, DISPLAY_NAME_TEXT_PROVIDER),
                new SimpleSettingsItem("user_height", R.string.settings_height, HEIGHT_TEXT_PROVIDER),
                new SimpleSettingsItem("weight_unit", R.string.settings_unit_weight, WEIGHT_UNIT_TEXT_PROVIDER),
                new SimpleSettingsItem("size_unit", R.string.settings_unit_size, SIZE_UNIT_TEXT_PROVIDER),
                new SimpleSettingsItem("measurement_states", R.string.settings_measurements, MEASUREMENTS_TEXT_PROVIDER),
                new SimpleSettingsItem("app_theme", R.string.settings_theme_picker, APP_THEME_TEXT_PROVIDER),
                new HeaderSettingsItem(R.string.settings_header_sync),
                new IconSettingsItem("fitness_app", R.string.settings_progression_fitness, R.drawable.ic_launcher_fitness_app, PROGRESSION_FITNESS_TEXT_PROVIDER),
                new IconSettingsItem("google_fit", R.string.all_google_fit, R.drawable.ic_google_fit_48, GOOGLE_FIT_TEXT_PROVIDER),
                new IconSettingsItem("firebase", R.string.settings_sync_backup, R.drawable.ic_sync_firebase_48dp, SYNC_BACKUP_TEXT_PROVIDER),
                new HeaderSettingsItem(R.string.settings_header_about),
                new SimpleSettingsItem("about", R.string.app_name_full, ABOUT_TEXT_PROVIDER));
    }

    //region SettingsValueProviders

    private static final SettingsValueProvider<SimpleSettingsItem> DISPLAY_NAME_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(final Context context, SimpleSettingsItem item) {
            // A null display name shows the placeholder string; any non-null value is shown as is.
            final String displayName = getConfig().getDisplayName();
            return displayName == null ? context.getString(R.string.settings_display_name_empty) : displayName;
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> HEIGHT_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            final String sizeUnit = AppDependencies.getInstance().getUnitRepository().getUnitName(2 /* size */);
            final float height = getConfig().getHeight(LengthUnit.CENTIMETERS);
            String text;
            // Height is read in centimetres; zero or below counts as unset and shows the
            // placeholder, so only a positive height reaches the unit switch.
            if (height > 0) {
                switch (sizeUnit) {
                    case "inches":
                        // In inches the text is built by HeightFeetInches from the context rather
                        // than from the height read above, joining feet and inches text with a
                        // space.
                        HeightFeetInches heightFeetInches = HeightFeetInches.fromHeight(context);
                        text = heightFeetInches.feetText(true) + " " + heightFeetInches.inchesText(true);
                        break;
                    case "cm":
                        // For cm the centimetre value read above is formatted directly, since it
                        // is already in the display unit.
                        UnitFormatter formatter = new UnitFormatter(sizeUnit);
                        text = formatter.format(height, true, false);
                        break;
                    default:
                        // Any other unit name throws, so a new size unit needs a case here.
                        throw new RuntimeException("Invalid sizeUnit: " + sizeUnit);
                }
            } else {
                text = context.getString(R.string.settings_height_empty);
            }
            return text;
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> WEIGHT_UNIT_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            // The current weight unit name is inserted into the shared displayed-in template,
            // which the size row also uses.
            return context.getString(R.string.settings_unit_displayed_in,
                    AppDependencies.getInstance().getUnitRepository().getUnitName(1 /* weight */));
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> SIZE_UNIT_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            return context.getString(R.string.settings_unit_displayed_in,
                    AppDependencies.getInstance().getUnitRepository().getUnitName(2 /* size */));
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> MEASUREMENTS_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            // Counts enabled states against all states: with three states of which two are
            // enabled, active is 2 and total is 3, and both are formatted into the summary; an
            // empty list gives 0 and 0.
            int active = 0;
            int total = 0;
            for (MeasurementState ms : getConfig().getMeasurementStates()) {
                active += ms.enabled ? 1 : 0;
                total++;
            }
            return context.getString(R.string.settings_measurements_body, active, total);
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> APP_THEME_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            String theme = getConfig().getTheme();
            String text;
            // Only light, dark and auto are accepted; any other stored theme throws, and a null
            // theme fails in the switch with NullPointerException.
            switch (theme) {
                case "light":
                    text = context.getString(R.string.theme_picker_option_light);
                    break;
                case "dark":
                    text = context.getString(R.string.theme_picker_option_dark);
                    break;
                case "auto":
                    text = context.getString(R.string.theme_picker_option_auto);
                    break;
                default:
                    throw new RuntimeException("Invalid theme: " + theme);
            }

            return text;
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> PROGRESSION_FITNESS_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            // Shows connected exactly when LiteAppChecker.isLiteInstalled reports true for this
            // context.
            return context.getString(LiteAppChecker.isLiteInstalled(context) ?
                    R.string.settings_progression_fitness_connected :
                    R.string.settings_progression_fitness_not_connected);
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> GOOGLE_FIT_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            // Reflects the Google Fit sign-in state at the moment the summary is requested.
            return GoogleFitInstance.getInstance(context).isSignedIn() ?
                    context.getString(R.string.all_sync_state_connected) :
                    context.getString(R.string.all_sync_state_not_connected);
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> SYNC_BACKUP_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            // With no current user the row reads not connected. Otherwise the value of
            // currentUser.getEmail() is formatted into the connected text.
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            return currentUser != null ?
                    context.getString(R.string.settings_sync_backup_connected_to_account, currentUser.getEmail()) :
                    context.getString(R.string.settings_sync_backup_not_connected);
        }
    };

    private static final SettingsValueProvider<SimpleSettingsItem> ABOUT_TEXT_PROVIDER = new SettingsValueProvider<SimpleSettingsItem>() {
        @Override
        public CharSequence provide(Context context, SimpleSettingsItem item) {
            // The summary is the version label returned by AndroidVersion for this context.
            return AndroidVersion.getVersionLabel(context);
        }
    };

    //endregion

    protected static Config getConfig() {
        // Providers fetch the config through here on each call, so summaries read the config
        // AppDependencies holds at that moment, not one captured when the items were built.
        return AppDependencies.getInstance().getConfig();
    }
}

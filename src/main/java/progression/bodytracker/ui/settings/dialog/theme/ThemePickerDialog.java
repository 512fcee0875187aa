/*
 * Single-choice dialog for the app theme, listing light, dark and auto. onBuilderCreated builds
 * the row labels and preselects the theme stored in the config. When the dialog is shown, the OK
 * and neutral buttons get their own click listeners, and select applies the current choice to
 * them. select enables OK only for a pro user or a theme that is not pro-only; otherwise it shows
 * the neutral button, which opens UpgradeActivity. applyTheme saves the chosen key, sets the
 * ThemeMode changed flag and closes the dialog.
 */
package progression.bodytracker.ui.settings.dialog.theme;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.upgrade.UpgradeActivity;
import progression.bodytracker.utils.ThemeMode;
import progression.bodytracker.utils.pro.ProStatus;

public class ThemePickerDialog extends BaseDialogFragment {
    /**
     * Index i in this list is row i in the dialog, and the click handler depends on that match.
     */
    List<ThemeOption> themes;
    ThemeOption selectedTheme;
    /**
     * These buttons stay null until the dialog is shown, which is why select checks them.
     */
    Button positiveButton;
    Button upgradeButton;

    @Override
    protected String getDialogTag() {
        return "theme_picker";
    }

    @Override
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        themes = createThemes();
        String storedTheme = AppDependencies.getInstance().getConfig().getTheme();
        int count = themes.size();
        CharSequence[] themeLabels = new CharSequence[count];
        // -1 leaves no row checked when the stored key matches none of the options.
        int checkedItem = -1;
        for (int i = 0; i < count; i++) {
            ThemeOption theme = themes.get(i);
            themeLabels[i] = getString(theme.getLabelRes());
            if (storedTheme.equals(theme.getKey())) {
                // The buttons do not exist yet at this point, so this call only records the theme.
                // onShow applies the button states later.
                select(theme);
                checkedItem = i;
            }
        }

        builder.setTitle(R.string.theme_picker_title);
        // OK and the neutral button get no listener here. Their real handlers are set in onShow,
        // so a pro-only choice cannot be applied by the builder's default handling.
        builder.setPositiveButton(R.string.all_action_ok, null);
        builder.setNegativeButton(R.string.all_action_cancel, null);
        builder.setNeutralButton(R.string.theme_picker_hint_requires_pro, null);
        builder.setSingleChoiceItems(themeLabels, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThemePickerDialog.this.select(themes.get(which));
            }
        });
    }

    @Override
    protected void onDialogCreated(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
                // Setting the button's own click listener stops AlertDialog from dismissing on
                // click. applyTheme closes the dialog itself.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyTheme();
                    }
                });
                upgradeButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
                upgradeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = UpgradeActivity.createIntent(getActivity());
                        intent.putExtra("progression.bodytracker.ui.upgrade.UpgradeActivity.SHOW_DRAWER_INDICATOR",
                                false);
                        getActivity().startActivity(intent);
                    }
                });
                // Now that both buttons exist, this sets their state for the preselected theme.
                select(selectedTheme);
            }
        });
    }

    /**
     * For a user without pro, choosing dark disables OK and shows the upgrade button, while
     * choosing light enables OK and hides it. For a pro user, OK is enabled and the upgrade button
     * is hidden for every theme.
     */
    void select(ThemeOption theme) {
        selectedTheme = theme;
        boolean isPro = ProStatus.isPro(getActivity());
        if (positiveButton != null) {
            positiveButton.setEnabled(isPro || !theme.isProOnly());
        }
        if (upgradeButton != null) {
            upgradeButton.setVisibility(isPro || !theme.isProOnly() ? View.GONE : View.VISIBLE);
        }
    }

    void applyTheme() {
        String theme = selectedTheme.getKey();
        AppDependencies.getInstance().getConfig().setTheme(theme);
        // Sets the ThemeMode changed flag after the new key has been stored.
        ThemeMode.setThemeChanged(true);
        dismiss();
    }

    private static List<ThemeOption> createThemes() {
        // The order here sets the order of the rows in the dialog.
        return Arrays.asList(
                new ThemeOption("light", R.string.theme_picker_option_light, false),
                new ThemeOption("dark", R.string.theme_picker_option_dark, true),
                new ThemeOption("auto", R.string.theme_picker_option_auto, true)
        );
    }
}

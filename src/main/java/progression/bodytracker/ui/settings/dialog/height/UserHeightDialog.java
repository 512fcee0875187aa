/*
 * Dialog for entering the user's height in centimetres or in feet and inches. It creates one view
 * delegate per unit, each bound to its own container in the layout, and shows only the delegate
 * matching the unit name stored in the unit repository. The neutral button switches both the
 * stored unit and the visible delegate, and the dialog stays open. OK, or an editor action inside
 * a delegate, calls onHeightConfirmed. That method reads the active delegate's value in
 * centimetres, stores it when it is in range and then dismisses.
 */
package progression.bodytracker.ui.settings.dialog.height;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.unit.error.UnitErrors;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.settings.dialog.height.viewdelegate.HeightViewDelegate;
import progression.bodytracker.ui.settings.dialog.height.viewdelegate.impl.CmViewDelegate;
import progression.bodytracker.ui.settings.dialog.height.viewdelegate.impl.InchesViewDelegate;

public class UserHeightDialog extends BaseDialogFragment implements HeightListener {

    /**
     * Both delegates are created in createContentView and released in onDestroyView. They are null
     * before the content view exists.
     */
    private HeightViewDelegate cmDelegate;
    private HeightViewDelegate inchesDelegate;

    @Override
    protected String getDialogTag() {
        return "UserHeightDialog";
    }

    @Override
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        builder.setTitle(R.string.settings_height);
        // This button gets no listener here. onDialogCreated later sets the button's own click
        // listener, so toggling the unit does not close the dialog.
        builder.setNeutralButton("cm/inches", null);
        builder.setPositiveButton(R.string.all_action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                onHeightConfirmed();
            }
        });
        builder.setNegativeButton(R.string.all_action_cancel, null);
    }

    @Override
    protected void onDialogCreated(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Clearing the show listener limits this setup to the first showing.
                dialog.setOnShowListener(null);

                Button button = dialog.getButton(Dialog.BUTTON_NEUTRAL);
                if (button != null) {
                    // Setting the button's own click listener replaces AlertDialog's handler,
                    // which would otherwise dismiss the dialog after the click.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleUnit();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group) {
        View contentView = inflater.inflate(R.layout.dialog_user_height, group, false);
        cmDelegate = new CmViewDelegate(this, (ViewGroup) contentView.findViewById(R.id.cm));
        inchesDelegate = new InchesViewDelegate(this, (ViewGroup) contentView.findViewById(R.id.inches));

        // Both delegates must exist before this call, because selectUnit touches both of them.
        selectUnit(currentUnit());
        return contentView;
    }

    /**
     * Shows only the container for the given unit and focuses its input. Any name other than "cm"
     * hides the centimetre container and focuses the inches input.
     */
    private void selectUnit(String unit) {
        boolean isCm = "cm".equals(unit);
        boolean isInches = "inches".equals(unit);
        cmDelegate.setShown(isCm);
        inchesDelegate.setShown(isInches);
        if (isCm) {
            cmDelegate.focusInput();
        } else {
            inchesDelegate.focusInput();
        }
    }

    private String currentUnit() {
        // Reads the unit name stored under key 2. toggleUnit writes to the same key, which keeps
        // the two in step.
        return AppDependencies.getInstance().getUnitRepository().getUnitName(2);
    }

    @Override
    public void onDestroyView() {
        // Each delegate hides the keyboard and unbinds its views before the base class tears down
        // the view.
        cmDelegate.release();
        inchesDelegate.release();
        super.onDestroyView();
    }

    /**
     * Maps "cm" to "inches" and "inches" to "cm". Any other name throws, so toggleUnit fails if
     * the stored unit is neither of these.
     */
    private String otherUnit(String unit) {
        switch (unit) {
            case "cm":
                return "inches";
            case "inches":
                return "cm";
            default:
                throw new RuntimeException("Invalid unitName: " + unit);
        }
    }

    /**
     * The order matters. The other unit is computed from the stored one, then shown, then saved,
     * so currentUnit returns the new unit afterwards.
     */
    void toggleUnit() {
        String unit = otherUnit(currentUnit());
        selectUnit(unit);
        AppDependencies.getInstance().getUnitRepository().setUnitName(2, unit);
    }

    private HeightViewDelegate delegateFor(String unit) {
        switch (unit) {
            case "cm":
                return cmDelegate;
            case "inches":
                return inchesDelegate;
            default:
                throw new UnitErrors.InvalidUnitNameException(unit);
        }
    }

    @Override
    public void onHeightConfirmed() {
        // The delegate is chosen by the stored unit. This matches the visible container because
        // toggleUnit updates both.
        HeightViewDelegate delegate = delegateFor(currentUnit());
        // The value is read in centimetres whatever unit was typed. For example, 6 ft 0 in becomes
        // about 182.9.
        float val = delegate.getHeight(LengthUnit.CENTIMETERS);

        // Only values with 0 < cm ≤ 250 are stored. Values of 0 or less, or above 250, are dropped
        // but the dialog still closes, so 300 leaves the stored height unchanged.
        if (val > 0 && val <= 250) {
            AppDependencies.getInstance().getConfig().setHeight(LengthUnit.CENTIMETERS, val);
        }
        dismiss();
    }

}

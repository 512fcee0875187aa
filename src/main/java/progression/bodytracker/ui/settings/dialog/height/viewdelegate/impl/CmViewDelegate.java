/*
 * Centimetre panel of the height dialog. bind attaches its input field through ButterKnife, fills
 * it with the configured height when one is set, sets the unit label and adds drag-to-edit in
 * steps of one centimetre. An editor action on the field calls confirm, which reaches the dialog's
 * onHeightConfirmed. getHeight reads the field as centimetres and converts it to the requested
 * unit. release hides the keyboard and undoes the binding.
 */
package progression.bodytracker.ui.settings.dialog.height.viewdelegate.impl;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.ui.settings.dialog.height.UserHeightDialog;
import progression.bodytracker.ui.settings.dialog.height.viewdelegate.HeightViewDelegate;
import progression.bodytracker.utils.KeyboardUtils;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.format.FloatFormatter;
import progression.bodytracker.utils.format.UnitFormatter;
import progression.bodytracker.utils.misc.DragToEditListener;

public class CmViewDelegate extends HeightViewDelegate {

    /**
     * Set in bind, which the base constructor calls. release sets it to null, so a second release
     * does not unbind twice.
     */
    private Unbinder unbinder;

    @BindView(R.id.input_height)
    EditText mInput;

    @OnEditorAction(R.id.input_height)
    public boolean onEditorAction() {
        confirm();
        return true;
    }

    public CmViewDelegate(UserHeightDialog listener, ViewGroup container) {
        super(listener, container);
    }

    @Override
    public void bind(ViewGroup container) {
        unbinder = ButterKnife.bind(this, container);

        float cm = AppDependencies.getInstance().getConfig().getHeight(LengthUnit.CENTIMETERS);
        // A stored height of zero or less leaves the field empty.
        if (cm > 0) {
            UnitFormatter formatter = new UnitFormatter("cm");
            mInput.setText(formatter.format(cm));
            mInput.setSelection(mInput.length());
        }
        ((TextView) ViewUtils.findView(container, R.id.unit)).setText("cm");

        DragToEditListener dragToEdit = new DragToEditListener(container, mInput);
        // Each drag step changes the value by 1.
        dragToEdit.setStep(1);
        dragToEdit.attach(mInput);
    }

    @Override
    public void focusInput() {
        mInput.requestFocus();
    }

    @Override
    public void release() {
        KeyboardUtils.hide(mInput);
        // The null check lets release be called again without touching bindings that were already
        // cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public float getHeight(LengthUnit lengthUnit) {
        // The parsed number is taken as centimetres and then converted to lengthUnit; the dialog
        // asks for centimetres.
        float value = FloatFormatter.parse(mInput.getText());
        return LengthUnit.CENTIMETERS.convert(lengthUnit, value);
    }

}

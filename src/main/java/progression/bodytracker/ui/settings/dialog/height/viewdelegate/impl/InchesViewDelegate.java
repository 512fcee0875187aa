/*
 * Feet-and-inches panel of the height dialog, with separate feet and inches fields. bind fills
 * each field from the stored height as split by HeightFeetInches, chooses which field takes focus,
 * sets both unit labels and attaches drag-to-edit in steps of 0.1. An editor action on the feet
 * field moves to the inches field; an editor action on the inches field calls confirm, which
 * reaches the dialog's onHeightConfirmed. getHeight converts each part to the requested unit and
 * adds the two.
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
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.ui.settings.dialog.height.UserHeightDialog;
import progression.bodytracker.ui.settings.dialog.height.viewdelegate.HeightViewDelegate;
import progression.bodytracker.utils.KeyboardUtils;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.format.FloatFormatter;
import progression.bodytracker.utils.misc.DragToEditListener;
import progression.bodytracker.utils.misc.HeightFeetInches;

public class InchesViewDelegate extends HeightViewDelegate {

    private Unbinder unbinder;

    @BindView(R.id.input_feet)
    EditText mFeetInput;
    @BindView(R.id.input_inches)
    EditText mInchesInput;

    /**
     * Moves the cursor from feet to the end of any inches text without confirming the height.
     */
    @OnEditorAction(R.id.input_feet)
    public boolean onFeetEditorAction() {
        mInchesInput.requestFocus();
        mInchesInput.setSelection(mInchesInput.length());
        return true;
    }

    @OnEditorAction(R.id.input_inches)
    public boolean onInchesEditorAction() {
        confirm();
        return true;
    }

    public InchesViewDelegate(UserHeightDialog listener, ViewGroup container) {
        super(listener, container);
    }

    @Override
    public void bind(ViewGroup container) {
        unbinder = ButterKnife.bind(this, container);

        // Focus rule: with feet set and zero inches, the feet field is focused. With non-zero
        // inches, the inches field takes focus with the cursor at its end. For example, 5 ft 0 in
        // focuses feet and 5 ft 10 in focuses inches.
        HeightFeetInches current = HeightFeetInches.fromHeight(container.getContext());
        if (current.feet > 0) {
            mFeetInput.setText(current.feetText(false));
            if (current.inches == 0) {
                mFeetInput.requestFocus();
            }
        }
        if (current.inches > 0) {
            mInchesInput.setText(current.inchesText(false));
            mInchesInput.requestFocus();
            mInchesInput.setSelection(mInchesInput.length());
        }

        ((TextView) ViewUtils.findView(container, R.id.unit_feet)).setText("ft");
        ((TextView) ViewUtils.findView(container, R.id.unit_inches)).setText("inches");


        DragToEditListener feetDragToEdit = new DragToEditListener(container, mFeetInput);
        // Both fields change by 0.1 per drag step.
        feetDragToEdit.setStep(0.1f);
        feetDragToEdit.attach(mFeetInput);

        DragToEditListener inchesDragToEdit = new DragToEditListener(container, mInchesInput);
        inchesDragToEdit.setStep(0.1f);
        inchesDragToEdit.attach(mInchesInput);
    }

    @Override
    public void focusInput() {
        mFeetInput.requestFocus();
    }

    @Override
    public void release() {
        // The keyboard is hidden through mFeetInput before unbinding, because both fields are null
        // after unbind.
        KeyboardUtils.hide(mFeetInput);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public float getHeight(LengthUnit lengthUnit) {
        float feet = FloatFormatter.parse(mFeetInput.getText());
        float inches = FloatFormatter.parse(mInchesInput.getText());
        // Each part is converted separately and the results are added. For example, 5 ft and 10 in
        // in centimetres give 152.4 + 25.4 = 177.8.
        return LengthUnit.FEET.convert(lengthUnit, feet) + LengthUnit.INCHES.convert(lengthUnit, inches);
    }

}

/*
 * Wraps a DatePicker in an AlertDialog with OK and Cancel buttons and reports the chosen date to
 * an optional OnDateSetListener. The dialog is its own button listener and date-change listener:
 * OK reads the picker and calls the listener, Cancel cancels, and on Lollipop and later a change
 * that repeats the previous date also confirms. The picker's date is written to the saved instance
 * state under fixed keys and read back from it.
 */
package progression.bodytracker.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import progression.bodytracker.R;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.ViewUtils;

/**
 * A date picker dialog which saves and restores the selected date with its instance state.
 */
public class DateDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    /**
     * Found in the inflated layout by id and set up in the constructor; init() is called on it
     * again on restore.
     */
    private final DatePicker datePicker;

    /**
     * May be null; the date is then read but reported to no one.
     */
    private final OnDateSetListener listener;

    /**
     * These three fields hold the date of the previous change event, which onDateChanged compares
     * against to spot a repeated pick.
     */
    private int lastYear;

    private int lastMonth;

    private int lastDay;

    /**
     * month is zero-based, as DatePicker expects, and is passed straight to init().
     */
    public DateDialog(Context context, int year, int month, int day, OnDateSetListener listener) {
        super(context, R.style.Progression_Dialog);

        // Inflate with the dialog's own context rather than the caller's, so the layout takes the
        // dialog's theme.
        Context themeContext = getContext();
        // The layout is inflated with no parent because setView attaches it to the dialog.
        View view = LayoutInflater.from(themeContext).inflate(R.layout.dialog_date_picker, null);
        setView(view);

        // Both buttons route to onClick below; AlertDialog dismisses itself after a button click.
        setButton(BUTTON_POSITIVE, context.getString(R.string.all_action_ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.all_action_cancel), this);

        datePicker = ViewUtils.findView(view, R.id.date_picker);
        // Besides setting the starting date, init() registers this dialog as the change listener.
        datePicker.init(year, month, day, this);

        this.listener = listener;

        if (!AndroidVersion.isLollipopOrLater()) {
            // Before Lollipop the spinner dividers are tinted with the accent color by hand.
            tintSpinnerDividers(datePicker);
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        // super's bundle already holds the dialog's view state; the three picker fields are added
        // on top of it.
        Bundle bundle = super.onSaveInstanceState();
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putInt("progression.bodytracker.ui.BetterDatePickerDialog.YEAR", datePicker.getYear());
        bundle.putInt("progression.bodytracker.ui.BetterDatePickerDialog.MONTH", datePicker.getMonth());
        bundle.putInt("progression.bodytracker.ui.BetterDatePickerDialog.DAY", datePicker.getDayOfMonth());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0.
        int year = savedInstanceState.getInt("progression.bodytracker.ui.BetterDatePickerDialog.YEAR");
        int month = savedInstanceState.getInt("progression.bodytracker.ui.BetterDatePickerDialog.MONTH");
        int day = savedInstanceState.getInt("progression.bodytracker.ui.BetterDatePickerDialog.DAY");
        // Runs after super has restored the views, so the saved date wins, and this stays the
        // change listener.
        datePicker.init(year, month, day, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button id is ignored; only the two set in the constructor are handled.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dispatchDateSet();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // cancel() also notifies any cancel listener, unlike dismiss().
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the OK button and the repeated-pick path, so both report the date the same way.
     */
    private void dispatchDateSet() {
        // Clearing focus commits any value still being edited in a spinner before the date is
        // read.
        datePicker.clearFocus();
        if (listener != null) {
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    /**
     * The last date fields start at 0 and init() does not set them, so the first change only
     * records the date.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // On Lollipop and later, a change to the same date as the last one sets it and closes the dialog.
        if (AndroidVersion.isLollipopOrLater() && lastYear == year && lastMonth == month && lastDay == day) {
            dispatchDateSet();
            // Dispatch comes first so the listener reads the picker's date while the dialog is
            // still showing.
            dismiss();
        }
        // Example: the first event for month 3, day 12 only stores 3 and 12; a second event for
        // that same date then matches, so the branch above confirms and closes.
        lastYear = year;
        lastMonth = month;
        lastDay = day;
    }

    /**
     * Gets the DatePicker contained in this dialog.
     *
     * @return the date picker.
     */
    public DatePicker getDatePicker() {
        return datePicker;
    }

    /**
     * Reads the framework's internal view ids for the three spinners by reflection, then replaces
     * each NumberPicker's private divider drawable with one accent-colored ColorDrawable.
     */
    private static void tintSpinnerDividers(DatePicker datePicker) {
        try {
            // Any missing class, field or view lands in the catch, and the dividers keep their
            // default look.
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            Field monthID = idClass.getField("month");
            Field dayID = idClass.getField("day");
            Field yearID = idClass.getField("year");

            // The ids are static fields, so getInt takes null as the instance.
            final NumberPicker day = ViewUtils.findView(datePicker, dayID.getInt(null));
            final NumberPicker month = ViewUtils.findView(datePicker, monthID.getInt(null));
            final NumberPicker year = ViewUtils.findView(datePicker, yearID.getInt(null));

            Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
            Field selectionDividerField = numberPickerClass.getDeclaredField("mSelectionDivider");
            if (selectionDividerField != null) {
                // One drawable instance is shared by all three spinners.
                ColorDrawable colorDrawable = new ColorDrawable(android.support.v4.content.ContextCompat.getColor(datePicker.getContext(),
                        R.color.color_accent));

                // The field is private, so access must be granted before it can be set.
                selectionDividerField.setAccessible(true);
                selectionDividerField.set(month, colorDrawable);
                selectionDividerField.set(day, colorDrawable);
                selectionDividerField.set(year, colorDrawable);
            }
        } catch (Exception e) {
            // Failure is only logged; the dialog still works.
            e.printStackTrace();
        }
    }

    /**
     * The listener used to indicate the user has finished selecting a date.
     */
    public interface OnDateSetListener {

        /**
         * Called upon a date has been set.
         *
         * @param view         The view associated with this listener.
         * @param year         The year that was set.
         * @param monthOfYear  The month that was set (0-11).
         * @param dayOfMonth   The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}

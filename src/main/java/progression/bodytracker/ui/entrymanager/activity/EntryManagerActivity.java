/*
 * Hosts a card screen for entering one measurement value with its unit and date, and hands every
 * user action to a presenter that the subclass supplies. onCreate binds the views and restores the
 * measurement id, timestamp and value from saved state or the intent. The presenter then pushes
 * its state back through the show and set methods. Edits flow the other way: spinner choices, text
 * changes and picked dates go to the presenter, which decides what to show and whether saving is
 * allowed. A flag makes the scrim fade and finish run only once, and the presenter is released in
 * onDestroy.
 */
package progression.bodytracker.ui.entrymanager.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import java.util.Calendar;
import java.util.List;

import junit.framework.Assert;

import progression.bodytracker.R;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.mvp.EntryContracts;
import progression.bodytracker.ui.DateDialog;
import progression.bodytracker.ui.adapter.spinner.measurement.MeasurementSpinnerAdapter;
import progression.bodytracker.ui.adapter.spinner.string.StringSpinnerAdapter;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.ui.transition.ActivityTransitions;
import progression.bodytracker.ui.view.AutoMoveCardView;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.KeyboardUtils;
import progression.bodytracker.utils.TransitionAnimations;
import progression.bodytracker.utils.TransitionAnimations.TransitionListenerAdapter;
import progression.bodytracker.utils.TransitionAnimations.WindowAnimatorFactory;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.misc.DragToEditListener;
import progression.bodytracker.utils.format.FloatFormatter;

/** Android UI, which allows adding and editing measurement entries. */
public abstract class EntryManagerActivity extends BaseToolbarActivity implements EntryContracts.EntryView {
    /**
     * The card can be moved only after setMoveEnabled(true), which happens after the delay or at
     * the end of the shared element transition.
     */
    @BindView(R.id.card)
    AutoMoveCardView mCardView;
    @BindView(R.id.input_value)
    EditText mValueInput;
    /**
     * Full scrim color for the window; the fades run between 0 and this value.
     */
    @BindColor(R.color.scrim_dialog)
    int mScrimColor;
    @BindView(R.id.timestamp)
    TextView mTimestampText;
    @BindView(R.id.delete)
    Button mDeleteButton;
    @BindView(R.id.positive)
    Button mPositiveButton;

    /**
     * Both spinner adapters are created on the first show call and reused, so later show calls
     * only swap items and selection.
     */
    private MeasurementSpinnerAdapter measurementAdapter;
    private StringSpinnerAdapter unitAdapter;
    /**
     * Set in initTimestamp during onCreate and null before that.
     */
    private TimestampPicker timestampPicker;
    /**
     * Created on the first scrim animation and reused for the fade out.
     */
    private WindowAnimatorFactory scrimAnimator;

    /**
     * Set when close starts; it blocks a second close and keeps the cancel, save and delete
     * buttons from reaching the presenter afterwards.
     */
    private boolean finishing;
    /**
     * Package-visible, assigned in onCreate from createPresenter and released in onDestroy.
     */
    EntryContracts.EntryPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry_manager);
        // Binding must come before createPresenter, because the mode constructors already call
        // showSaveButton and showDeleteButton on the bound buttons.
        ButterKnife.bind(this);

        TransitionAnimations.overrideEnterTransition(this);

        // Defaults to true when the caller gives no value; the presenter uses it to enable or
        // disable the timestamp view.
        final boolean timestampEditable = getIntent().getBooleanExtra(
                "progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.TIMESTAMP_EDITABLE", true);

        // Set initial state, accounting for savedInstanceState
        final int measurementId;
        final long timestamp;
        final float value;
        // Saved state wins over the intent, so after recreation the screen shows the user's edits
        // rather than the original extras; missing intent extras default to measurement -1, the
        // current time and value 0.
        if (savedInstanceState != null) {
            measurementId = savedInstanceState.getInt("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT");
            timestamp = savedInstanceState.getLong("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.TIMESTAMP");
            value = savedInstanceState.getFloat("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE");
        } else {
            measurementId = getIntent().getIntExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", -1);
            timestamp = getIntent().getLongExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.TIMESTAMP", System.currentTimeMillis());
            value = getIntent().getFloatExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE", 0f);
        }

        // Views must already be bound, because setEntry calls straight back into the show methods
        // below.
        presenter = createPresenter();
        presenter.setEntry(measurementFromId(measurementId), timestamp, value, timestampEditable);
        // initValue and initTimestamp take the same starting values that were just passed to
        // setEntry.
        initValue(value);
        // Must run before any timestamp click, because showTimestampPicker uses timestampPicker.
        initTimestamp(timestamp);

        // These only install a listener and a posted runnable, while the scrim fade starts at
        // once.
        hideCursorWhileMoving();
        enableMoveAfterDelay();
        animateScrimIn();

        if (AndroidVersion.isLollipopOrLater()) {
            runSharedElementTransition();
        }
    }

    /**
     * Subclasses return the mode that decides between adding and editing; it is called once per
     * onCreate, after view binding.
     */
    protected abstract EntryContracts.EntryPresenter createPresenter();

    /**
     * Looks the id up in the registry and fails with an assertion error when nothing matches, for
     * example for the -1 default when the intent carries no measurement.
     */
    private static Measurement measurementFromId(int measurementId) {
        Measurement measurement = MeasurementRegistry.get(measurementId);
        Assert.assertNotNull("measurement==null", measurement);
        return measurement;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Persists the presenter's current values, not the intent's, under the same keys onCreate
        // reads back.
        outState.putInt("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", presenter.getMeasurement().getId());
        outState.putLong("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.TIMESTAMP", presenter.getDate());
        outState.putFloat("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE", presenter.getValue());
    }

    /** Initialize value scratch. */
    private void initValue(float value) {
        // The listener is seeded with the starting value, so it begins from the same number the
        // presenter holds.
        final DragToEditListener listener = new DragToEditListener((ViewGroup) mValueInput.getParent(), mValueInput);
        listener.setBaseValue(value);
        listener.attach(mValueInput);
    }

    @Override
    public void showValue(CharSequence valueText) {
        mValueInput.setText(valueText);
        // Moves the cursor to the end so typing continues after the shown number.
        mValueInput.setSelection(mValueInput.length());
    }

    /** Initialize timestamp scratch. */
    private void initTimestamp(long timestamp) {
        // A zero or negative timestamp fails here with an assertion error; the intent default is
        // the current time, so only a bad saved or passed value trips it.
        Assert.assertTrue("timestamp <= 0", timestamp > 0);

        timestampPicker = new TimestampPicker(this, timestamp);
        // Each date the user confirms goes to presenter.setDate, which stores it and refreshes the
        // timestamp text.
        timestampPicker.setListener(new TimestampPicker.Listener() {
            @Override
            public void onTimestampSet(TimestampPicker timestampPicker) {
                presenter.setDate(timestampPicker.getTimeMillis());
            }
        });
    }

    @Override
    public void showMeasurements(List<Measurement> measurements, int index, boolean editable) {
        final Spinner measurementSpinner = ViewUtils.findView(this, R.id.measurements_spinner);

        if (measurementAdapter == null) {
            // Create only if not existent already
            measurementAdapter = new MeasurementSpinnerAdapter(R.layout.all_listitem_measurement, R.layout.all_listitem_dropdown_measurement);
            measurementSpinner.setAdapter(measurementAdapter);
            // The listener is attached once, together with the adapter; each selection goes to
            // presenter.setMeasurement, which rebuilds the unit spinner only when the unit id
            // changes.
            measurementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final Measurement measurement = (Measurement) parent.getItemAtPosition(position);
                    presenter.setMeasurement(measurement);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        measurementAdapter.setItems(measurements);
        measurementSpinner.setSelection(index);
        // The presenter passes editable as false when there is only one measurement; alpha 0 then
        // hides the spinner background, and 255 shows it fully.
        measurementSpinner.getBackground().setAlpha(editable ? 255 : 0);
        measurementSpinner.setEnabled(editable);
    }

    @Override
    public void showUnits(String[] options, int index, boolean editable) {
        final Spinner unitSpinner = ViewUtils.findView(this, R.id.unit_spinner);

        if (unitAdapter == null) {
            // Create only if not existent already
            unitAdapter = new StringSpinnerAdapter(R.layout.activity_entry_manager_listitem_unit, R.layout.activity_entry_manager_listitem_dropdown_unit);
            unitSpinner.setAdapter(unitAdapter);
            unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final String unitName = (String) parent.getItemAtPosition(position);
                    // The chosen unit name is stored per unit id through setUnitName.
                    presenter.setUnitName(unitName);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        unitAdapter.setItems(options);
        // The index comes from the stored unit name, and the presenter enables the spinner only
        // when the category offers more than one unit.
        unitSpinner.setSelection(index);
        unitSpinner.setEnabled(editable);
    }

    /** Hide the cursor while the card is being moved. */
    private void hideCursorWhileMoving() {
        mCardView.setMoveListener(new AutoMoveCardView.MoveListener() {
            @Override
            public void onMoveStart() {
                mValueInput.setCursorVisible(false);
            }

            @Override
            public void onMoveEnd() {
                mValueInput.setCursorVisible(true);
            }
        });
    }

    /** Enable move after a short delay. */
    private void enableMoveAfterDelay() {
        // After 400 ms the card becomes movable and the keyboard opens on the value field; the
        // check skips this when the input is gone or the activity is finishing, for example when
        // the user closed it within the delay.
        mCardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mValueInput != null && !isFinishing()) {
                    mCardView.setMoveEnabled(true);
                    KeyboardUtils.showKeyboard(mValueInput);
                }
            }
        }, 400);
    }

    /** Run shared element transition and enable moves once it finished. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void runSharedElementTransition() {
        // Enter
        ActivityTransitions.setupSharedElementEnter(this, mCardView);
        // On Lollipop and later, moving is also enabled when the shared element transition ends;
        // whichever comes first, this or the delayed runnable, turns it on.
        getWindow().getSharedElementEnterTransition().addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                mCardView.setMoveEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // release clears the presenter's view and context, so no presenter call that touches the
        // view may come after this.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back goes through close, so it gets the same scrim fade and single-finish guard as the
        // other exits.
        close();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the exit transition applies to the finish just requested.
        TransitionAnimations.overrideExitTransition(this);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        mPositiveButton.setEnabled(enabled);
    }

    @Override
    public void setDateEditable(boolean editable) {
        mTimestampText.setEnabled(editable);
    }

    @Override
    public void showTimestamp(CharSequence timestampText) {
        mTimestampText.setText(timestampText);
    }

    @Override
    public void close() {
        // Repeated calls, for example a background tap followed by back, fade the scrim and finish
        // only once.
        if (!finishing) {
            finishing = true;
            animateScrimOut();
            // supportFinishAfterTransition plays the shared element return where the platform
            // supports it and otherwise finishes directly.
            supportFinishAfterTransition();
        }
    }

    @Override
    public void showTimestampPicker() {
        // Reached by tapping the timestamp, which calls presenter.onTimestampClick(), which calls
        // showTimestampPicker().
        timestampPicker.show();
    }

    @Override
    public void showDeleteButton(CharSequence deleteLabel) {
        mDeleteButton.setText(deleteLabel);
        mDeleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveButton(CharSequence positiveLabel) {
        mPositiveButton.setText(positiveLabel);
        mPositiveButton.setVisibility(View.VISIBLE);

        // The keyboard's action key shows the same label as the save button, and pressing it goes
        // to onEditorAction.
        mValueInput.setImeActionLabel(positiveLabel, EditorInfo.IME_NULL);
    }

    @OnClick(android.R.id.content)
    public void onBackgroundClicked() {
        // A tap on the content root, outside the card's children, ends up closing the screen
        // through presenter.onBackgroundClick().
        presenter.onBackgroundClick();
    }


    @OnClick(R.id.timestamp)
    public void onTimestampClicked() {
        presenter.onTimestampClick();
    }


    @OnClick(R.id.negative)
    public void onNegative() {
        // Ignored once closing has started, so a late tap cannot reach the presenter after close.
        if (!finishing) {
            presenter.onCancelClick();
        }
    }

    @OnClick(R.id.positive)
    public void onPositive() {
        if (!finishing) {
            // Both modes do their add or update in presenter.onSaveClick().
            presenter.onSaveClick();
        }
    }

    @OnClick(R.id.delete)
    public void onDelete() {
        if (!finishing) {
            // presenter.onDeleteClick() deletes in edit mode and throws in add mode.
            presenter.onDeleteClick();
        }
    }

    @OnTextChanged(R.id.input_value)
    public void onTextChanged(CharSequence charSequence) {
        // Every edit is parsed and pushed to the presenter, which re-checks the allowed range and
        // toggles the save button.
        final float value = FloatFormatter.parse(charSequence);
        presenter.setValue(value);
    }

    @OnEditorAction(R.id.input_value)
    protected boolean onEditorAction() {
        // Saves only while the save button is enabled, so the keyboard action cannot submit an
        // out-of-range value; returning true consumes the action in both cases.
        if (mPositiveButton.isEnabled()) {
            onPositive();
        }

        return true;
    }

    private void animateScrimIn() {
        // Fades in from transparent to the scrim color over 200 ms; the fade out runs the reverse
        // over 300 ms.
        animateScrim(0, mScrimColor, 200);
    }

    private void animateScrimOut() {
        animateScrim(mScrimColor, 0, 300);
    }

    /**
     * from and to are color ints given to the factory's window animator, which runs with the
     * linear-out-slow-in interpolator.
     */
    private void animateScrim(int from, int to, int duration) {
        if (scrimAnimator == null) {
            scrimAnimator = TransitionAnimations.createWindowAnimatorFactory();
        }

        final Animator animator = scrimAnimator.createAnimator(getWindow(), from, to);
        animator.setDuration(duration);
        animator.setInterpolator(TransitionAnimations.getLinearOutSlowIn(this));
        animator.start();
    }

    /**
     * Holds the entry timestamp in a Calendar and shows a date dialog for it; only the date fields
     * change, so the time of day is kept.
     */
    private static class TimestampPicker {
        final Calendar calendar = Calendar.getInstance();
        private final Context context;
        private Listener listener;

        TimestampPicker(Context context, long timestamp) {
            this.context = context;
            this.calendar.setTimeInMillis(timestamp);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        public long getTimeMillis() {
            return calendar.getTimeInMillis();
        }

        /**
         * Example: for an entry at 08:30 on the 3rd, picking the 5th gives 08:30 on the 5th, and
         * the listener then reads that value through getTimeMillis.
         */
        public void show() {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            final DateDialog dialog = new DateDialog(context, year, month, dayOfMonth, new DateDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    notifyChanged();
                }
            });

            // The calendar is reused to compute the max date, so its value is saved first and put
            // back after the dialog is shown.
            final long saved = getTimeMillis();

            // Limit selection to the last second of today
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            // Any day up to and including today can be chosen, and later days are blocked.
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            // Reduce dim amount
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(0.2f);
            }

            // show returns right away, so the restore below runs before the user can pick a date,
            // and the date callback starts from the original time.
            dialog.show();

            // Restore initial time
            calendar.setTimeInMillis(saved);
        }

        /**
         * With no listener set, the change stays in the calendar only.
         */
        void notifyChanged() {
            if (listener != null) {
                listener.onTimestampSet(this);
            }
        }

        interface Listener {
            void onTimestampSet(TimestampPicker timestampPicker);
        }
    }
}

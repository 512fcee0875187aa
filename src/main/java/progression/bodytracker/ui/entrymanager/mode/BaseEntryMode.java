/*
 * Shared presenter state for the entry screen: it holds the chosen measurement, timestamp and
 * value, and turns each change into calls on the view. setEntry seeds that state and refreshes the
 * spinners, value field and date text. Later setters refresh only the parts they affect, and
 * changes to the value or measurement recompute whether save is enabled. Subclasses supply the
 * save and delete actions and use the protected getters for the view, context, converted value and
 * id. After release the view and context are null, so no further call may reach them.
 */
package progression.bodytracker.ui.entrymanager.mode;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.List;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.category.Category;
import progression.bodytracker.common.model.category.repository.UnitRepository;
import progression.bodytracker.common.mvp.EntryContracts;
import progression.bodytracker.data.Clock;
import progression.bodytracker.data.log.EntryChangeLog;
import progression.bodytracker.utils.ArrayUtils;
import progression.bodytracker.utils.format.FloatFormatter;
import progression.bodytracker.utils.format.date.DateFormatter;
import progression.bodytracker.utils.format.date.DateOnlyFormatter;
import progression.bodytracker.utils.format.date.RelativeDateFormatter;

public abstract class BaseEntryMode implements EntryContracts.EntryPresenter {
    private EntryContracts.EntryView view;
    private Context context;
    private String id;

    private Measurement measurement;
    private long timestamp;
    private float value;

    public BaseEntryMode(EntryContracts.EntryView view, Context context, String id) {
        this.view = view;
        this.context = context;
        this.id = id;
    }

    @Override
    public void setEntry(Measurement measurement, long timestamp, float initialValue, boolean timestampEditable) {
        this.measurement = measurement;
        this.timestamp = timestamp;
        this.value = initialValue;
        view.setDateEditable(timestampEditable);
        updateMeasurementSpinner();
        updateUnitSpinner();
        updateValueInput();
        updateTimestampText();
    }

    @Override
    public void setMeasurement(Measurement measurement) {
        // The unit spinner is rebuilt only on the first call or when the unit id changes. The null
        // check covers a call made before setEntry.
        boolean unitChanged = this.measurement == null || this.measurement.getUnitId() != measurement.getUnitId();
        this.measurement = measurement;

        if (unitChanged) {
            updateUnitSpinner();
        }

        updateSaveEnabled();
    }

    @Override
    public void setUnitName(String unitName) {
        UnitRepository unitRepository = AppDependencies.getInstance().getUnitRepository();
        int unitId = measurement.getUnitId();

        // Writes only when the chosen name differs from the stored one, so choosing the current
        // unit again leaves the repository untouched.
        if (!TextUtils.equals(unitRepository.getUnitName(unitId), unitName)) {
            unitRepository.setUnitName(unitId, unitName);
        }
    }

    @Override
    public void setValue(float value) {
        this.value = value;
        updateSaveEnabled();
    }

    @Override
    public void setDate(long timestamp) {
        this.timestamp = timestamp;
        updateTimestampText();
    }

    @Override
    public void onTimestampClick() {
        view.showTimestampPicker();
    }

    @Override
    public void onBackgroundClick() {
        view.close();
    }

    @Override
    public void onCancelClick() {
        view.close();
    }

    @Override
    public void release() {
        view = null;
        context = null;
    }

    private void updateMeasurementSpinner() {
        List<Measurement> measurements = AppDependencies.getInstance().getMeasurementRepository().getMeasurements();
        // indexOf relies on Measurement equality, and a measurement not in the list gives -1; the
        // spinner is editable only when there is more than one measurement.
        int index = measurements.indexOf(measurement);
        view.showMeasurements(measurements, index, measurements.size() > 1);
    }

    private void updateUnitSpinner() {
        Category category = measurement.getCategory();
        // The selected index is the position of the stored unit name among the category's names,
        // and options.length > 1 decides whether the unit can be changed.
        String[] options = category.getUnitNames();
        String selected = AppDependencies.getInstance().getUnitRepository().getUnitName(category.getId());
        int index = ArrayUtils.indexOf(options, selected);
        view.showUnits(options, index, options.length > 1);
    }

    private void updateValueInput() {
        // Zero or a negative value shows an empty field rather than a number; for example a new
        // entry with the default 0 starts blank.
        if (value > 0) {
            view.showValue(FloatFormatter.format(value));
        } else {
            view.showValue(null);
        }
    }

    private void updateTimestampText() {
        final DateFormatter dateFormatter;
        // Timestamps from today use DateOnlyFormatter, and all others use RelativeDateFormatter
        // with the context.
        if (DateUtils.isToday(timestamp)) {
            dateFormatter = new DateOnlyFormatter();
        } else {
            dateFormatter = new RelativeDateFormatter(context);
        }

        view.showTimestamp(dateFormatter.format(timestamp));
    }

    private void updateSaveEnabled() {
        // Save is allowed only for values strictly between 0 and the measurement's bound: for
        // measurement id 13 a value of 100 is rejected and 99.5 accepted, and for other
        // measurements the limit is 1000.
        boolean saveEnabled = value > 0 && value < maxValueFor(measurement);
        view.setSaveEnabled(saveEnabled);
    }

    /** Exclusive upper bound for an entered value. */
    private static float maxValueFor(Measurement measurement) {
        return 13 == measurement.getId() ? 100.0F : 1000.0F;
    }

    protected final EntryContracts.EntryView getView() {
        return view;
    }

    protected final Context getContext() {
        return context;
    }

    @Override
    public float getValue() {
        return value;
    }

    /**
     * Passes the held value through the measurement's unit fromBase before subclasses send it.
     */
    protected final float getConvertedValue() {
        return AppDependencies.getInstance().getUnitRepository().getUnit(measurement).fromBase(value);
    }

    @Override
    public Measurement getMeasurement() {
        return measurement;
    }

    @Override
    public long getDate() {
        return timestamp;
    }

    /**
     * Records the id in the change log on every call, so each save or delete in edit mode logs it
     * once.
     */
    protected final String getEditableId() {
        EntryChangeLog.record(id);
        return id;
    }

    /**
     * A null id is replaced by Clock.newId(), but the replacement is not stored, so id stays null.
     */
    protected final String getIdOrDefault() {
        return id != null ? id : Clock.newId();
    }
}

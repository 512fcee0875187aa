/*
 * Presenter for a new entry: it labels the save button for adding, and on save it starts the entry
 * service with an add action, selects the measurement in the repository and closes the screen.
 */
package progression.bodytracker.ui.entrymanager.mode;

import android.content.Context;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.mvp.EntryContracts;
import progression.bodytracker.data.entry.service.EntryInteractorService;

public class AddEntryMode extends BaseEntryMode {

    public AddEntryMode(EntryContracts.EntryView view, Context context, String id) {
        super(view, context, id);
        // Called in the constructor, so the view's buttons must be bound before the mode is
        // created.
        view.showSaveButton(context.getString(R.string.entry_manager_action_add));
    }

    @Override
    public void onSaveClick() {
        Measurement measurement = getMeasurement();
        long timestamp = getDate();
        // The entered value goes through the measurement's unit via fromBase before it is sent.
        float value = getConvertedValue();

        // When the intent gave no id, getIdOrDefault makes a new one for this entry.
        EntryInteractorService.builder(getContext())
                .id(getIdOrDefault())
                .measurement(measurement)
                .timestamp(timestamp)
                .value(value)
                .targets("local", "google_fit", "firebase")
                .action("progression.bodytracker.data.entry.service.EntryInteractorService.ADD")
                .start();

        // The repository and the tracker are notified as soon as the service is started, not
        // when it finishes.
        AppDependencies.getInstance().getMeasurementRepository().select(measurement);
        AppDependencies.getInstance().getAnalyticsTracker().trackCreateEntry(measurement);
        getView().close();
    }

    @Override
    public void onDeleteClick() {
        // Always throws. This mode never calls showDeleteButton.
        throw new RuntimeException("Cant delete in this module");
    }
}

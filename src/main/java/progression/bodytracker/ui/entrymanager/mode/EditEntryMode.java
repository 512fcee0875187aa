/*
 * Presenter for an existing entry: it requires an id and shows update and delete buttons. Either
 * action starts the entry service with the matching action for that id, tracks it and closes the
 * screen.
 */
package progression.bodytracker.ui.entrymanager.mode;

import android.content.Context;

import junit.framework.Assert;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.mvp.EntryContracts;
import progression.bodytracker.data.entry.service.EntryInteractorService;

public class EditEntryMode extends BaseEntryMode {

    public EditEntryMode(EntryContracts.EntryView view, Context context, String id) {
        super(view, context, id);
        // Fails with an assertion error before any button is shown when the intent carried no id.
        Assert.assertNotNull("id==null", id);
        view.showSaveButton(context.getString(R.string.entry_manager_action_update));
        view.showDeleteButton(context.getString(R.string.entry_manager_action_delete));
    }

    @Override
    public void onSaveClick() {
        Measurement measurement = getMeasurement();
        long timestamp = getDate();
        // The value is converted through the measurement's unit before it is sent as the update.
        float value = getConvertedValue();

        // getEditableId logs the id to the change log as it is read.
        EntryInteractorService.builder(getContext())
                .id(getEditableId())
                .measurement(measurement)
                .timestamp(timestamp)
                .value(value)
                .targets("local", "google_fit", "firebase")
                .action("progression.bodytracker.data.entry.service.EntryInteractorService.UPDATE")
                .start();

        AppDependencies.getInstance().getAnalyticsTracker().trackEditEntry(measurement);
        getView().close();
    }

    @Override
    public void onDeleteClick() {
        Measurement measurement = getMeasurement();
        long timestamp = getDate();

        // Delete sends the id, measurement and timestamp but no value.
        EntryInteractorService.builder(getContext())
                .id(getEditableId())
                .measurement(measurement)
                .timestamp(timestamp)
                .targets("local", "google_fit", "firebase")
                .action("progression.bodytracker.data.entry.service.EntryInteractorService.DELETE")
                .start();

        AppDependencies.getInstance().getAnalyticsTracker().trackDeleteEntry(measurement);
        getView().close();
    }
}

/*
 * Shows each measurement of the registry's default id set as a checkable row in an AlertDialog,
 * sorted by name, and saves the choices when the dialog goes away. The adapter is built in
 * createContentView and holds all pending changes. Done only dismisses; onDismiss calls commit, so
 * a dismissal by any route saves. The neutral toggle-all button gets its handler only after the
 * dialog is shown, so pressing it changes the rows without closing the dialog.
 */
package progression.bodytracker.ui.settings.dialog.measurementstates;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.model.measurement.MeasurementNameComparator;
import progression.bodytracker.common.model.measurement.MeasurementIdSet;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;

/**
 * Manages the available measurements.
 */
public class MeasurementStatesDialog extends BaseDialogFragment {

    /**
     * Stays null until createContentView runs; commit and onToggleAllClicked do nothing while it
     * is null.
     */
    private MeasurementStatesAdapter adapter;

    @Override
    protected String getDialogTag() {
        return "MeasurementStatesDialog";
    }

    @Override
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        builder.setTitle(R.string.settings_measurements);
        builder.setPositiveButton(R.string.all_action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dismiss();
            }
        });
        // No listener is set here, and the real handler is attached in onShow. An AlertDialog
        // button given a listener through the builder dismisses the dialog after its click, which
        // toggling must not do.
        builder.setNeutralButton(R.string.dialog_btn_toggle_all, null);
    }

    @Override
    protected void onDialogCreated(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface d) {
                // Cleared on the first show, so the handler is attached only once.
                dialog.setOnShowListener(null); // remove listener

                final Button toggleAllButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                // getButton returns null when the dialog has no button of that kind.
                if (toggleAllButton != null) {
                    toggleAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            onToggleAllClicked();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the measurements and sorts them by name.
     */
    private List<Measurement> loadMeasurements() {
        final MeasurementIdSet measurementIds = MeasurementRegistry.createDefault();
        final List<Measurement> list = new ArrayList<Measurement>(measurementIds.size());

        final int[] measurementIdsArray = measurementIds.getIds();
        for (final int id : measurementIdsArray) {
            list.add(MeasurementRegistry.get(id));
        }
        // The order of this list becomes the display order, since the adapter indexes it by
        // position.
        Collections.sort(list, new MeasurementNameComparator(getContext()));

        return list;
    }

    /*
     * ---------------------------------------------------------------
     * Lifecycle
     * ---------------------------------------------------------------
     */

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_measurement_states, container, false);

        adapter = new MeasurementStatesAdapter(AppDependencies.getInstance().getMeasurementRepository(), loadMeasurements());
        // The root of the layout must be the RecyclerView itself, or this cast fails.
        final RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);

        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs for any dismissal, not only Done, so every way of closing the dialog saves the
        // changes.
        commit();
        super.onDismiss(dialog);
    }

    /**
     * Delegate for {@link Button#setOnClickListener(android.view.View.OnClickListener)}.
     */
    void onToggleAllClicked() {
        if (adapter != null) {
            adapter.toggleAll();
        }
    }

    /**
     * Persists changes.
     */
    private void commit() {
        if (adapter != null) {
            adapter.commitChanges(getContext());
        }
    }

}

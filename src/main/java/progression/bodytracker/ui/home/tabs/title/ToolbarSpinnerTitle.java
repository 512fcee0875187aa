/*
 * Shows the home title either as toolbar title text or as a measurement spinner. The spinner is
 * filled once at construction with the sorted measurements, and choosing an item selects that
 * measurement in the repository. The last title is kept so that hiding the spinner can restore it.
 * setClickable has no effect here.
 */
package progression.bodytracker.ui.home.tabs.title;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.ui.adapter.spinner.measurement.MeasurementSpinnerAdapter;

public class ToolbarSpinnerTitle implements TitleView {

    private final Toolbar toolbar;
    private final Spinner spinner;
    /**
     * Last text given to setTitle; restored to the toolbar when the dropdown is hidden.
     */
    private String title;

    final MeasurementSource measurementModel;

    public ToolbarSpinnerTitle(Toolbar toolbar, Spinner spinner) {
        this.toolbar = toolbar;
        this.spinner = spinner;
        measurementModel = AppDependencies.getInstance().getMeasurementRepository();
        setupSpinner();
    }

    private void setupSpinner() {
        // Captured once; spinner positions index into this same list, so later repository changes
        // are not shown.
        final List<Measurement> measurements = measurementModel.getSortedMeasurements();

        final MeasurementSpinnerAdapter adapter =
                new MeasurementSpinnerAdapter(R.layout.all_listitem_measurement,
                        R.layout.all_listitem_dropdown_measurement);

        adapter.setItems(measurements);

        spinner.setAdapter(adapter);
        // Preselects the current measurement so the spinner opens on it.
        spinner.setSelection(measurements.indexOf(measurementModel.getSelected()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                measurementModel.select(measurements.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // ignored
            }
        });
    }

    @Override
    public void setTitle(String text) {
        title = text;

        // While the spinner is visible, the toolbar title stays empty and the text is only stored.
        if (spinner.getVisibility() == View.GONE) {
            toolbar.setTitle(text);
        }
    }

    @Override
    public void setDropdownVisible(boolean visible) {
        if (visible) {
            spinner.setVisibility(View.VISIBLE);
            // Clears the toolbar title so it does not appear beside the spinner.
            toolbar.setTitle(null);
        } else {
            spinner.setVisibility(View.GONE);
            toolbar.setTitle(title);
        }
    }

    /**
     * No-op; the spinner handles its own taps.
     */
    @Override
    public void setClickable(boolean clickable) {
    }
}

/*
 * Backs a list of measurement rows, each with a colored circle, a name and a checkbox, and keeps
 * every on/off change in memory until commitChanges writes them to the app config. The constructor
 * seeds one EnabledState per measurement from the source and stores it by id in a StateMap. Row
 * checkboxes, row clicks and toggleAll all change those same states. Each state remembers its
 * starting value, so commitChanges can skip the write when nothing differs, and can switch the
 * registry's default measurement on when every one is off.
 */
package progression.bodytracker.ui.settings.dialog.measurementstates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.common.mvp.config.MeasurementState;
import progression.bodytracker.ui.view.CircleTextView;
import progression.bodytracker.utils.ViewUtils;

/**
 * RecyclerView.Adapter handling user interface logic for states of measurements.
 */
@SuppressWarnings("WeakerAccess")
class MeasurementStatesAdapter extends RecyclerView.Adapter<MeasurementStatesAdapter.ViewHolder> {

    /**
     * Measurements in display order.
     */
    private final List<Measurement> measurements;

    /**
     * Enabled states by measurement id.
     */
    private final StateMap states;

    /**
     * The list is kept by reference and indexed by position. If two entries share an id, the later
     * state replaces the earlier one in the map, and both rows then read and write that single
     * state.
     */
    MeasurementStatesAdapter(final MeasurementSource source, List<Measurement> measurements) {
        this.measurements = measurements;
        this.states = buildStates(source, measurements);
        setHasStableIds(true);
    }

    private static StateMap buildStates(MeasurementSource source, List<Measurement> measurements) {
        final StateMap states = new StateMap();
        for (Measurement measurement : measurements) {
            // The source is read only here; later toggles change the in-memory states and never
            // the source.
            states.put(measurement.getId(), new EnabledState(source.isEnabled(measurement)));
        }
        return states;
    }

    @Override
    public long getItemId(int position) {
        final Measurement measurement = getMeasurement(position);
        // The measurement id doubles as the stable item id that the constructor turns on.
        return measurement.getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder =
                new ViewHolder(ViewUtils.inflate(R.layout.dialog_measurement_states_listitem_measurement, parent));

        // One listener is made per holder, and it looks up the position only when it fires, so it
        // stays correct as the holder is recycled for other rows.
        holder.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final int position = holder.getAdapterPosition();
                // The holder has no adapter position at times, for example while it is being
                // removed. The change is then dropped instead of indexing the list with -1.
                if (position != RecyclerView.NO_POSITION) {
                    final Measurement measurement = getMeasurement(position);
                    MeasurementStatesAdapter.this.getState(measurement).setEnabled(isChecked);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Flipping the checkbox fires the checked listener set above, so a row click and a
                // checkbox tap update the state in the same way.
                holder.mActiveSwitch.setChecked(!holder.mActiveSwitch.isChecked());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Measurement measurement = getMeasurement(position);

        holder.mCircleTextView.setCircleColor(measurement.getColor(holder.itemView.getContext()));
        holder.mTextView.setText(measurement.getName(holder.itemView.getContext()));
        // The listener is detached while the recycled checkbox is set to this row's stored value,
        // so that restoring the value does not pass through the listener as if the user had
        // toggled it.
        holder.mActiveSwitch.setOnCheckedChangeListener(null);
        holder.mActiveSwitch.setChecked(getState(measurement).isEnabled());
        holder.mActiveSwitch.setOnCheckedChangeListener(holder.getCheckedChangeListener());
    }

    Measurement getMeasurement(int position) {
        return measurements.get(position);
    }

    EnabledState getState(Measurement measurement) {
        // SparseArray.get returns null for an id that was never put in the map, which is the case
        // for any measurement outside the constructor's list.
        return states.getStateById(measurement.getId());
    }

    @Override
    public int getItemCount() {
        return measurements.size();
    }

    /**
     * Commits changes to the config of {@link AppDependencies}.
     */
    public void commitChanges(final Context context) {
        // When every state equals its start value, the config is left alone. This holds even when
        // all are off, which can only happen if they all started off.
        if (!states.hasChanges()) {
            timber.log.Timber.d("commitChanges -> No change");
            return;
        }
        /*
         * Add default measurement to make sure that there is at least 1 active measurement.
         */
        if (!states.hasEnabledState()) {
            timber.log.Timber.d("commitChanges -> No enabled state. Adding one.");
            // Example: the user unchecks all three rows, so hasEnabledState is false. The default
            // id is then put with a fresh enabled state, replacing any state already held for that
            // id, and a toast names that measurement.
            final int defaultId = MeasurementRegistry.getDefaultId();
            final Measurement defaultMeasurement = MeasurementRegistry.get(defaultId);
            states.put(defaultId, new EnabledState(true /* active */));
            Toast.makeText(context.getApplicationContext(),
                    context.getString(R.string.toast_no_measurements_reenabled_default, defaultMeasurement.getName(context)),
                    Toast.LENGTH_LONG)
                 .show();
        }
        /*
         * Persist changes.
         */
        final List<MeasurementState> measurementStates = states.toMeasurementStates();
        AppDependencies.getInstance().getConfig().setMeasurementStates(measurementStates);
    }

    public void toggleAll() {
        // A tie or an empty map does not count as a majority, so in those cases every state is
        // turned on.
        if (states.isMajorityEnabled()) {
            setAllEnabled(false);
        } else {
            setAllEnabled(true);
        }
    }

    private void setAllEnabled(boolean enabled) {
        final int size = states.size();
        for (int i = 0; i < size; i++) {
            states.getStateAt(i).setEnabled(enabled);
        }
        // Every row may have changed, so all rows are rebound, and onBindViewHolder reads the new
        // states.
        notifyDataSetChanged();
    }

    /**
     * Wrapper for grouping id and enabled/active-states together.
     */
    private static class StateMap {

        /**
         * SparseArray keeps its keys sorted, so index-based access through getStateAt, keyAt and
         * valueAt walks the ids in ascending order.
         */
        private final SparseArray<EnabledState> states = new SparseArray<>();

        public EnabledState getStateAt(int index) {
            return states.valueAt(index);
        }

        public EnabledState getStateById(int id) {
            return states.get(id);
        }

        public void put(int id, EnabledState state) {
            states.put(id, state);
        }

        public boolean hasChanges() {
            boolean hasChanges = false;
            final int size = size();
            for (int i = 0; i < size; i++) {
                if (states.valueAt(i).isChanged()) {
                    hasChanges = true;
                    break;
                }
            }
            return hasChanges;
        }

        public boolean hasEnabledState() {
            boolean hasActiveState = false;
            final int size = size();
            for (int i = 0; i < size; i++) {
                if (states.valueAt(i).isEnabled()) {
                    hasActiveState = true;
                    break;
                }
            }
            return hasActiveState;
        }

        public boolean isMajorityEnabled() {
            final int size = size();
            // Example: with 5 states, majority is 2, and 3 enabled gives 3 > 2, true. With 4
            // states, majority is 2, and 2 enabled gives false.
            final int majority = size / 2;
            int enabledCount = 0;

            for (int i = 0; i < size; i++) {
                if (states.valueAt(i).isEnabled()) {
                    enabledCount++;
                    // Counting stops as soon as the result can no longer change; the returned
                    // value is the same either way.
                    if (enabledCount > majority) { /* performance optimization */
                        break;
                    }
                }
            }
            return enabledCount > majority;
        }

        public int size() {
            return states.size();
        }

        public List<MeasurementState> toMeasurementStates() {
            final int size = states.size();
            final List<MeasurementState> measurementStates = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                final int id = states.keyAt(i);
                final EnabledState enabledState = states.valueAt(i);
                measurementStates.add(new MeasurementState(id, enabledState.isEnabled()));
            }

            return measurementStates;
        }
    }

    /**
     * Wrapper for tracking changes made to states.
     * (Immutable, except for the enabled-boolean.)
     */
    private static final class EnabledState {

        /**
         * Fixed at construction, so isChanged compares against the value loaded from the source.
         * Toggling a row off and back on therefore counts as unchanged.
         */
        private final boolean originallyEnabled;

        private boolean enabled;

        public EnabledState(boolean active) {
            this.enabled = active;
            originallyEnabled = active;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isChanged() {
            return originallyEnabled != isEnabled();
        }

        public boolean setEnabled(boolean active) {
            // Setting the value it already has is a no-op and returns false.
            final boolean changed = this.enabled != active;
            if (changed) {
                this.enabled = active;
            }
            return changed;
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(android.R.id.text1)    TextView mTextView;
        @BindView(R.id.activeSwitch)     CheckBox mActiveSwitch;
        @BindView(R.id.circleTextView)   CircleTextView mCircleTextView;

        /**
         * The holder keeps its listener so that onBindViewHolder can reattach it after the
         * temporary detach.
         */
        CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public ViewHolder(final View v) {
            super(v);
            // Fills the three @BindView fields from the item view.
            ButterKnife.bind(this, v);
        }

        public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
            return checkedChangeListener;
        }

        public void setCheckedChangeListener(final CompoundButton.OnCheckedChangeListener checkedChangeListener) {
            this.checkedChangeListener = checkedChangeListener;
        }
    }
}

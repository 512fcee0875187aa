/*
 * Decides which measurements are listed and which one is selected, reading both from Config.
 * Enabled flags are cached in a SparseBooleanArray that is built lazily from the config's
 * measurement states. A ConfigEvent for MEASUREMENT_STATES drops that cache, so the next lookup
 * rebuilds it from current config. The constructor registers this object as a config observer, so
 * those events reach onEventMainThread.
 */
package progression.bodytracker.common.model.measurement;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.common.mvp.config.ConfigKey;
import progression.bodytracker.common.mvp.config.MeasurementState;

public final class MeasurementSelector implements MeasurementSource {
  
  private final Context context;
  private final Config config;
  /**
   * Maps a measurement id to its enabled flag; it is null until first use and again after each
   * invalidation.
   */
  private SparseBooleanArray stateCache;
  
  public MeasurementSelector(Context context, Config config) {
    this.context = context;
    this.config = config;
    this.config.registerObserver(this);
  }
  
  @Subscribe(priority = 100)
  public void onEventMainThread(ConfigEvent event) {
    if (ConfigKey.MEASUREMENT_STATES.equals(event.getKey())) {
      this.clearStates();
    }
  }
  
  @Override
  public List<Measurement> getMeasurements() {
    MeasurementIdSet ids = MeasurementRegistry.createDefault();
    int selected = getSelectedId();
    List<Measurement> result = new ArrayList<>(1);
  
    // Walking the ids in the registry's default order keeps that order in the result.
    for (int id : ids.getIds()) {
      // Always add the selected measurement
      if (selected == id || isIdEnabled(id)) {
        result.add(MeasurementRegistry.get(id));
      }
    }
    
    return result;
  }
  
  @Override
  public List<Measurement> getSortedMeasurements() {
    List<Measurement> measurements = getMeasurements();
    Collections.sort(measurements, new MeasurementNameComparator(context));
    return measurements;
  }
  
  @Override
  public Measurement getSelected() {
    return MeasurementRegistry.get(getSelectedId());
  }
  
  @Override
  public int getSelectedId() {
    int selected = config.getSelectedMeasurement();
    
    // A negative stored id, for example -1, falls back to the registry's default id.
    if (!isValidId(selected)) {
      selected = MeasurementRegistry.getDefaultId();
    }
    
    return selected;
  }
  
  @Override
  public void select(Measurement measurement) {
    selectId(measurement.getId());
  }
  
  public void selectId(int id) {
    config.setSelectedMeasurement(id);
  }
  
  @Override
  public boolean isEnabled(Measurement measurement) {
    return isIdEnabled(measurement.getId());
  }
  
  public boolean isIdEnabled(int id) {
    // An id with no stored state counts as enabled, so measurements never configured are still
    // listed.
    return getStateMap().get(id, true);
  }
  
  private void clearStates() {
    if (stateCache != null) {
      stateCache.clear();
      // Nulling the field makes getStateMap rebuild from config on its next call.
      stateCache = null;
    }
  }
  
  private SparseBooleanArray getStateMap() {
    if (this.stateCache == null) {
      List<MeasurementState> states = config.getMeasurementStates();
      stateCache = new SparseBooleanArray(states.size());
      
      for (MeasurementState state : states) {
        // ordinal is used as the measurement id key; if two states share an ordinal, the later one
        // overwrites the earlier.
        stateCache.put(state.ordinal, state.enabled);
      }
    }
  
    return this.stateCache;
  }
  
  private static boolean isValidId(int id) {
    return id >= 0;
  }
}

/*
 * Declares how a numeric measurement id is turned into its Measurement object; each implementation
 * decides the mapping.
 */
package progression.bodytracker.common.model.measurement.factory;

import progression.bodytracker.common.model.measurement.Measurement;

/**
 * Maps a measurement id to its Measurement.
 */
public interface MeasurementFactory {
    Measurement create(final int measurementId);
}

/*
 * Maps each measurement id from 0 to 13 to a new Measurement or SideMeasurement with fixed
 * resource ids and a unit id, and throws InvalidIntEnumException for any other id.
 * CachingMeasurementFactory extends this class and stores each result by id.
 */
package progression.bodytracker.common.model.measurement.factory;

import progression.bodytracker.common.ResourceIds.StringIds;
import progression.bodytracker.common.ResourceIds.MeasurementIds;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.side.SideMeasurement;

public class DefaultMeasurementFactory implements MeasurementFactory {
	@Override
	public Measurement create(final int measurementId) {
		final Measurement measurement;
		switch (measurementId) {
			// The fourth argument is the unit id that Measurement.getCategory passes to
			// CategoryFactory.fromId: 1 here, 2 for ids 1 to 12 and 3 for id 13.
			case 0:
				measurement = new Measurement(0, MeasurementIds.measurement_bodyweight, StringIds.bodyweight, 1);
				break;
			case 1:
				measurement = new Measurement(1, MeasurementIds.measurement_chest, StringIds.chest, 2);
				break;
			case 2:
				measurement = new Measurement(2, MeasurementIds.measurement_shoulder, StringIds.shoulder, 2);
				break;
			case 3:
				measurement = new Measurement(3, MeasurementIds.measurement_waist, StringIds.waist, 2);
				break;
			case 4:
				measurement = new Measurement(4, MeasurementIds.measurement_hips, StringIds.hips, 2);
				break;
			// Ids 5 to 12 form pairs that share one string id, e.g. ids 5 and 6 both use
			// StringIds.arms. The odd id of each pair gets fifth argument 1 and the even id gets
			// 2.
			case 5:
				measurement = new SideMeasurement(5, MeasurementIds.measurement_arm_left, StringIds.arms, 2, 1);
				break;
			case 6:
				measurement = new SideMeasurement(6, MeasurementIds.measurement_arm_right, StringIds.arms, 2, 2);
				break;
			case 7:
				measurement = new SideMeasurement(7, MeasurementIds.measurement_forearm_left, StringIds.forearms, 2, 1);
				break;
			case 8:
				measurement = new SideMeasurement(8, MeasurementIds.measurement_forearm_right, StringIds.forearms, 2, 2);
				break;
			case 9:
				measurement = new SideMeasurement(9, MeasurementIds.measurement_calf_left, StringIds.calves, 2, 1);
				break;
			case 10:
				measurement = new SideMeasurement(10, MeasurementIds.measurement_calf_right, StringIds.calves, 2, 2);
				break;
			case 11:
				measurement = new SideMeasurement(11, MeasurementIds.measurement_thigh_left, StringIds.thigh, 2, 1);
				break;
			case 12:
				measurement = new SideMeasurement(12, MeasurementIds.measurement_thigh_right, StringIds.thigh, 2, 2);
				break;
			case 13:
				measurement = new Measurement(13, MeasurementIds.measurement_body_fat, StringIds.body_fat, 3);
				break;
			// Ids outside 0 to 13, such as -1 or 14, land here, and MeasurementRegistry.get and
			// getFromCursor pass the exception on to their callers.
			default:
				throw new InvalidIntEnumException(measurementId);
		}
		return measurement;
	}
}

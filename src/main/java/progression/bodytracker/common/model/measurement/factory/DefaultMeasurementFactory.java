package progression.bodytracker.common.model.measurement.factory;

import progression.bodytracker.common.ResourceIds.ColorIds;
import progression.bodytracker.common.ResourceIds.StringIds;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.side.SideMeasurement;

public class DefaultMeasurementFactory implements MeasurementFactory {
	@Override
	public Measurement create(final int measurementId) {
		final Measurement measurement;
		switch (measurementId) {
			// The last Measurement argument is the unit id: 1 for bodyweight, 2 for every
			// circumference, 3 for body fat.
			case 0:
				measurement = new Measurement(0, StringIds.measurement_bodyweight, ColorIds.bodyweight, 1);
				break;
			case 1:
				measurement = new Measurement(1, StringIds.measurement_chest, ColorIds.chest, 2);
				break;
			case 2:
				measurement = new Measurement(2, StringIds.measurement_shoulder, ColorIds.shoulder, 2);
				break;
			case 3:
				measurement = new Measurement(3, StringIds.measurement_waist, ColorIds.waist, 2);
				break;
			case 4:
				measurement = new Measurement(4, StringIds.measurement_hips, ColorIds.hips, 2);
				break;
			// Left and right pairs share a color. Their last argument is 1 for left and 2 for
			// right.
			case 5:
				measurement = new SideMeasurement(5, StringIds.measurement_arm_left, ColorIds.arms, 2, 1);
				break;
			case 6:
				measurement = new SideMeasurement(6, StringIds.measurement_arm_right, ColorIds.arms, 2, 2);
				break;
			case 7:
				measurement = new SideMeasurement(7, StringIds.measurement_forearm_left, ColorIds.forearms, 2, 1);
				break;
			case 8:
				measurement = new SideMeasurement(8, StringIds.measurement_forearm_right, ColorIds.forearms, 2, 2);
				break;
			case 9:
				measurement = new SideMeasurement(9, StringIds.measurement_calf_left, ColorIds.calves, 2, 1);
				break;
			case 10:
				measurement = new SideMeasurement(10, StringIds.measurement_calf_right, ColorIds.calves, 2, 2);
				break;
			case 11:
				measurement = new SideMeasurement(11, StringIds.measurement_thigh_left, ColorIds.thigh, 2, 1);
				break;
			case 12:
				measurement = new SideMeasurement(12, StringIds.measurement_thigh_right, ColorIds.thigh, 2, 2);
				break;
			case 13:
				measurement = new Measurement(13, StringIds.measurement_body_fat, ColorIds.body_fat, 3);
				break;
			default:
				throw new InvalidIntEnumException(measurementId);
		}
		return measurement;
	}
}

/*
 * Checks the app's formatters on fixed inputs: values with their unit and signed progress,
 * relative dates and times, and the split of a stored height into feet and inches. Each test calls
 * the formatter directly, with Config and the measurement registry taken from AppDependencies, and
 * opens no screen.
 */
package progression.bodytracker.utils;

import android.text.format.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import progression.bodytracker.AppTest;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.utils.format.FloatFormatter;
import progression.bodytracker.utils.format.UnitFormatter;
import progression.bodytracker.utils.format.date.DateOnlyFormatter;
import progression.bodytracker.utils.format.date.RelativeDateFormatter;
import progression.bodytracker.utils.misc.HeightFeetInches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FormatJobsTest extends AppTest {

  @Test
  public void valuesShowWithTheirUnitAndProgressIsSigned() {
    // Measurement 0 formats in kg. With the last argument true, positive values gain a "+" and
    // negatives keep their "-".
    Measurement weight = MeasurementRegistry.get(0);
    UnitFormatter kg = new UnitFormatter(weight);
    assertEquals("80 kg", kg.formatValue(80f, true, false));
    assertEquals("+1.5 kg", kg.formatValue(1.5f, true, true));
    assertEquals("-1.5 kg", kg.formatValue(-1.5f, true, true));
    // Parsing 72.5 and formatting it again must give back the same text.
    assertEquals("72.5", FloatFormatter.format(FloatFormatter.parse("72.5")));
  }

  @Test
  public void datesShowAsTodayYesterdayOrDayWithYearWhenOlder() {
    RelativeDateFormatter relative = new RelativeDateFormatter(RuntimeEnvironment.getApplication());
    long now = System.currentTimeMillis();
    assertEquals("Today", relative.format(now));
    assertEquals("Yesterday", relative.format(now - DateUtils.DAY_IN_MILLIS));

    // Day 1 of next year falls in a different year, so its text must carry the apostrophe year
    // form. A 2017 date shows weekday, day, month and '17.
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.YEAR, 1);
    calendar.set(Calendar.DAY_OF_YEAR, 1);
    assertTrue(relative.format(calendar.getTimeInMillis()).contains("'")); // next year's first day
    calendar.set(2017, Calendar.JULY, 3, 8, 30);
    assertEquals("Mon 3 Jul '17", relative.format(calendar.getTimeInMillis()));
    // The same instant gives the time 08:30 from DateOnlyFormatter.
    assertEquals("08:30", new DateOnlyFormatter().format(calendar.getTimeInMillis()));
  }

  @Test
  public void storedHeightSplitsIntoFeetAndInches() {
    // 177.8 cm ÷ 2.54 = 70 inches, which splits into 5 ft and 10 inches.
    AppDependencies.getInstance().getConfig().setHeight(LengthUnit.CENTIMETERS, 177.8f);
    HeightFeetInches height = HeightFeetInches.fromHeight(RuntimeEnvironment.getApplication());
    assertEquals("5 ft 10 inches", height.feetText(true) + " " + height.inchesText(true));
    assertEquals("10", height.inchesText(false));

    // 71.98 inches round to a whole 6 ft, not 5 ft 12 inches.
    AppDependencies.getInstance().getConfig().setHeight(LengthUnit.CENTIMETERS, 182.83f);
    height = HeightFeetInches.fromHeight(RuntimeEnvironment.getApplication());
    assertEquals(6, height.feet);
    assertEquals(0f, height.inches, 0f);
  }
}

/*
 * Pins each ResourceIds constant to the resource it must resolve to, by entry name and type, and
 * for the measurement name also by its displayed text.
 */
package progression.bodytracker.common;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import progression.bodytracker.AppTest;

import static org.junit.Assert.assertEquals;

public class ResourceIdsTest extends AppTest {

  @Test
  public void pinnedIdsNameTheirResources() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("measurement_bodyweight",
        context.getResources().getResourceEntryName(ResourceIds.MeasurementIds.measurement_bodyweight));
    assertEquals("Bodyweight", context.getString(ResourceIds.MeasurementIds.measurement_bodyweight));
    assertEquals("bodyweight", context.getResources().getResourceEntryName(ResourceIds.StringIds.bodyweight));
    // Although it sits in StringIds, bodyweight must resolve to a color resource.
    assertEquals("color", context.getResources().getResourceTypeName(ResourceIds.StringIds.bodyweight));
  }
}

package progression.bodytracker.common;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

  @Test
  public void pinnedIdsNameTheirResources() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("measurement_bodyweight",
        context.getResources().getResourceEntryName(ResourceIds.MeasurementIds.measurement_bodyweight));
    assertEquals("Bodyweight", context.getString(ResourceIds.MeasurementIds.measurement_bodyweight));
    assertEquals("bodyweight", context.getResources().getResourceEntryName(ResourceIds.StringIds.bodyweight));
    assertEquals("color", context.getResources().getResourceTypeName(ResourceIds.StringIds.bodyweight));
  }
}

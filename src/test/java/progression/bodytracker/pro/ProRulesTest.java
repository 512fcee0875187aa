/*
 * Checks the purchase rules on single activities, without walking through the app. A purchase
 * carrying a different payload is refused, and store failure responses close the flow with or
 * without a message. Owned items map to status 2 or 3. Each test arms or records purchases in
 * InAppBillingService, runs one activity or ProUpgradeChecker, idles the looper and reads the
 * result.
 */
package progression.bodytracker.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import progression.bodytracker.AppTest;
import progression.bodytracker.R;
import progression.bodytracker.ui.about.app.DonateActivity;
import progression.bodytracker.ui.upgrade.UpgradePurchaseActivity;
import progression.bodytracker.utils.misc.ProUpgradeChecker;
import progression.bodytracker.utils.pro.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase checks: payload, the store's failure responses, the status each owned item gives. */
public class ProRulesTest extends AppTest {

  /**
   * Application context used both to build intents and to read and save status.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void purchaseWithAnotherPayloadIsRefused() {
    // Completing with "forged" makes the returned payload differ from the one the flow sent, so
    // the flow must show the verification error, cancel and keep status 1.
    InAppBillingService.completeNextPurchase("forged");
    Activity flow = Robolectric.buildActivity(UpgradePurchaseActivity.class,
        UpgradePurchaseActivity.createIntent(app, "pro")).setup().get();
    ShadowLooper.idleMainLooper();
    assertTrue(flow.isFinishing());
    assertEquals(app.getString(R.string.error_cant_verify_purchase), ShadowToast.getTextOfLatestToast());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).getResultCode());
    assertEquals(1, ProStatus.getStatus(app));
  }

  @Test
  public void failedPurchaseClosesAndOnlyResponses236ShowTheMessage() {
    // Each response code is fed straight into onActivityResult with a canceled result. Code 1 must
    // close silently, while 2, 3 and 6 must show the not-completed toast.
    for (int response : new int[] {1, 2, 3, 6}) {
      // Clears the last toast so an earlier iteration's message cannot satisfy this iteration's
      // check.
      ShadowToast.reset();
      Activity flow = Robolectric.buildActivity(DonateActivity.class).create().get();
      shadowOf(flow).callOnActivityResult(0xbeef, Activity.RESULT_CANCELED,
          new Intent().putExtra(InAppBillingService.RESPONSE_CODE, response));
      ShadowLooper.idleMainLooper();
      assertTrue(flow.isFinishing());
      if (response == 1) {
        assertNull(ShadowToast.getTextOfLatestToast());
      } else {
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
      }
    }
  }

  @Test
  public void ownedItemsGiveTheirStatus() {
    InAppBillingService.recordPurchase("pro");
    // Status is reset to 0 before each check, so the assertion shows what the checker derived.
    // Once "pro_donate" is also recorded, the higher status 3 results.
    ProStatus.saveStatus(app, 0);
    new ProUpgradeChecker(app).checkProStatus();
    assertEquals(2, ProStatus.getStatus(app));

    InAppBillingService.recordPurchase("pro_donate");
    ProStatus.saveStatus(app, 0);
    new ProUpgradeChecker(app).checkProStatus();
    assertEquals(3, ProStatus.getStatus(app));
  }
}

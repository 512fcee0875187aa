/*
 * Donation screen built on the shared billing activity: it names the "donate" product, and once
 * the base class reports a purchase, it hands that purchase to the billing helper. When the helper
 * answers, it thanks the user with a long toast and closes the screen.
 */
package progression.bodytracker.ui.about.app;

import android.widget.Toast;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.BaseBillingActivity;
import progression.bodytracker.utils.billing.BillingHelper;
import progression.bodytracker.utils.billing.BillingResult;
import progression.bodytracker.utils.billing.Purchase;

public class DonateActivity extends BaseBillingActivity {

    @Override
    protected String getSku() {
        return "donate";
    }

    @Override
    protected void onPurchased(Purchase purchase) {
        getBillingHelper().purchase(purchase, new BillingHelper.PurchaseListener() {
            @Override
            public void onPurchaseResult(Purchase purchase, BillingResult result) {
                Toast.makeText(DonateActivity.this, R.string.toast_thanks_for_donate, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

}

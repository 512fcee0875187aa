package progression.bodytracker.ui.upgrade;

import android.content.Context;
import android.content.Intent;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.ui.base.BaseBillingActivity;
import progression.bodytracker.utils.billing.Purchase;
import progression.bodytracker.utils.pro.ProStatus;

public class UpgradePurchaseActivity extends BaseBillingActivity {

    /**
     * Holds the SKU. getSku returns null when the activity is started without this extra.
     */
    private static final String EXTRA_SKU = "progression.bodytracker.ui.upgrade.SKU";

    public static Intent createIntent(final Context context, final String productId) {
        return new Intent(context, UpgradePurchaseActivity.class)
                .putExtra(EXTRA_SKU, productId);
    }

    @Override protected String getSku() {
        return getIntent().getStringExtra(EXTRA_SKU);
    }


    /**
     * Saves the pro status matching the purchased SKU and finishes.
     */
    @Override protected void onPurchased(final Purchase purchase) {
        final String sku = purchase.getSku();
        final int proStatus;
        // Only "pro_donate" gives status 3. Every other SKU, including null, gives 2.
        if ("pro_donate".equals(sku)) {
            proStatus = 3;
        } else {
            proStatus = 2;
        }

        // The status is saved before the tracker is told about the change, and only then is
        // RESULT_OK returned.
        ProStatus.saveStatus(this, proStatus);
        AppDependencies.getInstance().getAnalyticsTracker().trackUpgrade(ProStatus.toLabel(proStatus));
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Reads the owned items through a BillingHelper made for this call and saves a status through
 * ProStatus. With the BillingHelper shown, setup calls back synchronously, so the inventory query
 * runs on the caller's thread inside the setup callback.
 */
package progression.bodytracker.utils.misc;

import android.content.Context;

import progression.bodytracker.utils.billing.AuthException;
import progression.bodytracker.utils.billing.BillingHelper;
import progression.bodytracker.utils.billing.BillingResult;
import progression.bodytracker.utils.billing.ProviderRegistry;
import progression.bodytracker.utils.pro.ProStatus;
import timber.log.Timber;

/**
 * Determines the pro status from the items the store reports as owned: 3 for "pro_donate", 2 for
 * "pro", 1 (free) for neither. When the store cannot be read the status is left as it is.
 */
public class ProUpgradeChecker {

    private final Context context;

    public ProUpgradeChecker(Context context) {
        this.context = context;
    }

    /**
     * Blocks while the store answers, so it is called off the main thread.
     */
    public void checkProStatus() {
        final BillingHelper billingHelper = new BillingHelper(context);
        billingHelper.startSetup(new BillingHelper.BillingListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // A failed setup never set the helper's service, so this returns without calling
                // dispose.
                if (result.isFailure()) {
                    Timber.w("Pro status not checked: %s", result.getMessage());
                    return;
                }
                try {
                    // Product details are not asked for; only ownership decides the status.
                    ProviderRegistry inventory = billingHelper.queryInventory(false, null);
                    final int status;
                    // pro_donate is tested first, so owning both items gives 3.
                    if (inventory.hasEntry("pro_donate")) {
                        status = 3;
                    } else if (inventory.hasEntry("pro")) {
                        status = 2;
                    } else {
                        status = 1;
                    }
                    ProStatus.saveStatus(context, status);
                } catch (AuthException e) {
                    Timber.w(e, "Pro status not checked.");
                } finally {
                    // The helper is disposed whether the status was saved or the query failed.
                    billingHelper.dispose();
                }
            }
        });
    }
}

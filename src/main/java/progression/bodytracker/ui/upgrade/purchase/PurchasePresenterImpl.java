/*
 * Runs the upgrade screen's purchase flow. attach shows the benefit list and a loading state, then
 * starts billing setup. A successful setup sets setupFinished and loads the "pro" and "pro_donate"
 * products on a background task, whose result comes back on the main thread to fill the price
 * labels or show an error. purchase launches the purchase activity only once setup has finished,
 * and onActivityResult reports success when that activity returns RESULT_OK. detach drops the view
 * and activity and disposes the billing helper, so attach must run before detach.
 */
package progression.bodytracker.ui.upgrade.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import progression.bodytracker.R;
import progression.bodytracker.ui.upgrade.UpgradePurchaseActivity;
import progression.bodytracker.ui.upgrade.purchase.benefit.BenefitList;
import progression.bodytracker.utils.billing.AuthException;
import progression.bodytracker.utils.billing.BillingHelper;
import progression.bodytracker.utils.billing.BillingResult;
import progression.bodytracker.utils.billing.ProviderRegistry;
import progression.bodytracker.utils.billing.SkuDetails;

public class PurchasePresenterImpl implements PurchasePresenter {

    /**
     * Request code passed to startActivityForResult in purchase and matched in onActivityResult;
     * results for any other code trigger nothing.
     */
    private static final int REQUEST_CODE_PURCHASE_UPGRADE = 48879;

    private PurchaseView view;
    Activity activity;
    BillingHelper billingHelper;
    /**
     * Set only after a successful billing setup and reset by detach; purchase does nothing while
     * it is false.
     */
    boolean setupFinished;

    public PurchasePresenterImpl(PurchaseView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void attach() {
        // The loading state stays until showPriceLabels hides it, which happens only when both
        // products come back with prices; the error paths leave it showing.
        view.showLoading();

        // Show list of benefits.
        BenefitList benefitList = new BenefitList();
        view.showBenefits(benefitList.getBenefits());

        // Set up billing; the inventory is loaded once the setup has finished.
        billingHelper = new BillingHelper(activity);
        billingHelper.startSetup(billingListener);
    }

    @Override
    public void detach() {
        this.view = null;
        this.activity = null;
        // The helper is created in attach, so detach relies on attach having run first.
        billingHelper.dispose();
        billingHelper = null;
        setupFinished = false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PURCHASE_UPGRADE:
                // Activity is finished once the purchase was completed.
                if (resultCode == Activity.RESULT_OK) {
                    view.showPurchaseSuccess();
                }
                break;
        }

        // Returns true whatever the request code or result code.
        return true;
    }

    @Override
    public void purchase(String sku) {
        // Calls made before setup succeeds are only logged, not queued for later.
        if (!setupFinished) {
            timber.log.Timber.w("Tried to purchase sku: %s, but setup hasnt finished yet.", sku);
        } else {
            activity.startActivityForResult(UpgradePurchaseActivity.createIntent(activity, sku),
                    REQUEST_CODE_PURCHASE_UPGRADE);
        }
    }

    /**
     * Forwards the setup result to onBillingSetup; the same instance is handed to startSetup in
     * attach.
     */
    private final BillingHelper.BillingListener billingListener = new BillingHelper.BillingListener() {
        @Override
        public void onSetupFinished(BillingResult result) {
            onBillingSetup(result);
        }
    };

    void onBillingSetup(BillingResult result) {
        // On failure setupFinished stays false, so no inventory is loaded and later purchase calls
        // stay ignored.
        if (result.isFailure()) {
            showError(result.getMessage());
            return;
        }

        // The flag is set before the inventory query starts, so a purchase can be launched while
        // prices are still loading.
        setupFinished = true;
        // Setup was successful, load inventory now.
        android.support.v4.os.AsyncTaskCompat.executeParallel(
                new InventoryLoadTask(billingHelper, this),
                new Void[0]);
    }

    void onInventoryLoaded(InventoryResult result) {
        // An AuthException from the query arrives here as result.error; the message from its
        // getError() is shown and the exception goes to Crashlytics under the step name
        // iab_fetch_inventory.
        if (result.error != null) {
            showError(result.error.getError().getMessage());
            logError("iab_fetch_inventory", result.error);

        } else if (result.inventory != null) {
            SkuDetails proSku = result.inventory.getProvider("pro");
            SkuDetails proDonateSku = result.inventory.getProvider("pro_donate");
            // Without a price from the store for both, the buttons stay hidden.
            if (proSku == null || proDonateSku == null) return;

            // Set the prices for the sku buttons.
            showPriceLabels(
                    R.string.action_upgrade_to_pro,
                    proSku.getPrice(),
                    R.string.action_upgrade_to_pro_donate,
                    proDonateSku.getPrice()
            );
        }
    }

    void showPriceLabels(int proTitleRes, String proPrice, int donateTitleRes, String donatePrice) {
        // Hides the loading state first; the title resource ids are turned into strings through
        // the activity.
        view.hideLoading();
        view.showPrices(
                activity.getString(proTitleRes),
                proPrice,
                activity.getString(donateTitleRes),
                donatePrice);
    }

    void showError(String message) {
        view.showError(message);
    }

    /**
     * Wraps the error in a RuntimeException whose message is the step name, so the Crashlytics
     * report records which step failed along with the original cause.
     */
    static void logError(String step, Throwable error) {
        com.crashlytics.android.Crashlytics.logException(new RuntimeException(step, error));
    }

    /**
     * Task to fetch the inventory.
     */
    private static class InventoryLoadTask extends AsyncTask<Void, Void, InventoryResult> {

        /**
         * A strong reference: the task keeps the helper it was given even after detach clears the
         * presenter's field.
         */
        private final BillingHelper billingHelper;
        /**
         * Weak so a pending task does not keep the presenter, and the activity it holds, alive;
         * deliverInventory drops the result once the presenter is collected.
         */
        private final WeakReference<PurchasePresenterImpl> presenterRef;

        InventoryLoadTask(BillingHelper billingHelper, PurchasePresenterImpl presenter) {
            this.billingHelper = billingHelper;
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected InventoryResult doInBackground(Void... voids) {
            InventoryResult result;
            try {
                // Read product definitions from billing provider.
                ProviderRegistry inventory = billingHelper.queryInventory(
                        true,
                        Arrays.asList("pro", "pro_donate")
                );
                result = new InventoryResult(inventory, null);
            } catch (AuthException e) {
                // AuthException is the only failure turned into an error result for the screen.
                result = new InventoryResult(null, e);
            } catch (Exception e) {
                timber.log.Timber.e(e, "Error when fetching inventory.");
                result = null; // Just return null. UI is only updated on success.
            }
            return result;
        }

        @Override
        protected void onPostExecute(InventoryResult result) {
            // onPostExecute runs on the main thread, so the view calls reached from here happen
            // there.
            deliverInventory(result);
        }

        protected void deliverInventory(InventoryResult result) {
            PurchasePresenterImpl presenter = presenterRef.get();
            // Delivery is skipped when the presenter has been garbage collected or the query
            // failed with a non-auth exception.
            if (presenter != null && result != null) {
                presenter.onInventoryLoaded(result);
            }
        }
    }

    /**
     * Holds the result of {@link InventoryLoadTask}.
     */
    private static class InventoryResult {
        /**
         * The task always fills exactly one of inventory and error; onInventoryLoaded checks error
         * first.
         */
        final ProviderRegistry inventory;
        final AuthException error;

        InventoryResult(ProviderRegistry inventory, AuthException error) {
            this.inventory = inventory;
            this.error = error;
        }
    }
}

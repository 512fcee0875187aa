/*
 * Wraps an InAppBillingService for one helper instance. startSetup checks billing support and
 * keeps the service; every later call gets it through connectedService, which throws
 * IllegalStateException before setup or after dispose. A purchase runs in two steps:
 * launchPurchaseFlow records a request code and callback, and handleActivityResult matches them
 * and then clears them. queryInventory collects the owned purchases and, if asked, product details
 * into a ProviderRegistry, and purchase consumes a bought item by its token.
 */
package progression.bodytracker.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service: setup, the inventory (owned items and product
 * details), the purchase flow, consuming a purchase and disposing.
 */
public class BillingHelper {

    public interface BillingListener {
        void onSetupFinished(BillingResult result);
    }

    public interface AuthCallback {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface PurchaseListener {
        void onPurchaseResult(Purchase purchase, BillingResult result);
    }

    /**
     * This item type is passed to every store call and stored in each Purchase, so only in-app
     * items are handled.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final String packageName;
    /**
     * Set by a successful setup and cleared by dispose; every other call needs it.
     */
    private InAppBillingService service;
    private int purchaseRequestCode;
    /**
     * The callback of the purchase flow in progress, cleared once its result is handled.
     */
    private AuthCallback purchaseCallback;

    public BillingHelper(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * Runs synchronously, so the listener is called before this method returns. The service is
     * kept only when the support check answers 0, so a failed setup does not set it.
     */
    public void startSetup(BillingListener listener) {
        InAppBillingService connected = new InAppBillingService();
        int response = connected.isBillingSupported(packageName, ITEM_TYPE_INAPP);
        if (response != 0) {
            listener.onSetupFinished(new BillingResult(response, "In-app billing is not available."));
            return;
        }
        service = connected;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    /**
     * Starts the store's purchase screen for the sku. Its result comes back through
     * {@link #handleActivityResult} and is handed to the callback; the developer payload is
     * returned inside the purchase, for the caller to check.
     */
    public void launchPurchaseFlow(Activity activity, String sku, final int requestCode, AuthCallback callback,
                                   String developerPayload) {
        InAppBillingService store = connectedService();
        // Both values are stored before buy is called, so the result posted below can match them.
        purchaseRequestCode = requestCode;
        purchaseCallback = callback;
        final Intent data = store.buy(activity, sku, ITEM_TYPE_INAPP, developerPayload);
        // The store's screen answers later on the main thread, as an activity result does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posting delays the callback until after this method returns. The result code is
                // read from the store's intent, and handleActivityResult decides whether the
                // result still applies.
                handleActivityResult(requestCode, InAppBillingService.resultCodeOf(data), data);
            }
        });
    }

    /**
     * Returns false when the result does not belong to the purchase flow in progress.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Rejects a result from another flow as well as a repeated or disposed one, because the
        // callback is cleared below before it runs, so each flow reports only once.
        if (requestCode != purchaseRequestCode || purchaseCallback == null) return false;
        AuthCallback callback = purchaseCallback;
        purchaseCallback = null;

        // A missing intent counts as response 6; an intent without a response code counts as 0.
        int response = data != null ? data.getIntExtra(InAppBillingService.RESPONSE_CODE, 0) : 6;
        // Both the activity result and the store's code must be OK. E.g. RESULT_OK with response 7
        // reports 7, and RESULT_OK with a missing intent reports 6.
        if (resultCode != Activity.RESULT_OK || response != 0) {
            // A cancelled screen without a response code counts as cancelled by the user (1).
            callback.onPurchaseFinished(new BillingResult(response != 0 ? response : 1,
                    "The purchase was not completed."), null);
            return true;
        }
        String json = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
        try {
            // Missing purchase data takes the same failure path as malformed JSON from the
            // Purchase constructor: code 6 and no purchase.
            if (json == null) throw new JSONException("No purchase data.");
            callback.onPurchaseFinished(new BillingResult(0, "Purchase successful."), new Purchase(ITEM_TYPE_INAPP, json));
        } catch (JSONException e) {
            callback.onPurchaseFinished(new BillingResult(6, "The purchase could not be read."), null);
        }
        return true;
    }

    /**
     * Blocks while the store answers, so it is called off the main thread. Product details are
     * read for the owned items and moreSkus.
     */
    public ProviderRegistry queryInventory(boolean querySkuDetails, List<String> moreSkus) throws AuthException {
        // The store is read at most twice, owned items first and then product details, and each
        // answer is checked through checkResponse.
        InAppBillingService store = connectedService();
        ProviderRegistry inventory = new ProviderRegistry();
        try {
            Bundle owned = store.getPurchases(packageName, ITEM_TYPE_INAPP);
            checkResponse(owned, "Error reading the owned items.");
            for (String json : owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST)) {
                inventory.addEntry(new Purchase(ITEM_TYPE_INAPP, json));
            }
            if (querySkuDetails) {
                // Details are asked for the keys of the inventory's entries plus each of moreSkus
                // not already listed; e.g. keys [pro] and moreSkus [pro, pro_donate] give [pro,
                // pro_donate].
                ArrayList<String> skus = new ArrayList<>(inventory.entries.keySet());
                if (moreSkus != null) {
                    for (String sku : moreSkus) {
                        if (!skus.contains(sku)) skus.add(sku);
                    }
                }
                Bundle query = new Bundle();
                query.putStringArrayList(InAppBillingService.ITEM_ID_LIST, skus);
                Bundle details = store.getSkuDetails(packageName, ITEM_TYPE_INAPP, query);
                checkResponse(details, "Error reading the product details.");
                for (String json : details.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
                    inventory.addProvider(new SkuDetails(json));
                }
            }
        } catch (JSONException e) {
            // Unreadable JSON becomes an AuthException with code 6; non-zero store codes already
            // arrive as AuthException from checkResponse.
            throw new AuthException(6, "The store's answer could not be read.", e);
        }
        return inventory;
    }

    /**
     * Consumes the purchase, so the item can be bought again.
     */
    public void purchase(Purchase purchase, PurchaseListener listener) {
        // Runs synchronously, so the listener is called before this method returns; it throws
        // IllegalStateException when billing is not set up.
        int response = connectedService().consumePurchase(packageName, purchase.getToken());
        listener.onPurchaseResult(purchase, response == 0
                ? new BillingResult(0, "Consumed " + purchase.getSku() + ".")
                : new BillingResult(response, "Error consuming " + purchase.getSku() + "."));
    }

    /**
     * Clearing the callback also makes a purchase result that is still posted return false without
     * calling anything.
     */
    public void dispose() {
        service = null;
        purchaseCallback = null;
    }

    private InAppBillingService connectedService() {
        if (service == null) throw new IllegalStateException("Billing is not set up or was disposed.");
        return service;
    }

    private static void checkResponse(Bundle answer, String message) throws AuthException {
        // Bundle.getInt gives 0 for a missing key, so an answer without a response code passes as
        // OK.
        int response = answer.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != 0) throw new AuthException(response, message);
    }
}

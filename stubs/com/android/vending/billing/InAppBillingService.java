package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (version 3), which is not available here.
 * It is a store kept in this JVM that answers as for a user who has bought nothing: it reports
 * no product details, owns no items, and every purchase flow ends as cancelled by the user.
 * Only a test's own call to {@link #setPrice}, {@link #recordPurchase} or
 * {@link #completeNextPurchase} changes those answers; nothing in the app calls them.
 * Answers use the service's bundle keys and JSON fields; nothing is signed.
 */
public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    private static final Map<String, String> prices = new LinkedHashMap<>();
    /** Owned purchases as purchase JSON, keyed by purchase token. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static boolean completeNext;
    private static String completePayload;
    private static int tokens;

    /** Only in-app items are sold. */
    public int isBillingSupported(String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** Details of the requested products that have a price. */
    public Bundle getSkuDetails(String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            for (String sku : skus.getStringArrayList(ITEM_ID_LIST)) {
                String price = prices.get(sku);
                if (price != null) {
                    // Details hold only productId, type and price, without the title, description,
                    // price_amount_micros and price_currency_code fields that the Play Store's
                    // billing service adds.
                    details.add(json("productId", sku, "type", type, "price", price));
                }
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList(DETAILS_LIST, details);
        return result;
    }

    /** The purchases the user owns. */
    public Bundle getPurchases(String packageName, String type) {
        Bundle result = response(RESULT_OK);
        synchronized (InAppBillingService.class) {
            // Only the data list is filled, while the Play Store's bundle also carries product
            // IDs, signatures and a continuation token.
            result.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<>(owned.values()));
        }
        return result;
    }

    /**
     * Runs the purchase screen over the activity and returns its result data: cancelled by the
     * user, unless a test called {@link #completeNextPurchase} before.
     */
    public Intent buy(Activity activity, String sku, String type, String developerPayload) {
        Intent data = new Intent();
        synchronized (InAppBillingService.class) {
            if (!completeNext) {
                return data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            }
            completeNext = false;
            String payload = completePayload != null ? completePayload : developerPayload;
            // A second purchase of an owned, unconsumed item succeeds here with a new token, where
            // the Play Store's service answers RESULT_ITEM_ALREADY_OWNED (7).
            String purchase = record(activity.getPackageName(), sku, payload);
            return data.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, purchase);
        }
    }

    /** The activity result code the purchase screen ends with for the given data. */
    public static int resultCodeOf(Intent data) {
        return data.getIntExtra(RESPONSE_CODE, RESULT_USER_CANCELED) == RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /** Uses up an owned purchase, so it can be bought again. */
    public int consumePurchase(String packageName, String purchaseToken) {
        synchronized (InAppBillingService.class) {
            return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    }

    // Calls for tests only.

    public static synchronized void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** Records an item as bought earlier, with no developer payload. */
    public static synchronized void recordPurchase(String sku) {
        record(null, sku, null);
    }

    /**
     * Lets the next purchase flow complete. A null payload echoes the flow's own developer
     * payload; any other value is returned in its place.
     */
    public static synchronized void completeNextPurchase(String developerPayload) {
        completeNext = true;
        completePayload = developerPayload;
    }

    public static synchronized void reset() {
        prices.clear();
        owned.clear();
        completeNext = false;
        completePayload = null;
    }

    private static String record(String packageName, String sku, String developerPayload) {
        String token = "token-" + (++tokens);
        // Purchase JSON lacks the orderId, purchaseTime and purchaseState fields that the Play
        // Store includes.
        String purchase = json("packageName", packageName, "productId", sku,
                "developerPayload", developerPayload, "purchaseToken", token);
        owned.put(token, purchase);
        return purchase;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, code);
        return bundle;
    }

    private static String json(String... keysAndValues) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

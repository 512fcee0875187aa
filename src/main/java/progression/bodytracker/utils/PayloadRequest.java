/*
 * Runs a billing purchase tagged with a random payload and later checks that a returned purchase
 * carries that same payload. The payload survives activity recreation through saveState and
 * restoreState.
 */
package progression.bodytracker.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import progression.bodytracker.utils.billing.BillingHelper;
import progression.bodytracker.utils.billing.Purchase;

public class PayloadRequest {

    private BillingHelper authenticator;
    private String payload;

    public PayloadRequest(BillingHelper authenticator) {
        this.authenticator = authenticator;
    }

    public void start(Activity activity, int requestId, String sku, BillingHelper.AuthCallback callback) {
        // A payload is made only once, so a repeated start or a restored state keeps the same
        // value and later matching still works.
        if (payload == null) payload = UUID.randomUUID().toString();
        authenticator.launchPurchaseFlow(activity, sku, requestId, callback, payload);
    }

    public void saveState(Bundle out) {
        out.putString("progression.bodytracker.utils.PAYLOAD", payload);
    }

    public void restoreState(Bundle in) {
        payload = in.getString("progression.bodytracker.utils.PAYLOAD");
    }

    public boolean matchesPayload(Purchase purchase) {
        // TextUtils.equals also treats two nulls as equal, so a purchase without a payload matches
        // when none was ever created or restored.
        return TextUtils.equals(purchase.getDeveloperPayload(), payload);
    }

    /**
     * After release, start can no longer launch a purchase because the helper reference is gone.
     */
    public void release() {
        authenticator = null;
    }
}

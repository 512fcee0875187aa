/*
 * Immutable purchase that BillingHelper builds from one purchase JSON string. It keeps the sku and
 * developer payload for callers, and the token for consuming the purchase.
 */
package progression.bodytracker.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item the store reports as bought, read from the store's purchase JSON.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String developerPayload;
    private final String token;

    /**
     * Malformed JSON throws JSONException, but a missing field does not, since each field is read
     * through optString.
     */
    Purchase(String itemType, String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.itemType = itemType;
        this.sku = object.optString("productId");
        this.developerPayload = object.optString("developerPayload");
        this.token = object.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Package-private, because only the billing package needs the token, to consume the purchase.
     */
    String getToken() {
        return token;
    }
}

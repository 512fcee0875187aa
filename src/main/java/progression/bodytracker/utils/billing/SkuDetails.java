/*
 * Immutable product entry built from one product details JSON string, keeping the sku and the
 * store's price text.
 */
package progression.bodytracker.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product the store sells, read from the store's product details JSON.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Malformed JSON throws, while missing fields do not, since each field is read through
     * optString.
     */
    SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.sku = object.optString("productId");
        this.price = object.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}

/*
 * Keeps SKU details and purchases keyed by SKU string. The package-private add methods fill the
 * maps, and the public lookups and getNamesFor read them.
 */
package progression.bodytracker.utils.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderRegistry {
    Map<String, SkuDetails> providers;
    Map<String, Purchase> entries;

    ProviderRegistry() {
        providers = new HashMap<>();
        entries = new HashMap<>();
    }

    public SkuDetails getProvider(String sku) {
        return providers.get(sku);
    }

    public boolean hasEntry(String sku) {
        return entries.containsKey(sku);
    }

    /**
     * Returns the SKUs of stored purchases whose item type equals the given type; the result is
     * empty when none match.
     */
    List<String> getNamesFor(String type) {
        List<String> names = new ArrayList<>();
        for (Purchase purchase : entries.values()) {
            if (purchase.getItemType().equals(type)) names.add(purchase.getSku());
        }
        return names;
    }

    void addProvider(SkuDetails details) {
        // Adding details for a SKU already present replaces the earlier entry.
        providers.put(details.getSku(), details);
    }

    void addEntry(Purchase entry) {
        // A second purchase for the same SKU overwrites the first.
        entries.put(entry.getSku(), entry);
    }
}

/*
 * Immutable entry of the theme picker holding the key saved to the config, a string resource id
 * for its label, and whether the choice is reserved for pro.
 */
package progression.bodytracker.ui.settings.dialog.theme;

/**
 * One choice of the theme picker. The key is the theme value stored in the config.
 */
final class ThemeOption {
    private final String key;
    private final int labelRes;
    private final boolean proOnly;

    ThemeOption(String key, int labelRes, boolean proOnly) {
        this.key = key;
        this.labelRes = labelRes;
        this.proOnly = proOnly;
    }

    String getKey() {
        return key;
    }

    int getLabelRes() {
        return labelRes;
    }

    boolean isProOnly() {
        return proOnly;
    }
}

/*
 * Contract through which a settings row gets its summary text, given a context and the row's item.
 */
package progression.bodytracker.ui.settings;

import android.content.Context;

/**
 * Supplies the text a settings row shows as its summary. Called on every bind, so the text reflects
 * the current value.
 */
public interface SettingsValueProvider<T> {

    CharSequence provide(Context context, T item);
}

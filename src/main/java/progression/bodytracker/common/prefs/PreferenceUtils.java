/*
 * Reaches the context's default SharedPreferences; each getEditor call returns a new editor whose
 * changes persist only after apply or commit.
 */
package progression.bodytracker.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtils {

    public static SharedPreferences.Editor getEditor(final Context context) {
        return getPreferences(context).edit();
    }

    public static SharedPreferences getPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

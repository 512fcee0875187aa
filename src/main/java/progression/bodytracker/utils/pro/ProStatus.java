/*
 * Keeps the purchase status as an int in shared preferences. saveStatus writes the value and
 * announces the change on the event bus, while isPro and toLabel interpret the stored values 0 to
 * 3.
 */
package progression.bodytracker.utils.pro;

import android.content.Context;

import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.utils.EventBusUtils;

public class ProStatus {

    public static boolean isPro(Context context) {
        final int status = getStatus(context);

        // 2 = PRO, 3 = PRO + DONATE
        return status == 2 || status == 3;
    }

    public static int getStatus(Context context) {
        // Defaults to 0, the INVALID status, when nothing has been saved yet.
        return PreferenceUtils.getPreferences(context).getInt("progression.bodytracker.PRO_STATUS", 0);
    }

    public static void saveStatus(Context context, int status) {
        // apply updates the in-memory preferences at once, so getStatus already returns the new
        // value when event subscribers react to the post below.
        PreferenceUtils.getEditor(context).putInt("progression.bodytracker.PRO_STATUS", status).apply();
        EventBusUtils.post(new ProStatusChangedEvent(status));
    }

    public static String toLabel(int status) {
        switch (status) {
            case 0:
                return "INVALID";
            case 1:
                return "REGULAR";
            case 2:
                return "PRO";
            case 3:
                return "PRO + DONATE";
            default:
                // Values outside 0 to 3 throw here rather than getting a label.
                throw new InvalidIntEnumException(status);
        }
    }
}

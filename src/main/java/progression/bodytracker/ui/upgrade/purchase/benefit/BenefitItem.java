/*
 * A benefit row: icon resource, with color and texts resolved through a Context.
 */
package progression.bodytracker.ui.upgrade.purchase.benefit;

import android.content.Context;

public interface BenefitItem {

    int getIconRes();

    int getColor(Context context);

    String getTitle(Context context);

    String getDescription(Context context);
}

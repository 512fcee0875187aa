/*
 * Fills the days page with the SelectableItems returned by DailySummaryLoader, or with a single
 * HeaderItem when the loader returns none, so the page is not left empty.
 */
package progression.bodytracker.ui.home.fragments.profile.contenttype.types;

import android.content.Context;

import java.util.List;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.HeaderItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;
import progression.bodytracker.ui.home.fragments.profile.contenttype.ContentType;
import progression.bodytracker.utils.summary.DailySummaryLoader;

public final class DaysContentType extends ContentType {

    @SuppressWarnings("unchecked")
    @Override
    public void populate(Context context, List<Model> list) {
        List<SelectableItem> daysList = new DailySummaryLoader().loadDailySummaries(context);
        if (!daysList.isEmpty()) {
            // Day rows are appended in the loader's order, after whatever the list already holds.
            list.addAll(daysList);
        } else {
            list.add(new HeaderItem());
        }
    }

}

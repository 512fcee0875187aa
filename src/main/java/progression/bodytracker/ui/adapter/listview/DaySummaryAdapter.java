/*
 * List-view adapter that shows SelectableItem rows through a DaySummaryBinder: the binder inflates
 * each row and creates its holder, and getView binds the item at that position.
 */
package progression.bodytracker.ui.adapter.listview;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import progression.bodytracker.ui.home.fragments.profile.adapter.binder.DaySummaryBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;

public class DaySummaryAdapter extends BaseSummaryAdapter {

    private final DaySummaryBinder binder;
    private List<SelectableItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public DaySummaryAdapter(DaySummaryBinder binder) {
        this.binder = binder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DaySummaryBinder.DaySummaryViewHolder vh;

        // A new row gets its holder stored as the view's tag, so a recycled row reuses that holder
        // instead of looking up its views again.
        if (convertView == null) {

            convertView = super.getView(position, null, parent);
            vh = binder.createViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DaySummaryBinder.DaySummaryViewHolder) convertView.getTag();
        }

        binder.onBindViewHolder(vh, getItemAt(position), null);

        return convertView;
    }

    // Base adapter methods

    @Override
    protected void bindView(View view, int position) {
        // NOTHING
    }

    @Override
    protected View createView(ViewGroup parent) {
        return binder.inflateView(parent);
    }

    @Override
    public int getCount() {
        // setItems must be called before the adapter is attached, because items starts null and
        // getCount would throw.
        return items.size();
    }

    public SelectableItem getItemAt(int position) {
        return items.get(position);
    }

    public void setItems(List<SelectableItem> items) {
        // The given list is kept, not copied, so later changes to it need another setItems or
        // notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

}

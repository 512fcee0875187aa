/*
 * getView reuses a recycled row when it is given one, otherwise asks the subclass for a new one,
 * and always rebinds the row for its position.
 */
package progression.bodytracker.ui.adapter.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that creates a row view only when there is none to reuse, then binds it.
 */
public abstract class BaseSummaryAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(parent);
        bindView(view, position);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when items move.
        return position;
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void bindView(View view, int position);
}

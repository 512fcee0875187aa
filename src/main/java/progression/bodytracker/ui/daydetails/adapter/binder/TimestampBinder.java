/*
 * Shows one TextItem's text in a list row. The constructor sets the row layout, and each holder
 * uses the layout's root view itself as the TextView. bind casts the item and copies its text.
 */
package progression.bodytracker.ui.daydetails.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.daydetails.adapter.binder.items.TextItem;

/**
 * A Binder state which displays a {@link  TextItem} item.
 */
public class TimestampBinder extends BaseBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return createTimestampViewHolder(view);
    }

    public static class TimestampViewHolder extends BindableViewHolder {

        final TextView textView;

        public TimestampViewHolder(View itemView) {
            super(itemView);

            // No child lookup: the row layout's root must itself be a TextView, or this cast
            // throws.
            textView = (TextView) itemView;
        }

        @Override
        public void bind(Object item) {
            // Items given to this holder must be TextItem; another type throws ClassCastException.
            bindTextItem((TextItem) item);
        }

        public void bindTextItem(TextItem item) {
            textView.setText(item.text);
        }
    }

    public TimestampBinder() {
        super();
        // The layout is set once per binder instance, in its constructor.
        setLayoutRes(R.layout.activity_day_details_listitem_timestamp);
    }

    public TimestampViewHolder createTimestampViewHolder(View view) {
        return new TimestampViewHolder(view);
    }
}

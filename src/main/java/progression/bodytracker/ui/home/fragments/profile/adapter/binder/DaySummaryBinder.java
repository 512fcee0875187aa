/*
 * Shows one day of the summary list: the date label, two markers shown or hidden by the item's
 * hasWeightCategory and hasSizeCategory flags, and the entry count. The generic bind(Object) entry
 * point casts the item and forwards it to the typed bind.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;

public class DaySummaryBinder extends ConditionalBinder<SelectableItem, DaySummaryBinder.DaySummaryViewHolder> {

    @Override
    public DaySummaryViewHolder createViewHolder(View view) {
        return new DaySummaryViewHolder(view);
    }

    public static class DaySummaryViewHolder extends BindableViewHolder {

        @BindView(R.id.date)
        public TextView mDate;
        @BindView(R.id.category_weight)
        View mWeightCategory;
        @BindView(R.id.category_size)
        View mSizeCategory;
        @BindView(R.id.count)
        TextView mCountCircle;

        @Override
        public void bind(Object item) {
            // Any item that is not a SelectableItem throws ClassCastException here.
            bind((SelectableItem) item);
        }

        public DaySummaryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(SelectableItem item) {
            mDate.setText(item.getLabel());
            // GONE rather than INVISIBLE, so a hidden marker takes no space. Both branches are set
            // because a recycled holder keeps the previous day's state.
            mWeightCategory.setVisibility(item.hasWeightCategory() ? View.VISIBLE : View.GONE);
            mSizeCategory.setVisibility(item.hasSizeCategory() ? View.VISIBLE : View.GONE);
            // The count is shown as a plain decimal, so 3 becomes "3", with no plural wording.
            mCountCircle.setText(Integer.toString(item.getEntryCount()));
        }
    }

}

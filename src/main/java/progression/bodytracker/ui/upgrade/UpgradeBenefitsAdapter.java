/*
 * Shows a list of BenefitItem rows, each inflated from one layout and filled by a ViewHolder with
 * the item's icon, tint, title and description. setItems replaces the whole list and refreshes it,
 * and a null list counts as empty. Stable ids are on, and each row's id is its item's icon
 * resource.
 */
package progression.bodytracker.ui.upgrade;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.upgrade.purchase.benefit.BenefitItem;
import progression.bodytracker.utils.ViewUtils;

class UpgradeBenefitsAdapter extends RecyclerView.Adapter  {

    private List<BenefitItem> items;

    /**
     * The cast always succeeds because onCreateViewHolder only ever creates this ViewHolder type.
     */
    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return newViewHolder(parent, viewType);
    }

    protected static class ViewHolder extends BindableViewHolder {

        @BindView(R.id.item_icon) ImageView mIcon;
        @BindView(R.id.item_title) TextView mTitle;
        @BindView(R.id.item_description) TextView mDescription;

        /**
         * The item must be a BenefitItem, otherwise the cast throws.
         */
        @Override public void bind(final Object item) {
            bindBenefit((BenefitItem) item);
        }

        public ViewHolder(final View view) {
            super(view);
            // Fills the three @BindView fields from the row's views.
            ButterKnife.bind(this, view);
        }

        public void bindBenefit(BenefitItem benefit) {
            final Context context = itemView.getContext();
            mIcon.setImageResource(benefit.getIconRes());
            // Tints the icon with the item's colour, resolved through the row's context.
            mIcon.setColorFilter(benefit.getColor(context));
            mTitle.setText(benefit.getTitle(context));
            mDescription.setText(benefit.getDescription(context));
        }
    }

    public UpgradeBenefitsAdapter() {
        // Stable ids are each item's icon resource (see getItemId(int)), so every benefit in one list
        // needs a different icon.
        setHasStableIds(true);
    }

    public ViewHolder newViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.activity_upgrade_listitem_upgrade_benefit, parent));
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        // Only reached for positions below getItemCount, so items is non-null here.
        final BenefitItem item = items.get(position);
        holder.bindBenefit(item);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, which showPurchaseSuccess relies on when it clears the
        // items.
        return items != null ? items.size() : 0;
    }

    @Override public long getItemId(int position) {
        // The int resource id is widened to long; equal icons would give equal ids.
        return items.get(position).getIconRes();
    }

    public void setItems(final List<BenefitItem> items) {
        this.items = items;
        // A full refresh; with stable ids on, the RecyclerView can match old and new rows by id.
        notifyDataSetChanged();
    }
}

/*
 * Binds stat items of the stats list to an icon, a title and a value. ConditionalBinder asks
 * shouldApplyPrimary whether this binder takes a given holder and model. The answer comes from
 * canBindModel, which looks only at the item's entry id. StatViewHolder looks up its views through
 * ButterKnife once and fills them on each bind.
 */
package progression.bodytracker.ui.home.fragments.entrystats.adapter.binder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStatItem;
import progression.bodytracker.utils.ViewUtils;

public class EntryStatModelBinder extends ConditionalBinder {

    @Override
    protected boolean shouldApplyPrimary(RecyclerView.ViewHolder viewHolder, Object model) {
        // Both casts are unchecked, so a holder that is not a StatViewHolder, or a model that is
        // not an EntryStatItem, throws ClassCastException here instead of returning false.
        return canBindModel((StatViewHolder) viewHolder, (EntryStatItem) model);
    }

    @Override
    public StatViewHolder createViewHolder(View view) {
        return new StatViewHolder(view);
    }

    protected boolean canBindModel(StatViewHolder viewHolder, EntryStatItem model) {
        // Only the entry id decides; items whose entry id is null are rejected by this binder.
        return model.getEntryId() != null;
    }

    public static class StatViewHolder extends BindableViewHolder<EntryStatItem> {

        @BindView(R.id.stat_icon)
        ImageView mIcon;

        @BindView(R.id.stat_title)
        TextView mTitle;

        @BindView(R.id.stat_subtitle)
        TextView mSubtitle;

        public StatViewHolder(View view) {
            super(view);
            // Views are looked up once per holder; bind then reuses the same three views for every
            // item that is recycled into it.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(EntryStatItem item) {
            // All three views are set on every bind, so nothing from the holder's previous item
            // stays visible.
            mIcon.setImageDrawable(loadIcon(item));
            mTitle.setText(item.getTitleRes());
            mSubtitle.setText(item.getValue());

        }

        private Drawable loadIcon(EntryStatItem item) {
            // The item's color resource is passed to the tinting call, so the icon tint varies
            // with the row.
            return ViewUtils.getTintedDrawable(itemView.getContext(), item.getIconRes(), item.getColorRes());
        }

    }

}

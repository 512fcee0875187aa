/*
 * Turns entry list items into rows. createViewHolder wraps an inflated row, and bind copies the
 * item's text and progress into the holder's views. onBindViewHolder then adds the category icon
 * through a one-slot icon cache that the binder owns. The cache keeps the last drawable it loaded,
 * and release() on the binder passes on to the cache and empties it.
 */
package progression.bodytracker.ui.home.fragments.entrylist.adapter.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.mvp.Refreshable;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.home.fragments.entrylist.adapter.binder.model.EntryListItem;
import progression.bodytracker.ui.view.ProgressTextView;

/**
 * Binds entry list items to their view holders.
 */
public class EntryListAdapterModelBinder extends ConditionalBinder<EntryListItem, EntryListAdapterModelBinder.EntryViewHolder> implements Refreshable {

    private final IconProvider iconProvider;

    public EntryListAdapterModelBinder() {
        this.iconProvider = new IconCache();
    }

    @Override
    public EntryViewHolder createViewHolder(View item) {
        return new EntryViewHolder(item);
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, EntryListItem entry, List payloads) {
        // The icon is set here rather than in bind because loading it needs this binder's
        // provider and the view's context.
        super.onBindViewHolder(holder, entry, payloads);
        holder.bindIcon(iconProvider, entry);
    }

    @Override
    public void release() {
        iconProvider.release();
    }

    public static class EntryViewHolder extends BindableViewHolder<EntryListItem> {

        @BindView(R.id.date) TextView mDate;
        @BindView(R.id.time) TextView mTime;
        @BindView(R.id.category_icon) ImageView mCategoryIcon;
        @BindView(R.id.value) TextView mValue;
        @BindView(R.id.progress) ProgressTextView mProgress;

        EntryViewHolder(View itemView) {
            super(itemView);
            // Butter Knife fills the five annotated fields from itemView here, so they are set
            // before any bind call reads them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(EntryListItem item) {
            mDate.setText(item.date);
            mValue.setText(item.value);
            // A null time hides the time view with GONE, so it takes no space. A non-null time
            // sets it back to VISIBLE, because a recycled holder may still have it hidden.
            if (item.time != null) {
                mTime.setText(item.time);
                mTime.setVisibility(View.VISIBLE);
            } else {
                mTime.setVisibility(View.GONE);
            }

            // Only a progress of exactly 0 hides the progress view. Any other value, negative
            // included, shows it with progressText as its label.
            if (item.progress != 0) {
                mProgress.setProgress(item.progress);
                mProgress.setText(item.progressText);
                mProgress.setVisibility(View.VISIBLE);
            } else {
                mProgress.setVisibility(View.GONE);
            }
        }

        /**
         * When consecutive rows ask for the same icon id, the cache hands each of them the same
         * Drawable instance.
         */
        public void bindIcon(IconProvider iconProvider, EntryListItem entry) {
            mCategoryIcon.setImageDrawable(iconProvider.loadIcon(itemView.getContext(), entry.iconResId));
        }
    }

    private interface IconProvider extends Refreshable {

        Drawable loadIcon(Context context, int resId);

    }

    /**
     * Holds one drawable together with the resource id it came from. A request for that same id
     * reuses it, and any other id replaces it.
     */
    private static class IconCache implements IconProvider {

        private int iconResId;
        private Drawable icon;

        IconCache() {
        }

        @Override
        public Drawable loadIcon(Context context, int resId) {
            // A null icon means either nothing has been loaded yet or release() has run since the
            // last load.
            if (icon == null || iconResId != resId) {
                iconResId = resId;
                icon = ContextCompat.getDrawable(context, resId);
            }
            return icon;
        }

        @Override
        public void release() {
            icon = null;
        }
    }
}

/*
 * Binds the profile header row from a PhotoItem. The picture is loaded asynchronously with Picasso
 * from the item's URI, or replaced by a fallback drawable. The caption fills the name label, and
 * the entry count becomes a localized plural phrase.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.PhotoItem;

public class HeaderBinder extends BaseBinder<PhotoItem, HeaderBinder.ProfileViewHolder> {

    @Override
    public ProfileViewHolder createViewHolder(View view) {
        return new ProfileViewHolder(view);
    }

    public static class ProfileViewHolder extends BindableViewHolder {

        @BindView(R.id.profile_picture)
        ImageView mProfilePicture;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.count)
        TextView mCount;

        @Override
        public void bind(Object item) {
            bind((PhotoItem) item);
        }

        public ProfileViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(PhotoItem data) {
            if (data.getUri() != null) {
                Picasso.with(itemView.getContext())
                        .load(data.getUri())
                        .into(mProfilePicture);
            } else {
                // Without a URI the fallback drawable is set directly, which replaces any picture
                // shown earlier in this view.
                mProfilePicture.setImageResource(R.drawable.ic_person_grey_profile_size);
            }
            mName.setText(data.getCaption());
            Resources res = itemView.getResources();
            int count = data.getEntryCount();
            // The count is used twice: first to pick the locale's plural form, then as the format
            // argument. So 1 may yield a singular phrase, while 5 yields a plural one with "5"
            // inserted.
            String countString = res.getQuantityString(R.plurals.profile_header_entry_count,
                    count, count);
            mCount.setText(countString);
        }
    }
}

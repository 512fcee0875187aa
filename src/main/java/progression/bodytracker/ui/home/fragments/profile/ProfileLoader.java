/*
 * Builds the profile list in the background: a header item with the user's photo, display name and
 * entry count, a spacer, then the items the chosen content type adds, along with a diff against
 * the earlier list. It watches the entries content URI and, between startObserving and
 * stopObserving, four user setting keys through a DataSubscriber. loadData returns the
 * ProfileModel that the presenter hands to the view.
 */
package progression.bodytracker.ui.home.fragments.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.util.DiffUtil;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.data.loader.ContentLoader;
import progression.bodytracker.data.loader.observer.DataSubscriber;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.sync.firebase.FirebaseUtils;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.adapter.recyclerview.binder.ModelDiffer;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.PhotoItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SpacerItem;
import progression.bodytracker.ui.home.fragments.profile.contenttype.ContentType;

public class ProfileLoader extends ContentLoader {

    /** Calculates the differences between the previous and the new items. */
    private final ModelDiffer differ;
    /**
     * The content type key for ContentType.create is fixed for each loader, so a different content
     * type needs a new loader, which is why the presenter restarts it.
     */
    private final String type;
    private DataSubscriber userSettingsObserver;

    /**
     * Constructor of <code>ProfileLoader</code>.
     */
    public ProfileLoader(Context context, ModelDiffer differ, String type) {
        super(context);
        this.differ = differ;
        this.type = type;

        observeUri(EntryContract.Entries.CONTENT_URI);
    }

    @Override
    protected String getName() {
        return "profile";
    }

    @Override
    protected void startObserving() {
        // The null check stops repeated start calls from registering a second subscriber;
        // stopObserving clears the field so a later start registers again.
        if (userSettingsObserver == null) {
            userSettingsObserver = new DataSubscriber(this,
                    "user_display_name",
                    "user_height",
                    "weight_unit",
                    "size_unit");
            userSettingsObserver.register(getContext());
        }
    }

    @Override
    protected void stopObserving() {
        if (userSettingsObserver != null) {
            userSettingsObserver.unregister(getContext());
            userSettingsObserver = null;
        }
    }

    @Override
    protected Object loadData() {
        return buildModel();
    }

    protected ProfileModel buildModel() {
        // Capacity 3 is only an initial size; the list grows as the content type adds its items.
        final List<Model> items = new ArrayList<>(3);
        final PhotoItem photo = new PhotoItem(resolvePictureUri(), resolveDisplayName(), countEntries());
        final SpacerItem spacer = new SpacerItem();

        items.add(photo);
        items.add(spacer);

        // The header and spacer always come first, so the content type's items start at position
        // 2.
        final ContentType content = ContentType.create(type);
        content.populate(getContext(), items);

        // The presenter passes the same ModelDiffer to every loader it creates, so each diff is
        // worked out by that one shared instance.
        final DiffUtil.DiffResult diffResult = differ.calculateDiff(items);

        return new ProfileModel(items, diffResult);
    }

    private String resolveDisplayName() {
        final String displayName = AppDependencies.getInstance().getConfig().getDisplayName();
        // A null display name falls back to a localized placeholder string.
        return displayName == null ? getContext().getString(R.string.profile_header_no_display_name)
                                   : displayName;
    }

    private Uri resolvePictureUri() {
        final Uri photoUri = currentUserPhotoUri();
        // With no signed-in user or no photo the result is null; otherwise the URI is sized to the
        // header picture dimension in pixels.
        return photoUri != null ? FirebaseUtils.withImageSize(photoUri,
                getContext().getResources().getDimensionPixelSize(R.dimen.profile_header_user_picture_size))
                                : null;
    }

    private Uri currentUserPhotoUri() {
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        return user != null ? user.getPhotoUrl() : null;
    }

    private int countEntries() {
        int entries = 0;

        final ContentResolver contentResolver = getContext().getContentResolver();
        final Cursor countCursor = contentResolver.query(EntryContract.Entries.CONTENT_URI, null, null, null, null);
        if (countCursor != null) {
            try {
                // An unfiltered query counts every entry row; an empty cursor fails moveToFirst
                // and a null cursor is skipped, and both leave 0.
                if (countCursor.moveToFirst()) {
                    entries = countCursor.getCount();
                }
            } finally {
                // Closing in finally releases the cursor even if reading it fails.
                countCursor.close();
            }
        }

        return entries;
    }
}

/*
 * Models a photo row that holds an image Uri, a caption and an entry count.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import android.net.Uri;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

/**
 * The entry count is part of the content hash, so a new entry counts as changed content.
 */
public class PhotoItem implements Model {

    private final Uri uri;
    private final String caption;
    private final int entryCount;

    public PhotoItem(Uri uri, String caption, int entryCount) {
        this.uri = uri;
        this.caption = caption;
        this.entryCount = entryCount;
    }

    public Uri getUri() {
        return uri;
    }

    public String getCaption() {
        return caption;
    }

    public int getEntryCount() {
        return entryCount;
    }

    @Override
    public long getItemId() {
        // The id is a constant 0, so a replacement item counts as the same row with new content.
        return 0;
    }

    @Override
    public long getContentHash() {
        // uri may be null and then adds 0, but caption must be non-null because hashCode is called
        // on it.
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + caption.hashCode();
        result = 31 * result + entryCount;
        return result;
    }
}

/*
 * Base for classes that write to one Firebase database location. Subclasses supply that location
 * through createReference, and markSynced records the current time as the last sync time in
 * FirebaseSyncManager.
 */
package progression.bodytracker.sync.firebase.base;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;

import progression.bodytracker.sync.firebase.FirebaseSyncManager;

public abstract class BaseFirebaseSync {

    private DatabaseReference reference;
    private final Context context;

    public BaseFirebaseSync(Context context) {
        this.context = context;
    }

    protected abstract DatabaseReference createReference();

    /**
     * The reference is created on the first call and reused afterwards, so createReference runs at
     * most once unless it returns null.
     */
    protected final DatabaseReference getReference() {
        if (reference == null) {
            reference = createReference();
        }
        return reference;
    }

    protected final void markSynced() {
        FirebaseSyncManager.getInstance(context).setLastSyncTimestamp(System.currentTimeMillis());
    }
}

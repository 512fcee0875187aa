/*
 * Names the Firebase node and field keys for measurement entries and builds the current user's
 * entry reference. The five field constants are the same strings as the public field names of
 * FirebaseEntryModel.
 */
package progression.bodytracker.sync.firebase.model.helper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public final class FirebaseEntry {

    /**
     * Root node under which each user's entries sit, keyed by uid.
     */
    private static final String URI = "entries";

    public static final String MEASUREMENT = "measurement";
    public static final String SYNCED_TIMESTAMP = "syncedTimestamp";
    public static final String TIMESTAMP = "timestamp";
    public static final String VALUE = "value";
    public static final String DELETED = "deleted";

    // Marks a string as one of the entry field names above
    @Retention(RetentionPolicy.SOURCE)
    public @interface Field {}

    @SuppressWarnings("serial")
    public final static class Map extends HashMap<String, Object> {
        @SuppressWarnings("UnusedReturnValue")
        @Override
        public Object put(@Field String key, Object value) {
            return super.put(key, value);
        }
    }

    /**
     * Returns entries/<uid> for the signed-in user. It throws NullPointerException when nobody is
     * signed in, so callers must check auth first.
     */
    public static DatabaseReference getReference() {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new NullPointerException("Must be signed in to use!");
        }
        return FirebaseDatabase.getInstance().getReference(URI).child(user.getUid());
    }

    private FirebaseEntry() {
        // prevent instantiation
    }
}

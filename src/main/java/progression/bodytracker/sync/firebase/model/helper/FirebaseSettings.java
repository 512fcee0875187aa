/*
 * Builds the Firebase reference for the signed-in user's settings node.
 */
package progression.bodytracker.sync.firebase.model.helper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public final class FirebaseSettings {

    private static final String URI = "users";

    /**
     * Resolves users/<uid>, and throws NullPointerException when no user is signed in.
     */
    public static DatabaseReference getReference() {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new NullPointerException("Must be signed in to use!");
        }
        return FirebaseDatabase.getInstance().getReference(URI).child(user.getUid());
    }

    private FirebaseSettings() {
        // prevent instantiation
    }
}

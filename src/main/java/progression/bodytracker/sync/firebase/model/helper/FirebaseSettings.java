package progression.bodytracker.sync.firebase.model.helper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.j;
import com.google.firebase.database.e;
import com.google.firebase.database.g;

public final class FirebaseSettings {

    private static final String URI = "users";

    /**
     * Same rule as FirebaseEntry.getReference: throws NullPointerException unless signed in;
     * settings sit under a per-user child of users.
     */
    public static e getReference() {
        final j user = FirebaseAuth.a().b();
        if (user == null) {
            throw new NullPointerException("Must be signed in to use!");
        }
        return g.a().a(URI).a(user.a());
    }

    private FirebaseSettings() {
        // prevent instantiation
    }
}

package progression.bodytracker.sync.firebase.listener;

import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;

/**
 * Lets a subclass override only the callbacks it needs; every method here does nothing by default.
 */
public abstract class ValueListenerAdapter implements a_2 {

    // Empty default implementations; subclasses override what they need
    @Override public void a(b_2 dataSnapshot) {}
    @Override public void a(b_2 dataSnapshot, String s) {}
    @Override public void b(b_2 dataSnapshot, String s) {}
    @Override public void c(b_2 dataSnapshot, String s) {}
    @Override public void a(c_2 databaseError) {}
}

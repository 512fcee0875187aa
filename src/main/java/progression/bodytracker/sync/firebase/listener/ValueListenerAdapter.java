/*
 * Implements every ChildEventListener callback as an empty method, so a subclass overrides only
 * the child events it cares about. Cancellation is silently ignored unless onCancelled is
 * overridden.
 */
package progression.bodytracker.sync.firebase.listener;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public abstract class ValueListenerAdapter implements ChildEventListener {

    // Empty default implementations; subclasses override what they need
    @Override public void onChildRemoved(DataSnapshot dataSnapshot) {}
    @Override public void onChildAdded(DataSnapshot dataSnapshot, String s) {}
    @Override public void onChildChanged(DataSnapshot dataSnapshot, String s) {}
    @Override public void onChildMoved(DataSnapshot dataSnapshot, String s) {}
    @Override public void onCancelled(DatabaseError databaseError) {}
}

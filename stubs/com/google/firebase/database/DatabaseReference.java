// Stand-in for the Firebase Realtime Database client, not the real library: a path in the
// in-memory FirebaseDatabase of this JVM.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Segments are not checked for the characters Firebase forbids in keys, such as '.', '#', '$',
     * '[' and ']', while the real child() throws on them.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.segments(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** Replaces the value at this path; null removes it. */
    public void setValue(Object value) {
        // Returns nothing here, where the real setValue returns a Task<Void> that completes when
        // the write is done.
        database.write(path, value);
    }

    /** Hears every child as added first, then each later add, change and removal. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildListener(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    @Override
    public String toString() {
        // Gives only the path, while the real DatabaseReference.toString gives the absolute URL of
        // the location.
        return "DatabaseReference{/" + android.text.TextUtils.join("/", path) + "}";
    }
}

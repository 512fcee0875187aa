// Stand-in for the Firebase Realtime Database client, not the real library: one in-memory
// database in this JVM. Values written at a path are kept as a tree and read back from it;
// listeners are called on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Immutable tree: every write replaces the maps along its path. */
    private Object root;
    private final List<ChildRegistration> childListeners = new ArrayList<>();

    /**
     * Works without any FirebaseApp, while the real getInstance throws IllegalStateException when
     * the default app has not been initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Never throws, while the real client throws a DatabaseException when this is called after the
     * database instance has already been used.
     */
    public void setPersistenceEnabled(boolean enabled) {
        // Nothing leaves this process, so the tree is the only cache there is.
        Log.i("FirebaseDatabase", "setPersistenceEnabled(" + enabled + ")");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(path));
    }

    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                result.add(s);
            }
        }
        return result;
    }

    synchronized Object read(List<String> path) {
        return get(root, path);
    }

    void write(List<String> path, Object value) {
        Object tree = CustomClassMapper.toTree(value);
        synchronized (this) {
            Object before = root;
            root = with(root, path, 0, tree);
            for (ChildRegistration reg : childListeners) {
                dispatch(reg, children(get(before, reg.path)), children(get(root, reg.path)));
            }
        }
    }

    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        ChildRegistration reg = new ChildRegistration(path, listener);
        childListeners.add(reg);
        dispatch(reg, Collections.<String, Object>emptyMap(), children(get(root, path)));
    }

    synchronized void removeChildListener(List<String> path, ChildEventListener listener) {
        for (int i = childListeners.size() - 1; i >= 0; i--) {
            ChildRegistration reg = childListeners.get(i);
            if (reg.listener == listener && reg.path.equals(path)) {
                childListeners.remove(i);
            }
        }
    }

    void readOnce(final List<String> path, final ValueEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(last(path), read(path)));
            }
        });
    }

    private void dispatch(final ChildRegistration reg, Map<String, Object> before, Map<String, Object> after) {
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (!after.containsKey(e.getKey())) {
                final DataSnapshot removed = new DataSnapshot(e.getKey(), e.getValue());
                deliver(reg, new Runnable() {
                    @Override
                    public void run() {
                        reg.listener.onChildRemoved(removed);
                    }
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : after.entrySet()) {
            final boolean added = !before.containsKey(e.getKey());
            if (added || !before.get(e.getKey()).equals(e.getValue())) {
                final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                final String previousChildName = previous;
                deliver(reg, new Runnable() {
                    @Override
                    public void run() {
                        if (added) {
                            reg.listener.onChildAdded(snapshot, previousChildName);
                        } else {
                            reg.listener.onChildChanged(snapshot, previousChildName);
                        }
                    }
                });
            }
            previous = e.getKey();
        }
    }

    /** Skips the event if the listener was removed before the main thread got to it. */
    private void deliver(final ChildRegistration reg, final Runnable event) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!childListeners.contains(reg)) {
                        return;
                    }
                }
                event.run();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String last(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(CustomClassMapper.KEY_ORDER);
        copy.putAll(children(node));
        String key = path.get(depth);
        Object child = with(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    private static final class ChildRegistration {
        final List<String> path;
        final ChildEventListener listener;

        ChildRegistration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}

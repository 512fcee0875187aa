/*
 * Creates one value lazily with double-checked locking on the AtomicReference, so concurrent first
 * calls to get run create only once. If create returns null, get throws NullPointerException and
 * leaves the slot empty, so a later call tries again.
 */
package progression.bodytracker.common.prefs;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SingletonHolder<T> {

    private final AtomicReference<T> value = new AtomicReference<T>();

    public final T get() {
        if (value.get() == null) {
            synchronized (value) {
                if (value.get() == null) {
                    value.set(requireNonNull(create()));
                }
            }
        }
        return value.get();
    }

    protected abstract T create();

    private static <T> T requireNonNull(final T object) {
        if (object == null)
            throw new NullPointerException("T cannot be null");
        else
            return object;
    }
}

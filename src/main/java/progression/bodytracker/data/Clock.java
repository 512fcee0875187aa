/*
 * Supplies ids from anywhere in the process: newId and randomId give random UUID strings, and the
 * five int and long methods all draw from one atomic counter, so they share a single sequence and
 * are safe to call from any thread.
 */
package progression.bodytracker.data;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide source of ids: random entry ids, and counted ids for loaders and list items.
 */
public final class Clock {

    /**
     * One counter serves every int and long id. It starts above the small ids other list items
     * use (measurement ids, positions), so counted ids do not collide with them.
     */
    private static final AtomicInteger counter = new AtomicInteger(1 << 16);

    private Clock() {}

    /**
     * A random UUID: unique even when called many times in the same millisecond, and free of the
     * characters a Firebase key may not hold.
     */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String randomId() {
        return newId();
    }

    /**
     * incrementAndGet makes the first id 65537 (one above 1 << 16) and gives each caller a
     * distinct next value, even across threads.
     */
    public static int nextId() {
        return counter.incrementAndGet();
    }

    public static int nextInt() {
        return nextId();
    }

    public static int nextIntId() {
        return nextId();
    }

    /**
     * The int is widened to long, so long ids stay within int range.
     */
    public static long nextLong() {
        return nextId();
    }

    public static long nextLongId() {
        return nextId();
    }
}

/*
 * Reports whether debug features are on; it always returns false.
 */
package progression.bodytracker.debug;

public final class DebugFlags {

    public static boolean isDebugEnabled() {
        return false;
    }
}

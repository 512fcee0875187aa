/*
 * Static helpers that write their arguments to the debug log as one array string, each under its
 * own leading tag; nothing is stored, and a null argument prints as null.
 */
package progression.bodytracker.data.log;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Debug log of the entry values handed to the writers. Nothing reads it back.
 */
public final class EntryChangeLog {

    private EntryChangeLog() {}

    public static void record(Object... values) {
        Timber.d("record %s", Arrays.toString(values));
    }

    public static void log(Object... values) {
        Timber.d("log %s", Arrays.toString(values));
    }

    public static void logChange(Object... values) {
        Timber.d("change %s", Arrays.toString(values));
    }

    public static void logDeletion(Object... values) {
        Timber.d("deletion %s", Arrays.toString(values));
    }
}

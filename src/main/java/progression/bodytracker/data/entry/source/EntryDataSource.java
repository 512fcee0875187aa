/*
 * Maps a target name to a new EntryWriter for it, checking a sync target's sign-in state at the
 * moment of the call. Each call builds a fresh writer, so queued changes are not shared between
 * callers.
 */
package progression.bodytracker.data.entry.source;

import android.content.Context;

import progression.bodytracker.data.entry.writer.EntryWriter;
import progression.bodytracker.data.entry.writer.MockEntryWriter;
import progression.bodytracker.sync.firebase.FirebaseUtils;
import progression.bodytracker.sync.firebase.entries.FirebaseEntrySync;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.data.GoogleFitRecorder;

/**
 * Gives the writer of a target: "local", "google_fit" or "firebase". A sync target gives null
 * while its account is signed out, and so does an unknown target.
 */
public class EntryDataSource {

    private final Context context;

    public EntryDataSource(Context context) {
        this.context = context;
    }

    public EntryWriter getWriter(String target) {
        // target must not be null, since switching on a null String throws NullPointerException;
        // matching is exact and case-sensitive.
        switch (target) {
            case "local":
                // The local writer needs no account, so this case always returns a writer.
                return new MockEntryWriter();
            case "google_fit":
                return GoogleFitInstance.getInstance(context).isSignedIn() ? new GoogleFitRecorder(context) : null;
            case "firebase":
                return FirebaseUtils.isSignedIn() ? new FirebaseEntrySync(context) : null;
            default:
                return null;
        }
    }

    /**
     * The writers hold no shared resource, so there is nothing to release.
     */
    public void close() {
    }
}

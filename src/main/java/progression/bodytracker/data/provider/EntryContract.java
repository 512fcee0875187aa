/*
 * Defines the provider authority and the content URI of the entries table, which EntryProvider
 * matches and FirebaseEntryLookup queries.
 */
package progression.bodytracker.data.provider;

import android.net.Uri;

public final class EntryContract {

  public static final String AUTHORITY = "progression.bodytracker.data.provider";
  public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

  public static final class Entries {
    public static final Uri CONTENT_URI =
        AUTHORITY_URI.buildUpon().appendPath("entries").build();
  }
}

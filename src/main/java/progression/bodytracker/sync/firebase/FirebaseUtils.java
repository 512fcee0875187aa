package progression.bodytracker.sync.firebase;

import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import junit.framework.Assert;

public final class FirebaseUtils {

  public static boolean isSignedIn() {
    return FirebaseAuth.getInstance().getCurrentUser() != null;
  }

  /** Returns a copy of the URI with its "s96-c" size segment replaced by the given size. */
  public static Uri withImageSize(Uri photoUri, int size) {
    // A null URI throws junit's AssertionFailedError.
    Assert.assertNotNull("uri == null", photoUri);
    // Only the scheme, authority and path are copied; query and fragment are dropped. With size
    // 200, the segment "s96-c" becomes "s200-c" and the other segments pass through unchanged.
    Uri.Builder ret = new Uri.Builder()
        .scheme(photoUri.getScheme())
        .authority(photoUri.getAuthority());
    for (String s : photoUri.getPathSegments()) {
      if ("s96-c".equals(s)) {
        s = "s" + size + "-c";
      }
      ret.appendPath(s);
    }
    return ret.build();
  }
}

package progression.bodytracker.utils;

import android.content.Context;

/**
 * As you can see, this does nothing.
 */
public class AppSetup {

    /**
     * Accepts a null context, since the body never reads it.
     */
    public static void init(Context context) {}
}

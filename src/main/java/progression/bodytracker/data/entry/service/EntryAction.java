/*
 * Holds a prepared service Intent and its Context so a caller can fire the entry change later;
 * start() hands that Intent to startService.
 */
package progression.bodytracker.data.entry.service;

import android.content.Context;
import android.content.Intent;

/**
 * An entry change built by EntryInteractorService.Builder, to be started later.
 */
public class EntryAction {

    private final Context context;
    private final Intent intent;

    EntryAction(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void start() {
        context.startService(intent);
    }
}

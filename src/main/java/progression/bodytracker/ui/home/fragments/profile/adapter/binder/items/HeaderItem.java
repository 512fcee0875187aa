/*
 * Header row with no content: each instance takes an id from Clock.nextId when built and keeps it,
 * and the hash stays 0.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class HeaderItem implements Model {

    private final long stableId = Clock.nextId();

    @Override
    public long getItemId() {
        return stableId;
    }

    @Override
    public long getContentHash() {
        return 0;
    }
}

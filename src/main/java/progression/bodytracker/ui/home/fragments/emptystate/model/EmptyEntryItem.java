/*
 * Model for the single placeholder row. Each instance draws its id once from Clock.nextLong, and
 * its content hash is always 0.
 */
package progression.bodytracker.ui.home.fragments.emptystate.model;

import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class EmptyEntryItem implements Model {

    private final long stableId = Clock.nextLong();

    @Override
    public long getItemId() {
        return stableId;
    }

    @Override
    public long getContentHash() {
        return 0;
    }
}

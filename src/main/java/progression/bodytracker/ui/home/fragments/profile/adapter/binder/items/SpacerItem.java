/*
 * Empty spacer row. The id is drawn once from Clock.nextId when the class initializes, every
 * instance shares it, and the hash is always 0.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder.items;

import progression.bodytracker.data.Clock;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class SpacerItem implements Model {

	private static final long STABLE_ID = Clock.nextId();

	@Override
	public long getItemId() {
		return STABLE_ID;
	}

	@Override
	public long getContentHash() {
		return 0;
	}
}

/*
 * Declares applying one remote setting snapshot, identified by its key.
 */
package progression.bodytracker.sync.firebase.settings.bridge;

import com.google.firebase.database.DataSnapshot;

public interface SettingApplier {

    void apply(final String key, final DataSnapshot dataSnapshot);

}

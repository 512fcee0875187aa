/*
 * Supplies the add-entry presenter to the shared entry screen, built with this activity as both
 * view and context.
 */
package progression.bodytracker.ui.entrymanager.activity;

import progression.bodytracker.common.mvp.EntryContracts;
import progression.bodytracker.ui.entrymanager.mode.AddEntryMode;
import progression.bodytracker.ui.entrymanager.mode.BaseEntryMode;

public class CreateEntryManagerActivity extends EntryManagerActivity {

    @Override
    protected EntryContracts.EntryPresenter createPresenter() {
        return createMode();
    }

    protected BaseEntryMode createMode() {
        // A missing id extra gives null, and the add mode then makes a fresh id when saving.
        return new AddEntryMode(this, this,
                getIntent().getStringExtra("progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.ID"));
    }
}

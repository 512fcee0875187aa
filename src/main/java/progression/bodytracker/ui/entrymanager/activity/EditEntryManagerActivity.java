/*
 * Supplies the edit-entry presenter to the shared entry screen, built with this activity as both
 * view and context.
 */
package progression.bodytracker.ui.entrymanager.activity;

import progression.bodytracker.common.mvp.EntryContracts;
import progression.bodytracker.ui.entrymanager.mode.BaseEntryMode;
import progression.bodytracker.ui.entrymanager.mode.EditEntryMode;

public class EditEntryManagerActivity extends EntryManagerActivity {

    @Override
    protected EntryContracts.EntryPresenter createPresenter() {
        return editMode();
    }

    protected BaseEntryMode editMode() {
        // The id extra is required here: a missing extra gives null, which fails the edit mode's
        // constructor assertion.
        return new EditEntryMode(this, this,
                getIntent().getStringExtra("progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.ID"));
    }
}

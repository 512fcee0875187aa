/*
 * Pairs the loaded profile item list with the DiffUtil result computed for it, so the view can
 * apply both to its adapter together in onProfileLoaded.
 */
package progression.bodytracker.ui.home.fragments.profile;

import android.support.v7.util.DiffUtil;

import java.util.List;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class ProfileModel {

    private final List<Model> items;
    private final DiffUtil.DiffResult diffResult;

    /**
     * Constructs a new {@link ProfileModel} instance.
     */
    public ProfileModel(List<Model> items, DiffUtil.DiffResult diffResult) {
        this.items = items;
        this.diffResult = diffResult;
    }

    public List<Model> getItems() {
        return items;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }
}

/*
 * Carries one load result: the new model list and the DiffUtil result the adapter applies along
 * with it.
 */
package progression.bodytracker.ui.home.fragments.entrylist;

import android.support.v7.util.DiffUtil;

import java.util.List;

import progression.bodytracker.ui.adapter.recyclerview.binder.DiffUpdate;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class EntryListData extends DiffUpdate {

    protected EntryListData(List<Model> models, DiffUtil.DiffResult diffResult) {
        super(models, diffResult);
    }

}

/*
 * Screen that lists the selected measurement's entries, newest first. The adapter and presenter
 * are built in onCreate. Once the home screen is ready, onHomeReady asks the presenter to load.
 * Each result arrives through onResult, which applies the list diff to the adapter. Taps and long
 * taps on entry rows go to the presenter. A tap on the empty-state row uses the floating button's
 * click listener. onDestroy releases both objects.
 */
package progression.bodytracker.ui.home.fragments.entrylist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import progression.bodytracker.R;
import progression.bodytracker.common.mvp.MeasurementContracts;
import progression.bodytracker.ui.adapter.recyclerview.DividerDecoration;
import progression.bodytracker.ui.adapter.recyclerview.binder.BinderAdapter;
import progression.bodytracker.ui.home.fragments.base.FabFragment;
import progression.bodytracker.ui.home.fragments.emptystate.EmptyStateBinder;
import progression.bodytracker.ui.home.fragments.emptystate.model.EmptyEntryItem;
import progression.bodytracker.ui.home.fragments.entrylist.adapter.binder.EntryListAdapterModelBinder;
import progression.bodytracker.ui.home.fragments.entrylist.adapter.binder.model.EntryListItem;
import progression.bodytracker.utils.ActivityFullyDrawnReporter;
import progression.bodytracker.utils.callbacks.ClickCallback;
import progression.bodytracker.utils.callbacks.LongClickCallback;

public class EntryListFragment extends FabFragment implements MeasurementContracts.ResultCallback<EntryListData> {

    /**
     * Created in onCreate and used by both row callbacks, so a row callback can only run after
     * onCreate.
     */
    MeasurementContracts.MeasurementView presenter;

    BinderAdapter adapter;

    /**
     * A tap goes through onEntryClick, which opens that entry's day.
     */
    private final ClickCallback<EntryListItem> clickListener = new ClickCallback<EntryListItem>() {
        @Override
        public void onItemClick(View view, EntryListItem item) {
            presenter.onEntryClick(item.key, item.timestamp, item.amount);
        }
    };

    /**
     * Returns the presenter's answer, which tells the list whether the long click was consumed.
     */
    private final LongClickCallback<EntryListItem> longClickListener = new LongClickCallback<EntryListItem>() {
        @Override
        public boolean onItemLongClick(View view, EntryListItem item) {
            return presenter.onEntryLongClick(item.key, item.timestamp, item.amount);
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each model class gets its own binder and layout, so the adapter picks the row type from
        // the model's class: entry rows or the empty-state row.
        adapter = new BinderAdapter();
        adapter.register(EntryListItem.class, new EntryListAdapterModelBinder().setPrimaryCallback(clickListener).setSecondaryCallback(longClickListener).withLayoutRes(R.layout.fragment_entry_list_listitem_entry));
        // On the empty-state row, a tap runs the same listener as the floating button.
        adapter.register(EmptyEntryItem.class, new EmptyStateBinder(createFabClickListener()).setLayoutRes(R.layout.fragment_entry_list_empty));
        // Takes this fragment as the result callback, so loader results come back through
        // onResult.
        presenter = new EntryListPresenter(this, getContext(), getLoaderManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The filter below draws dividers only under entry rows, never under the empty-state row.
        getRecyclerView().addItemDecoration(new DividerDecoration(getContext(), new EntryViewHolderFilter()));
    }

    @Override
    public void onDestroy() {
        // The presenter is released first; that destroys the loader before the adapter it feeds is
        // released.
        presenter.release();
        adapter.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry_list;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    protected void onHomeReady() {
        // Runs only when the home screen is ready, not in onCreate, so the first load waits for
        // it.
        presenter.load();
    }

    @Override
    public void onResult(EntryListData data) {
        // Read before the new models are set, because setModelsWithDiff changes the count. An
        // empty list still holds one placeholder row, so beforeCount is 0 only before the first
        // result.
        final int beforeCount = adapter.getItemCount();
        final int afterCount = data.getModels().size();

        adapter.setModelsWithDiff(data.getModels(), data.getDiffResult());

        // Example: going from the placeholder (1 row) to one entry gives 1 to 1, so nothing
        // scrolls; going from 3 entries to 4 scrolls to the top; the first load, from 0 rows,
        // never scrolls.
        if (afterCount > beforeCount && beforeCount > 0) {
            // Entries were added to a non-empty list: go back to the top
            getRecyclerView().scrollToPosition(0);
        }
        ActivityFullyDrawnReporter.reportFullyDrawn(getActivity());
    }

    private static class EntryViewHolderFilter extends DividerDecoration.DividerProvider {
        @Override
        public boolean shouldDecorate(RecyclerView.ViewHolder viewHolder) {
            return viewHolder instanceof EntryListAdapterModelBinder.EntryViewHolder;
        }
    }

}

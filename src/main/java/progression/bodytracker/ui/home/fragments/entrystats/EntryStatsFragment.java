/*
 * Shows the statistics screen as a RecyclerView whose adapter picks a binder by model class for
 * stat rows, the empty state and the graph. onCreate builds the adapter, the presenter and the
 * divider provider. onHomeReady asks the presenter to load, and onStatsLoaded hands the loaded
 * models and their diff to the adapter. onDestroy releases the presenter and then the adapter.
 */
package progression.bodytracker.ui.home.fragments.entrystats;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import junit.framework.Assert;

import progression.bodytracker.R;
import progression.bodytracker.common.mvp.StatsContracts;
import progression.bodytracker.ui.adapter.recyclerview.DividerDecoration;
import progression.bodytracker.ui.adapter.recyclerview.binder.BinderAdapter;
import progression.bodytracker.ui.home.fragments.base.FabFragment;
import progression.bodytracker.ui.home.fragments.emptystate.EmptyStateBinder;
import progression.bodytracker.ui.home.fragments.emptystate.model.EmptyEntryItem;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.EntryStatModelBinder;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.GraphModelBinder;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStatItem;
import progression.bodytracker.ui.home.fragments.entrystats.adapter.binder.item.EntryStatsGroup;
import progression.bodytracker.utils.callbacks.ClickCallback;

public class EntryStatsFragment extends FabFragment implements StatsContracts.StatsView<EntryStatsData> {

    /**
     * Assigned in onCreate, so onHomeReady, the click callback and onDestroy all rely on onCreate
     * having run first.
     */
    StatsContracts.StatsPresenter presenter;

    private DividerDecoration.DividerProvider dividerProvider;
    private BinderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BinderAdapter();

        adapter.register(EntryStatItem.class, new EntryStatModelBinder()
                .setPrimaryCallback(new ClickCallback<EntryStatItem>() {
                    @Override
                    public void onItemClick(View view, EntryStatItem model) {
                        // Throws junit's AssertionFailedError when the clicked item has no
                        // entry id. Otherwise the entry id is passed to the presenter's onStatClick.
                        Assert.assertNotNull("entryId==null", model.getEntryId());
                        presenter.onStatClick(model.getEntryId());
                    }
                })
                .withLayoutRes(R.layout.fragment_entry_stats_listitem_stat));

        // The empty-state button gets the listener from createFabClickListener, so it behaves like
        // the base class's fab.
        adapter.register(EmptyEntryItem.class, new EmptyStateBinder(createFabClickListener())
                .setLayoutRes(R.layout.fragment_entry_stats_empty)
        );

        adapter.register(EntryStatsGroup.class, new GraphModelBinder().setLayoutRes(R.layout.fragment_entry_stats_listitem_graph));

        // getContext() is read during onCreate, so the presenter and the divider provider both get
        // the context the fragment has at creation.
        presenter = new EntryStatsPresenter(this, getContext(), getLoaderManager());

        dividerProvider = new EntryStatsDividerProvider(getContext());
    }

    @Override
    protected void onHomeReady() {
        presenter.load();
    }

    @Override
    public void onDestroy() {
        // Order: the presenter is released, then the adapter, then the base class runs.
        presenter.release();
        adapter.release();
        super.onDestroy();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Returns the adapter built in onCreate, so the base class has to ask for it only after
        // onCreate has run.
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry_stats;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are decorated according to the provider built in onCreate(Bundle).
        getRecyclerView().addItemDecoration(new DividerDecoration(getContext(), dividerProvider));
    }

    @Override
    public void onStatsLoaded(EntryStatsData data) {
        // The list and the diff come from the same EntryStatsData, so the diff describes the
        // change to exactly these entries.
        adapter.setModelsWithDiff(data.getEntries(), data.getDiff());
    }

    /**
     * Decorates stat and graph rows only. In portrait the divider under stat rows is indented by
     * the keyline_2 dimension, and graph rows always keep a zero offset.
     */
    private static class EntryStatsDividerProvider extends DividerDecoration.DividerProvider {

        private final int leftOffset;

        public EntryStatsDividerProvider(Context context) {
            // The orientation is read once, when the provider is built in onCreate, so the offset
            // matches the configuration at that moment.
            final boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                leftOffset = context.getResources().getDimensionPixelSize(R.dimen.keyline_2);
            } else {
                leftOffset = 0;
            }
        }

        @Override
        public boolean shouldDecorate(RecyclerView.ViewHolder viewHolder) {
            // Any other holder, such as the empty-state row, gets no divider.
            return viewHolder instanceof EntryStatModelBinder.StatViewHolder || viewHolder instanceof GraphModelBinder.ViewHolder;
        }

        @Override
        public int getLeftOffset(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof EntryStatModelBinder.StatViewHolder) {
                return leftOffset;
            }
            return 0;
        }
    }
}

package progression.bodytracker.ui.base.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import junit.framework.Assert;

import progression.bodytracker.utils.ViewUtils;

/**
 * {@link Fragment Fragment} that defines a {@link BaseRecyclerFragment#recyclerView recyclerView} view
 * for general use.
 */
public abstract class BaseRecyclerFragment extends Fragment {

    // FIELDS

    private RecyclerView recyclerView;

    // OVERRIDES

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        // This method is final. Subclasses control the result only through getLayoutId,
        // shouldHaveFixedSize, createLayoutManager and createAdapter.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Prepare recyclerView
        recyclerView = findRecyclerView(root);
        // This fails at once if the layout has neither a RecyclerView root nor a view with
        // android.R.id.list.
        Assert.assertNotNull("recyclerView==null", recyclerView);
        recyclerView.setHasFixedSize(shouldHaveFixedSize());
        recyclerView.setLayoutManager(createLayoutManager());
        // The adapter is created last and the field is already assigned, so createAdapter may call
        // getRecyclerView.
        recyclerView.setAdapter(createAdapter());
        // Return root view
        return root;
    }

    private static RecyclerView findRecyclerView(View root) {
        if (root instanceof RecyclerView)
            return (RecyclerView) root;
        View view = ViewUtils.findView(root, android.R.id.list);
        // A view with android.R.id.list that is not a RecyclerView makes this cast throw
        // ClassCastException.
        return (RecyclerView) view;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared after the super call. After this, getRecyclerView throws until onCreateView()
        // runs again.
        super.onDestroyView();
        // Recycle
        this.recyclerView = null;
    }

    // METHODS

    /**
     * @return The {@link RecyclerView RecyclerView} in this fragment.
     */
    public RecyclerView getRecyclerView() {
        // This throws instead of returning null, so a call before onCreateView() or after onDestroyView() fails loudly.
        if (recyclerView == null)
            throw new IllegalArgumentException("RecyclerView == null");
        return recyclerView;
    }

    /**
     * Define a resource for the {@link RecyclerView RecyclerView}
     * attached to this {@link BaseRecyclerFragment BaseRecyclerFragment}.
     *
     * @return A layout resource used by this fragment.
     */
    protected abstract int getLayoutId();

    /**
     * Create a layout manager for the
     * {@link RecyclerView RecyclerView}.
     *
     * @return A layout manager.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * @return <tt>true</tt> if the {@link RecyclerView RecyclerView} has fixed
     * size.
     */
    protected boolean shouldHaveFixedSize() {
        // The default is true. Subclasses whose list changes its own size must override this.
        return true;
    }

    /**
     * Create an adapter for this {@link BaseRecyclerFragment BaseRecyclerFragment}.
     *
     * @return An adapter for this fragment.
     * @see #getRecyclerView()
     * @see #createLayoutManager()
     */
    protected abstract RecyclerView.Adapter createAdapter();
}

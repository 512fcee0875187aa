/*
 * Displays a list of Model objects by routing each one to the Binder registered for its exact
 * class, and register also gives each binder a view type counting from 1. getItemViewType caches
 * the binder's holder factory under that type, and onCreateViewHolder reads only that cache, so it
 * depends on RecyclerView asking for the type first. Lists are swapped by setModels with a full
 * refresh or by setModelsWithDiff with precomputed diff updates. release drops binders, factories
 * and models.
 */
package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v4.util.SimpleArrayMap;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

import timber.log.Timber;
import junit.framework.Assert;

import progression.bodytracker.common.mvp.Refreshable;

/**
 * A {@link RecyclerView.Adapter} that uses {@link Binder}s to display
 * {@link Model}s.
 */
public final class BinderAdapter extends RecyclerView.Adapter implements Refreshable {
    private SparseArray<Binder.ViewHolderFactory> factoryMap;
    private SimpleArrayMap<Class, Binder> binderMap;
    private List<Model> models;
    private boolean debug = false;

    public BinderAdapter() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (debug) Timber.d("onCreateViewHolder()");
        Assert.assertNotNull("factoryMap == null", factoryMap);

        // A view type never returned by getItemViewType has no factory, so get yields null here.
        return factoryMap.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (debug) Timber.d("onBindViewHolder() position: %d", position);

        // Payloads are null on this path, and binders receive them unchanged.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        final Model model = getModel(position);

        // Perform binding
        getBinderFor(model).onBindViewHolder(holder, model, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        final Model model = getModel(position);
        final Binder binder = getBinderFor(model);

        // This runs on every lookup; putting the same type again just replaces the entry.
        registerFactory(binder);

        return binder.getViewType();
    }

    @Override
    public int getItemCount() {
        // Without models the list is empty instead of failing.
        return models != null ? models.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return getModel(position).getItemId();
    }

    private void registerFactory(Binder binder) {
        Assert.assertNotNull("binder == null", binder);

        if (factoryMap == null)
            factoryMap = new SparseArray<>(1);

        factoryMap.put(binder.getViewType(), binder.getViewHolderFactory());
    }

    @SuppressWarnings("unchecked")
    private Binder getBinderFor(Object model) {
        Assert.assertNotNull("model == null", model);
        Assert.assertNotNull("binders == null", binderMap);

        // The lookup uses the model's exact runtime class, so a subclass of a registered type
        // finds no binder.
        final Binder binder = binderMap.get(model.getClass());
        if (binder == null)
            throw new IllegalStateException("No binder found for: " + model.getClass());

        return binder;
    }

    private Model getModel(int position) {
        Assert.assertNotNull("models == null", models);
        return models.get(position);
    }

    public final BinderAdapter register(Class type, Binder binder) {
        if (binderMap == null) {
            binderMap = new SimpleArrayMap<>(1);
        }

        binderMap.put(type, binder);

        // The map size after insertion becomes the view type: registering two classes gives 1,
        // then 2.
        final int viewType = binderMap.size();

        binder.setViewType(viewType);

        return this;
    }

    public void setModels(List<Model> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void setModelsWithDiff(List<Model> models, DiffUtil.DiffResult diffResult) {
        // Models are replaced before dispatching, so the adapter's count already matches the new
        // list when RecyclerView handles the notifications.
        this.models = models;

        diffResult.dispatchUpdatesTo(this);
    }

    public List getModels() {
        return models;
    }

    /**
     * Releases all binders, view holder factories and models
     * of the {@link BinderAdapter}.
     */
    @Override
    public void release() {
        if (binderMap != null) {
            for (int i = 0, l = binderMap.size(); i < l; i++) {
                final Binder binder = binderMap.valueAt(i);
                // Only binders that implement Refreshable get released.
                if (binder instanceof Refreshable)
                    ((Refreshable) binder).release();
            }
            binderMap.clear();
            binderMap = null;
        }
        if (factoryMap != null) {
            factoryMap.clear();
            factoryMap = null;
        }
        models = null;
    }
}

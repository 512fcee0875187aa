package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import progression.bodytracker.utils.callbacks.ClickBinding;
import progression.bodytracker.utils.callbacks.ClickCallback;
import progression.bodytracker.utils.callbacks.LongClickCallback;

/**
 * A {@link Binder} that applies the given {@link ClickCallback} and {@link LongClickCallback}
 * to the item view of the {@link RecyclerView.ViewHolder} only if certain conditions are met.
 */
public abstract class ConditionalBinder<T, VH extends RecyclerView.ViewHolder> extends BaseBinder<T, VH> {
    private ClickCallback<T> primaryCallback;
    private LongClickCallback<T> secondaryCallback;

    /**
     * Overrides {@link BaseBinder#setLayoutRes(int)} to return an
     * appropriate type safe object for the chained method.
     *
     * @see BaseBinder#setLayoutRes(int)
     * @see #withLayoutRes(int)
     */
    @Override
    public BaseBinder setLayoutRes(int layoutResId) {
        // Goes through withLayoutRes, which calls BaseBinder.setLayoutRes via super, so this does
        // not recurse.
        return withLayoutRes(layoutResId);
    }

    @Override
    public void onBindViewHolder(VH holder, T item, List payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // Callbacks are selected again on every bind because holders are recycled; null is passed
        // wherever a condition fails.
        ClickBinding.bind(holder.itemView, selectPrimary(holder, item), selectSecondary(holder, item), item);

    }

    /**
     * Type safe method for {@link #setLayoutRes(int)},
     * use this method to avoid reassigning the object.
     *
     * @see BaseBinder#setLayoutRes(int)
     */
    @SuppressWarnings("unchecked")
    public ConditionalBinder<T, VH> withLayoutRes(int layoutResId) {
        // The cast holds because BaseBinder.setLayoutRes returns this.
        return (ConditionalBinder<T, VH>) super.setLayoutRes(layoutResId);
    }

    private ClickCallback<T> selectPrimary(VH holder, T item) {
        // Also null when no callback was ever set, whatever the condition says.
        return shouldApplyPrimary(holder, item) ? primaryCallback : null;
    }

    private LongClickCallback<T> selectSecondary(VH holder, T item) {
        return shouldApplySecondary(holder, item) ? secondaryCallback : null;
    }

    /**
     * Hooks for subclasses; by default callbacks are bound to every item.
     */
    protected boolean shouldApplyPrimary(@SuppressWarnings("unused") VH holder, @SuppressWarnings("unused") T item) {
        return true;
    }

    protected boolean shouldApplySecondary(@SuppressWarnings("unused") VH holder, @SuppressWarnings("unused") T item) {
        return true;
    }

    /**
     * If {@link #shouldApplyPrimary(RecyclerView.ViewHolder, Object)} returns false, no
     * {@link ClickCallback} will be bound.
     */
    public ConditionalBinder<T, VH> setPrimaryCallback(ClickCallback<T> callback) {
        primaryCallback = callback;
        return this;
    }

    /**
     * If {@link #shouldApplySecondary(RecyclerView.ViewHolder, Object)} returns false, no
     * {@link LongClickCallback} will be bound.
     */
    public ConditionalBinder<T, VH> setSecondaryCallback(LongClickCallback<T> callback) {
        secondaryCallback = callback;
        return this;
    }
}

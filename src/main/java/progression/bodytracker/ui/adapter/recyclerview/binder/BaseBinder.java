/*
 * Default Binder: onCreateViewHolder inflates the layout set through setLayoutRes and passes the
 * view to the subclass's createViewHolder, and binding hands the item to a BindableViewHolder. The
 * factory it gives the adapter calls back into onCreateViewHolder, so subclasses that override
 * creation are still used. The view type is assigned from outside through setViewType.
 */
package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import junit.framework.Assert;

import progression.bodytracker.utils.ViewUtils;

public abstract class BaseBinder<T, VH extends RecyclerView.ViewHolder> implements Binder<T, VH> {
    private int layoutResId;
    private int viewType;

    public BaseBinder<T, VH> setLayoutRes(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        // Zero is the unassigned default; BinderAdapter.register numbers types from 1.
        Assert.assertTrue("viewType == 0", viewType != 0);
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(VH holder, T item, List payloads) {
        // Other holder types are left unbound, and payloads are ignored here.
        if (holder instanceof BindableViewHolder)
            ((BindableViewHolder) holder).bind(item);
    }

    @Override
    public ViewHolderFactory<VH> getViewHolderFactory() {
        return new BinderViewHolderFactory<>(this);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent) {
        final View itemView = inflateView(parent);
        return createViewHolder(itemView);
    }

    public View inflateView(ViewGroup parent) {
        // Zero, the field's default, means setLayoutRes was never called.
        if (layoutResId == 0) {
            throw new IllegalStateException("Must specify a layout resource if onCreateViewHolder() isnt overridden!\n"
                    + "In " + this.getClass().getSimpleName());
        }
        return ViewUtils.inflate(layoutResId, parent);
    }

    private static class BinderViewHolderFactory<VH extends RecyclerView.ViewHolder> implements ViewHolderFactory<VH> {

        private final Binder<?, VH> binder;

        public BinderViewHolderFactory(Binder<?, VH> binder) {
            this.binder = binder;
        }

        @Override
        public VH create(ViewGroup parent) {
            return binder.onCreateViewHolder(parent);
        }
    }
}

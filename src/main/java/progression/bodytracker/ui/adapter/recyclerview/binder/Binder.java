/*
 * Contract for per-type binders used by BinderAdapter: they create and bind view holders, hold the
 * view type the adapter assigns, and supply a factory the adapter stores under that type.
 */
package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface Binder<T, VH extends RecyclerView.ViewHolder> {
    VH onCreateViewHolder(ViewGroup parent);

    VH createViewHolder(View itemView);

    void onBindViewHolder(VH holder, T item, List payloads);

    void setViewType(int viewType);

    int getViewType();

    ViewHolderFactory<VH> getViewHolderFactory();

    interface ViewHolderFactory<VH extends RecyclerView.ViewHolder> {
        VH create(ViewGroup parent);
    }
}

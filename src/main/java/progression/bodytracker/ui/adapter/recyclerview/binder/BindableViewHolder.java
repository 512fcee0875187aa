/*
 * A ViewHolder that fills its views from an item in bind, which BaseBinder calls while binding.
 */
package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}

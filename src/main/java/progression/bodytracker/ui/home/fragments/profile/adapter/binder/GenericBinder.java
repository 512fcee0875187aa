/*
 * Pairs any Model type with a bare RecyclerView holder and adds no bind step, so the row shows
 * whatever its layout already holds.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class GenericBinder<T extends Model> extends ConditionalBinder<T, RecyclerView.ViewHolder> {

    @Override
    public GenericViewHolder createViewHolder(View view) {
        return new GenericViewHolder(view);
    }

    /**
     * Only keeps the view passed in.
     */
    public static class GenericViewHolder extends RecyclerView.ViewHolder {

        public GenericViewHolder(View itemView) {
            super(itemView);
        }
    }
}

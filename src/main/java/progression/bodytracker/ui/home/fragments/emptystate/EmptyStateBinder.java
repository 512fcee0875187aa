/*
 * Shows the placeholder row of an empty list. Each created row view gets the click listener passed
 * to the constructor, and the holder is a plain ViewHolder with nothing to bind.
 */
package progression.bodytracker.ui.home.fragments.emptystate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;

public class EmptyStateBinder extends BaseBinder {

    @NonNull
    private final View.OnClickListener clickListener;

    public EmptyStateBinder(@NonNull View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public EmptyStateViewHolder createViewHolder(View layout) {
        // The listener is set once, when the view is created, because the holder has no per-item
        // data to rebind.
        layout.setOnClickListener(clickListener);
        return new EmptyStateViewHolder(layout);
    }

    protected static class EmptyStateViewHolder extends RecyclerView.ViewHolder {
        public EmptyStateViewHolder(View itemView) {
            super(itemView);
        }
    }
}

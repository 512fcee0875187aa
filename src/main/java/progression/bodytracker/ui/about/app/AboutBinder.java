/*
 * Binder for about rows: it creates an AboutViewHolder for each inflated row, and each holder
 * fills its icon and label from an AboutItem.
 */
package progression.bodytracker.ui.about.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;

class AboutBinder extends ConditionalBinder<AboutItem, AboutBinder.AboutViewHolder> {

    @Override
    public AboutViewHolder createViewHolder(View itemView) {
        // Delegates to the public newViewHolder, so a holder can also be made the same way outside
        // this callback.
        return newViewHolder(itemView);
    }

    public AboutViewHolder newViewHolder(View itemView) {
        return new AboutViewHolder(itemView);
    }

    static class AboutViewHolder extends BindableViewHolder<AboutItem> {

        @BindView(android.R.id.icon)
        ImageView mIcon;

        @BindView(android.R.id.text1)
        TextView mTextView;

        public AboutViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets mIcon and mTextView before bind can run, so the row
            // layout must contain the icon and text1 views.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(AboutItem item) {
            // Both values are resource ids, so the item holds no loaded image or text.
            mIcon.setImageResource(item.getIconRes());
            mTextView.setText(item.getTextRes());
        }
    }
}

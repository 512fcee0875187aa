/*
 * Creates and fills the list rows for measurement entries. Each holder looks up its four views by
 * their ids when it is built. The holder then draws an EntryItem's measurement colour and name,
 * its value text and an optional progress line. createViewHolder forwards to
 * createEntryViewHolder, so that method is where a different holder can be created.
 */
package progression.bodytracker.ui.daydetails.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.adapter.recyclerview.binder.ConditionalBinder;
import progression.bodytracker.ui.daydetails.adapter.binder.items.EntryItem;
import progression.bodytracker.ui.view.CircleTextView;
import progression.bodytracker.ui.view.ProgressTextView;

public class EntryBinder extends ConditionalBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return createEntryViewHolder(view);
    }

    static class EntryViewHolder extends BindableViewHolder {

        @BindView(R.id.circleTextView)
        CircleTextView mCircleTextView;

        @BindView(R.id.measurement)
        TextView mMeasurement;

        @BindView(R.id.value)
        TextView mValue;

        @BindView(R.id.progress)
        ProgressTextView mProgress;

        EntryViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields from itemView; it must run in the constructor, since
            // bindEntryItem uses them right away.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object item) {
            // The adapter must hand this holder only EntryItem objects; any other type throws
            // ClassCastException here.
            bindEntryItem((EntryItem) item);
        }

        public void bindEntryItem(EntryItem item) {
            // circle
            mCircleTextView.applyCircleColor(item.getMeasurement().getColor(itemView.getContext()), false);
            // The circle receives the full measurement name, the same string shown in
            // mMeasurement.
            mCircleTextView.setLetter(item.getMeasurement().getName(itemView.getContext()));
            // measurement
            mMeasurement.setText(item.getMeasurement().getName(itemView.getContext()));
            // value
            mValue.setText(item.getValueText());

            // Only a non-null progressText shows the progress view; a progressValue without text
            // stays hidden.
            if (item.getProgressText() != null) {
                mProgress.setProgress(item.getProgressValue());
                mProgress.setText(item.getProgressText());
                mProgress.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a row without progress takes no space for it.
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    public EntryViewHolder createEntryViewHolder(View view) {
        return new EntryViewHolder(view);
    }
}

/*
 * Binds one BMI category row. The recycler adapter asks this binder for a holder over an inflated
 * row, then hands it a KeyedItem whose colour, texts and active flag are copied onto the views.
 * Payloads are ignored, so every bind redraws the whole row.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.KeyedItem;
import progression.bodytracker.ui.view.RoundedCornersTextView;

public class BMICategoryBinder extends BaseBinder<KeyedItem, BMICategoryBinder.BMICategoryViewHolder> {

    @Override
    public BMICategoryViewHolder createViewHolder(View view) {
        return new BMICategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BMICategoryViewHolder viewHolder, KeyedItem item, List payloads) {
        viewHolder.bind(item);
    }

    public static class BMICategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bmi_range)
        RoundedCornersTextView mBmiRangeTextView;
        @BindView(R.id.bmi_category)
        TextView mBmiCategoryTextView;
        @BindView(R.id.weight_range)
        TextView mWeightRangeTextView;

        public BMICategoryViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view, and all three must exist before bind
            // is called.
            ButterKnife.bind(this, view);
        }

        public void bind(KeyedItem item) {
            mBmiRangeTextView.applyPaintColor(item.color, false);
            mBmiRangeTextView.setText(item.bmiRange);
            mBmiCategoryTextView.setText(item.title);
            mWeightRangeTextView.setText(item.weightRange);
            // Set on every bind, both true and false, because a reused holder would otherwise keep
            // the previous row's activated state.
            itemView.setActivated(item.active);
        }
    }
}

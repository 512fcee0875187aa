/*
 * Binds a BMI row whose single TextView shows a formatted sentence holding the BMI and the weight.
 * The two values are set in bold, and the BMI also takes the item's color. createViewHolder wraps
 * the inflated view, and bind rebuilds the whole styled text on each call.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.BmiItem;

public class BmiBinder extends BaseBinder<BmiItem, BmiBinder.BmiViewHolder> {

    @Override
    public BmiViewHolder createViewHolder(View view) {
        return new BmiViewHolder(view);
    }

    public static class BmiViewHolder extends BindableViewHolder<BmiItem> {

        final TextView label;

        public BmiViewHolder(View itemView) {
            super(itemView);
            // The row's root view must itself be a TextView, or this cast throws
            // ClassCastException.
            label = (TextView) itemView;
        }

        @Override
        public void bind(BmiItem item) {
            // The resource receives the BMI and weight strings as format arguments.
            String formattedCurrent = label.getResources().getString(R.string.bmi_current_at_weight, item.getBmi(), item.getWeight());
            final SpannableString spannable = new SpannableString(formattedCurrent);
            // The weight text must appear verbatim in the result for indexOf to find it. If the
            // string read "BMI 22.5 at 70 kg" with weight "70 kg", start1 would be 12 and end1 17.
            int start1 = formattedCurrent.indexOf(item.getWeight());
            int end1 = start1 + item.getWeight().length();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // In that same example the BMI "22.5" gives start2 4 and end2 8. When both strings are
            // equal, both spans land on the first match.
            int start2 = formattedCurrent.indexOf(item.getBmi());
            int end2 = start2 + item.getBmi().length();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Color and bold cover the same range, so the BMI gets both styles.
            spannable.setSpan(new ForegroundColorSpan(item.getColor()), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }
}

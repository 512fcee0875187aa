/*
 * Shows the home title in a plain TextView. The dropdown arrow is an end compound drawable, and
 * clicking, when enabled, opens the measurement selector activity.
 */
package progression.bodytracker.ui.home.tabs.title;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import progression.bodytracker.R;
import progression.bodytracker.ui.home.measurementselector.MeasurementSelectorActivity;

public class TextTitleView implements TitleView {

    private final TextView textView;

    public TextTitleView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setTitle(String title) {
        textView.setText(title);
    }

    @Override
    public void setDropdownVisible(boolean visible) {
        // Resource id 0 sets no drawable, which clears the arrow.
        int dropdownDrawable = visible ? R.drawable.ic_dropdown_24 : 0;
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropdownDrawable, 0);
    }

    @Override
    public void setClickable(boolean clickable) {
        // The listener is removed when not clickable, so taps are ignored.
        textView.setOnClickListener(clickable ? clickListener : null);
        textView.setClickable(clickable);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onTitleClicked();
        }
    };

    /**
     * Starts the selector with the TextView's own context.
     */
    void onTitleClicked() {
        Intent intent = new Intent(textView.getContext(), MeasurementSelectorActivity.class);
        textView.getContext().startActivity(intent);
    }
}

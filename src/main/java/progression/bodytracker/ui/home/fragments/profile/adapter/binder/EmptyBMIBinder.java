/*
 * Shows the prompt row used when BMI cannot be computed: one button for a missing weight and one
 * for a missing height, each visible only when its FlagPair flag is set. A click is not handled
 * here. It is posted on the event bus as an InputClickEvent carrying the button id, and
 * subscribers decide the response.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.binder.BaseBinder;
import progression.bodytracker.ui.adapter.recyclerview.binder.BindableViewHolder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.FlagPair;
import progression.bodytracker.utils.EventBusUtils;

public class EmptyBMIBinder extends BaseBinder<FlagPair, EmptyBMIBinder.EmptyBMIViewHolder> {

    @Override
    public EmptyBMIViewHolder createViewHolder(View view) {
        return new EmptyBMIViewHolder(view);
    }

    public static class EmptyBMIViewHolder extends BindableViewHolder {

        @BindView(R.id.input_bodyweight)
        Button mInputBodyweight;
        @BindView(R.id.input_height)
        Button mInputHeight;

        @Override
        public void bind(Object item) {
            // Casts the item and forwards it, so any other item type throws ClassCastException.
            bind((FlagPair) item);
        }

        public EmptyBMIViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.input_bodyweight, R.id.input_height})
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.input_bodyweight:
                case R.id.input_height:
                    // Both ids share one branch, and subscribers tell them apart by buttonId.
                    EventBusUtils.post(new InputClickEvent(id));
                    break;
                default:
                    // Reached only if onClick is called for a view other than the two bound
                    // buttons.
                    throw new IllegalArgumentException("Invalid id: " + id);
            }
        }

        public void bind(FlagPair pair) {
            // Both flags are applied on every bind, so a reused holder never shows a button its
            // new pair does not ask for.
            mInputBodyweight.setVisibility(pair.isWeightMissing() ? View.VISIBLE : View.GONE);
            mInputHeight.setVisibility(pair.isHeightMissing() ? View.VISIBLE : View.GONE);
        }

    }

    public static class InputClickEvent {

        /**
         * Holds either R.id.input_bodyweight or R.id.input_height.
         */
        public final int buttonId;

        public InputClickEvent(int buttonId) {
            this.buttonId = buttonId;
        }
    }
}

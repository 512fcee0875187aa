/*
 * Connects the two input buttons of the empty BMI row to their holder fields and routes their
 * clicks to the holder's onClick. The found views are also kept here, so unbind can detach the
 * listeners after clearing the fields and leave no reference back to the holder.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class EmptyBMIBinder$EmptyBMIViewHolder_ViewBinding<T extends EmptyBMIBinder.EmptyBMIViewHolder>
        implements Unbinder {

    protected T target;

    private View inputBodyweightView;
    private View inputHeightView;

    public EmptyBMIBinder$EmptyBMIViewHolder_ViewBinding(final T target, View view) {
        this.target = target;

        View view1;
        view1 = Utils.findRequiredView(view, R.id.input_bodyweight, "field 'mInputBodyweight' and method 'onClick'");
        // castView checks that the found view is a Button and fails, naming the field, if it is
        // not.
        target.mInputBodyweight = Utils.castView(view1, R.id.input_bodyweight, "field 'mInputBodyweight'",
                Button.class);
        inputBodyweightView = view1;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap posts one event.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view1 = Utils.findRequiredView(view, R.id.input_height, "field 'mInputHeight' and method 'onClick'");
        target
                .mInputHeight = Utils.castView(view1, R.id.input_height, "field 'mInputHeight'", Button.class);
        inputHeightView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInputBodyweight = null;
        target.mInputHeight = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the holder.
        inputBodyweightView.setOnClickListener(null);
        inputBodyweightView = null;
        inputHeightView.setOnClickListener(null);
        inputHeightView = null;

        this.target = null;
    }
}

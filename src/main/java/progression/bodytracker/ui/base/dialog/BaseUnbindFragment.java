package progression.bodytracker.ui.base.dialog;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

/**
 * {@link Fragment Fragment} designed to help unbind with ButterKnife.
 *
 * <b>NOTE:</b> Always call {@link #setUnbinder(Unbinder)} or this class is useless.
 */
public abstract class BaseUnbindFragment extends Fragment {

    // FIELDS

    private Unbinder unbinder;

    // OVERRIDES

    @Override
    public void onDestroyView() {
        // The null check makes repeated calls harmless. Clearing the field stops a second unbind,
        // which ButterKnife bindings reject with "Bindings already cleared."
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    // SETTERS & GETTERS

    protected final void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }
}

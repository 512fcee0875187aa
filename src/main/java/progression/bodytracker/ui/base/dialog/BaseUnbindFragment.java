package progression.bodytracker.ui.base.dialog;

import android.support.v4.app.p;

import butterknife.Unbinder;

/**
 * {@link p Fragment} designed to help unbind with ButterKnife.
 *
 * <b>NOTE:</b> Always call {@link #setUnbinder(Unbinder)} or this class is useless.
 */
public abstract class BaseUnbindFragment extends p {

    // FIELDS

    private Unbinder unbinder;

    // OVERRIDES

    @Override
    public void g() {
        // The null check makes repeated calls harmless. Clearing the field stops a second unbind,
        // which ButterKnife bindings reject with "Bindings already cleared."
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.g();
    }

    // SETTERS & GETTERS

    protected final void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }
}

/*
 * Base for one unit's input panel in the height dialog. The constructor stores the listener and
 * the container and then calls the subclass's bind, so subclass views are set up from inside the
 * super constructor. confirm forwards to the listener, and setShown switches the container between
 * VISIBLE and GONE.
 */
package progression.bodytracker.ui.settings.dialog.height.viewdelegate;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.ui.settings.dialog.height.HeightListener;

public abstract class HeightViewDelegate {

    /**
     * Held through a WeakReference, so confirm does nothing once the listener has been
     * garbage-collected.
     */
    private final WeakReference<HeightListener> listenerRef;
    private final ViewGroup container;

    public HeightViewDelegate(HeightListener listener, ViewGroup container) {
        this.listenerRef = new WeakReference<>(listener);
        this.container = container;
        // bind runs before the subclass constructor body, so it must not rely on values that
        // subclass field initializers assign.
        bind(container);
    }

    public abstract void bind(ViewGroup container);

    public abstract void focusInput();

    public abstract void release();

    public final void confirm() {
        HeightListener listener = listenerRef.get();
        if (listener != null) {
            listener.onHeightConfirmed();
        }
    }

    public final void setShown(boolean shown) {
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public abstract float getHeight(LengthUnit lengthUnit);

}

/*
 * Wraps one view so that a caller can disable it when an action starts and re-enable the same view
 * later, without keeping the view itself.
 */
package progression.bodytracker.ui.sync.googlefit;

import android.view.View;

public final class ViewEnabler {
    private final View view;

    public ViewEnabler(View view) {
        this.view = view;
    }

    public void disable() {
        view.setEnabled(false);
    }

    public void enable() {
        view.setEnabled(true);
    }
}

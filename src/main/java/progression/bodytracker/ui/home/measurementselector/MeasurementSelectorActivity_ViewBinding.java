/*
 * Connects the activity's annotated fields and click handler to its views. The constructor looks
 * up the panel and list by id, failing if either is missing or of the wrong type. It makes a click
 * on the content view call dismiss(), and resolves the scrim colour against the context's theme.
 * unbind() clears those fields and the click listener.
 */
package progression.bodytracker.ui.home.measurementselector;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public final class MeasurementSelectorActivity_ViewBinding implements Unbinder {
    private MeasurementSelectorActivity target;

    private View dismissView;

    public MeasurementSelectorActivity_ViewBinding(MeasurementSelectorActivity target, View source) {
        this.target = target;

        View view;
        target.mPanel = Utils.findRequiredViewAsType(source, R.id.panel, "field 'mPanel'", CardView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, android.R.id.content, "method 'dismiss'");
        dismissView = view;
        // The debouncing listener drops clicks that arrive right after one already handled, on top
        // of the activity's own isDismissing guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.mScrimColor = Utils.getColor(res, theme, R.color.scrim_dialog);
    }

    @Override
    public void unbind() {
        MeasurementSelectorActivity target = this.target;
        // Unbinding a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPanel = null;
        target.mRecyclerView = null;

        dismissView.setOnClickListener(null);
        dismissView = null;

    }
}

package progression.bodytracker.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import junit.framework.Assert;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;

/**
 * Base Fragment that looks very much like a {@link android.app.Dialog android.app.Dialog}.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    // METHODS

    /**
     * Show the given {@link BaseDialogFragment BaseDialogFragment} in a given {@link Context Context}.
     *
     * @param context The {@link Context Context} in which {@link BaseDialogFragment
     * BaseDialogFragment} is to be shown. Must be a fragment activity.
     * @param fragment The {@link BaseDialogFragment BaseDialogFragment} to be displayed.
     */
    public static void show(Context context, BaseDialogFragment fragment) {
        // The cast below needs a FragmentActivity. This assertion fails first with a readable message, and it
        // fails before anything is tracked.
        Assert.assertTrue("context!=fragmentActivity", context instanceof FragmentActivity);
        // Track user
        AppDependencies.getInstance().getAnalyticsTracker().trackShowDialog(fragment.getDialogTag());
        // Display
        FragmentActivity activity = (FragmentActivity) context;
        // Every dialog shown through this method uses this same tag string.
        fragment.show(activity.getSupportFragmentManager(), "progression.bodytracker.dialog_tag");
    }

    /**
     * Create the content {@link View View} for the dialog or, when not shown as a dialog,
     * for the fragment itself.
     * <p>
     * This method defaults to returning <tt>null</tt> if not implemented.
     * </p>
     *
     * @param inflater The {@link LayoutInflater LayoutInflater} for this fragment.
     * @param container The container {@link ViewGroup}. <tt>null</tt> when building the dialog.
     * @return The content {@link View View} for both the client-side and fragment-based dialog.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // A subclass that keeps this default gives both the dialog and the non-dialog path a null
        // content view.
        return null;
    }

    // OVERRIDES

    /**
     * Build the {@link android.app.Dialog android.app.Dialog} of this
     * {@link BaseDialogFragment BaseDialogFragment}.
     *
     * @param savedInstanceState An optional parameter that holds {@link android.os.Bundle Bundled} values. May be null.
     * @return The built {@link android.app.Dialog android.app.Dialog}.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // This method is final so every dialog gets the same style and input mode. Subclasses
        // change the dialog only through onBuilderCreated and onDialogCreated.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.Progression_Dialog);

        // Setup views
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The container is null because the view goes into the dialog, not into a parent. The same
        // method also builds the view for the non-dialog path in onCreateView().
        View contentView = createContentView(inflater, null);
        builder.setView(contentView);

        // Add subclass modules
        onBuilderCreated(builder);
        AlertDialog dialog = builder.create();

        // Adjust window for views
        Window window = dialog.getWindow();
        // getWindow may return null, and then the keyboard mode is left unset. When a window
        // exists, every subclass requests a visible soft keyboard.
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Subclass modularity
        onDialogCreated(dialog);
        // onDialogCreated runs after the input mode is set, so a subclass can change that mode
        // there.
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean shouldCreateDialog = getShowsDialog();
        // When shown as a dialog, the content view is set on the dialog instead
        if (shouldCreateDialog)
            return super.onCreateView(inflater, container, savedInstanceState);
        // The container is passed here, unlike in onCreateDialog(Bundle), so the view is built against its real
        // parent.
        return createContentView(inflater, container);
    }

    // CALL-BACKS

    /**
     * Additional optional modules in the dialog after it has been created.
     *
     * @param dialog The created dialog.
     */
    protected void onDialogCreated(AlertDialog dialog) {
        // Intentionally blank
    }

    /**
     * Additional optional modules in the builder before the dialog has been created.
     *
     * @param builder The builder of the dialog before it has been created.
     */
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        // Intentionally blank
    }

    /**
     * @return The name under which showing this dialog is tracked.
     */
    protected abstract String getDialogTag();
}

/*
 * Shows a dialog with one text field for editing the user's display name, prefilled from the app
 * config. createContentView inflates the layout, binds the field through ButterKnife and places
 * the cursor after the current name. The OK button and the keyboard's editor action both end in
 * saveDisplayName, which stores the trimmed name if it is non-empty, reports it to the analytics
 * tracker and closes the dialog. Cancel closes the dialog without saving.
 */
package progression.bodytracker.ui.settings.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;

public class UserDisplayNameDialog extends BaseDialogFragment {

    /**
     * Assigned by ButterKnife.bind in createContentView, so it is null until the content view has
     * been created.
     */
    @BindView(R.id.input_field)
    EditText mNameInput;

    /**
     * Every editor action on the field saves and closes, whatever its action id. Returning true
     * marks the event as handled.
     */
    @OnEditorAction(R.id.input_field)
    public boolean onEditorAction() {
        saveDisplayName();
        return true;
    }

    @Override
    protected String getDialogTag() {
        return "UserDisplayNameDialog";
    }

    @Override
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        builder.setTitle(R.string.settings_display_name);
        builder.setPositiveButton(R.string.all_action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveDisplayName();
            }
        });
        builder.setNegativeButton(R.string.all_action_cancel, null);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group) {
        // With attachToRoot false, the inflated view is only returned to the caller and is not
        // added to group here.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.dialog_user_display_name, group, false);
        // Binding has to come before the lines below, because they read mNameInput.
        ButterKnife.bind(this, contentView);

        String displayName = AppDependencies.getInstance().getConfig().getDisplayName();
        mNameInput.setText(displayName);
        // Putting the selection at length() places the cursor after the text, for example after
        // the fifth character of a five-letter name.
        mNameInput.setSelection(mNameInput.length());
        mNameInput.requestFocus();

        return contentView;
    }

    /**
     * Empty or whitespace-only input leaves the stored name unchanged but still closes the dialog.
     * The trackSetDisplayName call runs only after a name was stored.
     */
    void saveDisplayName() {
        // Trimming stores "  Ann " as "Ann". Input of only spaces becomes empty and is not stored.
        String name = mNameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            AppDependencies.getInstance().getConfig().setDisplayName(name);
            AppDependencies.getInstance().getAnalyticsTracker().trackSetDisplayName();
        }
        dismiss();
    }
}

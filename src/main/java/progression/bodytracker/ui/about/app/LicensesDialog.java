/*
 * Dialog listing licence titles from one string array; tapping a title opens the URL at the same
 * index of a second array, or shows an "Error" toast when nothing can open it.
 */
package progression.bodytracker.ui.about.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;

public class LicensesDialog extends BaseDialogFragment {

    @Override
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        builder.setTitle(R.string.licenses_title)
                .setItems(R.array.licenses_titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index, so licenses_websites must be in the same
                        // order as licenses_titles and at least as long.
                        String url = getResources().getStringArray(R.array.licenses_websites)[which];
                        openUrl(url);
                    }
                })
                .setPositiveButton(R.string.all_action_ok, null);
    }

    void openUrl(String url){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String getDialogTag() {
        return "licenses";
    }

}

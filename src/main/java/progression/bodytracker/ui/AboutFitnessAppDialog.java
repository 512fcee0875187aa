/*
 * Shows an about dialog that offers to open a separate fitness app's Play Store listing. The base
 * dialog fragment calls onBuilderCreated to fill the AlertDialog builder and getDialogTag to name
 * it. The positive button runs openPlayStore, which records an analytics event and then starts a
 * store intent.
 */
package progression.bodytracker.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;

public class AboutFitnessAppDialog extends BaseDialogFragment {

    @Override
    protected void onBuilderCreated(AlertDialog.Builder builder) {
        builder.setIcon(R.drawable.ic_launcher_fitness_app);
        builder.setTitle(R.string.progression_fitness_dialog_title);
        builder.setMessage(R.string.progression_fitness_dialog_description);
        builder.setPositiveButton(R.string.progression_fitness_dialog_action_view_on_google_play,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore();
                    }
                });
        // A null listener means cancel only dismisses the dialog and does nothing else.
        builder.setNegativeButton(R.string.all_action_cancel, null);
    }

    @Override
    protected String getDialogTag() {
        return "AboutFitnessAppDialog";
    }

    void openPlayStore() {
        // The analytics tracker is told of the click before any intent is tried, even if neither store
        // intent opens.
        AppDependencies.getInstance().getAnalyticsTracker().trackShowFitnessAppInPlayStore();

        // Only ActivityNotFoundException is caught, and the fallback call sits outside the try, so
        // an exception from the web intent propagates.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=workout.progression.lite"));
            // The flag is OR'd into the existing flags, so none are lost, and the store activity
            // is kept out of the back stack once the user leaves it.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Fall back to the web page when no app handles the market link.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=workout.progression.lite")));
        }
    }
}

/*
 * Makes sure Google Play services is usable before a subclass does work that needs it, calling
 * onPlayServicesAvailable once it is and finishing the activity otherwise. The check runs in
 * onCreate. On success the hook is called at once; an error the user can resolve shows the
 * library's error dialog; any other error shows a toast and finishes. The dialog's outcome comes
 * back through onActivityResult under the same request code.
 */
package progression.bodytracker.ui.sync;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import progression.bodytracker.ui.base.BaseToolbarActivity;

public abstract class PlayServicesCheckActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPlayServices();
    }

    /**
     * Ensures that Google Play services is available.
     */
    private void checkPlayServices() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

        if (resultCode == ConnectionResult.SUCCESS) {
            onPlayServicesAvailable();
        } else if (apiAvailability.isUserResolvableError(resultCode)) {
            // showErrorDialogFragment returns false when it could not show a dialog; there is then
            // nothing to wait for, so the activity closes. Cancelling the dialog closes it as
            // well.
            if (!apiAvailability.showErrorDialogFragment(this, resultCode, 1447, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            })) {
                finish();
            }
        } else {
            Toast.makeText(this, apiAvailability.getErrorString(resultCode), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1447:  /* -----------------------------------------------------------------------
                         * Result for {@link #checkPlayServices()}
                         * -----------------------------------------------------------------------
                         */
                if (RESULT_OK == resultCode) {
                    onPlayServicesAvailable();
                } else {
                    finish();
                }
                break;
            default:
                // Any other request code goes to the superclass, so other results are handled as
                // usual.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * ---------------------------------------------------------------
     * Delegates
     * ---------------------------------------------------------------
     */

    /**
     * Called once Google Play services is available.
     */
    protected abstract void onPlayServicesAvailable();
}

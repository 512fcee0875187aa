// Stand-in for Play services common, not the real library: Play services count as present and
// up to date on this machine; errors handed to it are shown in a plain dialog or logged.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Missing, outdated, disabled or invalid Play services are the errors a user can fix. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public String getErrorString(int errorCode) {
        // Every nonzero code takes the unknown form here, while Play services names the known
        // ones, such as SERVICE_MISSING.
        return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        // The dialog has only an OK button and leaves requestCode unused, while the Play services
        // dialog offers a fix that reports back under requestCode.
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services error: " + getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
                                           DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = getErrorDialog(activity, errorCode, requestCode, cancelListener);
        if (dialog == null) {
            return false;
        }
        dialog.show();
        return true;
    }

    public void showErrorNotification(Context context, ConnectionResult result) {
        Log.w("GoogleApiAvailability", "Google Play services error: " + result);
    }
}

/*
 * Builds the send intent for feedback mail, with a fixed recipient, a subject made from the full
 * app name and a body prefilled with a device and app report.
 */
package progression.bodytracker.ui.about.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import progression.bodytracker.R;
import progression.bodytracker.utils.pro.ProStatus;

final class FeedbackIntents {

    static Intent createFeedbackIntent(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        final String emailAdress = "feedback@support.example";
        // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAdress});

        // The message/rfc822 type limits the share targets to mail clients.
        emailIntent.setType("message/rfc822");
        String message = buildDeviceInfo(context);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        String subject = context.getString(R.string.app_name_full) + " Feedback";
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return emailIntent;
    }

    private static String buildDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Device Information (Please do not modify)");
        builder.append("\n");

        // Android OS
        builder.append("OS: ").append(Build.VERSION.SDK_INT);
        builder.append("\n");

        // Model
        builder.append("Model: ").append(Build.MODEL);
        builder.append("\n");

        // Manufacturer
        builder.append("Manufacturer: ").append(Build.MANUFACTURER.toUpperCase(Locale.US));
        builder.append("\n");

        // Language
        builder.append("Language: ").append(Locale.getDefault().getLanguage());
        builder.append("\n");

        // App version
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            String version = info.versionName;
            builder.append("Version: ").append(version);
            builder.append("\n");
            builder.append("Version-Code: ").append(info.versionCode);
        } catch (Exception ex) { /*nothing*/}

        // App type
        builder.append("\n");
        // The Type line shows the label ProStatus gives for the current status.
        final int status = ProStatus.getStatus(context);
        final String label = ProStatus.toLabel(status);
        builder.append("Type: ").append(label);

        builder.append("\n");
        builder.append("------------------------");

        // Trailing empty lines
        for (int i = 0; i < 9; i++) {
            builder.append("\n");
        }
        return builder.toString();
    }

}

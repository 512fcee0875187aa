/*
 * Gathers what the navigation drawer header and menu show on a background thread and hands it to
 * the view on the main thread. doInBackground fills a DrawerData from the config, the current
 * Firebase user, the pro status, the Google Fit instance and FirebaseUtils, and onPostExecute
 * passes it through publish to showUserInfo. The view is held only weakly, so a view that has been
 * collected by then receives nothing. Each loadUserProfile call runs a fresh loader.
 */
package progression.bodytracker.ui.base.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.lang.ref.WeakReference;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.sync.firebase.FirebaseUtils;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.utils.pro.ProStatus;

/**
 * AsyncTask that loads the drawer data.
 */
final class DrawerDataLoader extends AsyncTask<Void, Void, DrawerDataLoader.DrawerData> {

    private final Context context;
    private final WeakReference<DrawerContract.DrawerView> viewRef;

    // CONSTRUCTOR

    DrawerDataLoader(Context context, DrawerContract.DrawerView view) {
        this.context = context;
        viewRef = new WeakReference<>(view);
    }

    // OVERRIDES

    @Override
    protected DrawerData doInBackground(Void... params) {
        DrawerData data = new DrawerData();
        // This is null when nobody is signed in, and the email and photo steps below handle that
        // case.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        data.userName = getUserName(AppDependencies.getInstance().getConfig());
        data.userEmail = getUserEmail(firebaseUser);
        data.userPhoto = getUserPhoto(firebaseUser);
        data.showUpgrade = isNetworkSyncEnabled();
        // The Google Fit and sync items are shown only while their service is not signed in.
        data.showGoogleFit = isGoogleFitDisconnected();
        data.showSyncBackup = isFirebaseLoggedOut();
        return data;
    }

    @Override
    protected void onPostExecute(DrawerData data) {
        publish(data);
    }

    // METHODS

    protected void publish(DrawerData data) {
        // This is null when the view has been collected, and the loaded data is then dropped.
        DrawerContract.DrawerView view = viewRef.get();
        if (view != null)
            view.showUserInfo(data.userName, data.userEmail, data.userPhoto,
                    data.showUpgrade, data.showGoogleFit, data.showSyncBackup);
    }

    private String getUserName(Config config) {
        String userName = config.getDisplayName();
        // Falls back to the full app name when no display name is configured.
        if (userName == null)
            userName = context.getString(R.string.app_name_full);
        return userName;
    }

    private String getUserEmail(FirebaseUser firebaseUser) {
        String userEmail;
        // Without a Firebase user, the subtitle shows the no-account string instead of an email.
        if (firebaseUser == null)
            userEmail = context.getString(R.string.navigation_drawer_no_account);
        else
            userEmail = firebaseUser.getEmail();
        return userEmail;
    }

    private Drawable getUserPhoto(FirebaseUser firebaseUser) {
        // Load user profile picture if exists
        if (firebaseUser != null) {
            Uri uri = firebaseUser.getPhotoUrl();
            if (uri != null) {
                try {
                    // get() blocks until the image is loaded, so it has to stay on this background
                    // thread. If the load fails, the error is logged and the header shows no
                    // photo.
                    Bitmap bitmap = Picasso.with(context).load(uri).get();
                    return new BitmapDrawable(context.getResources(), bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private boolean isNetworkSyncEnabled() {
        int proStatus = ProStatus.getStatus(context);
        // Only status 1 shows the upgrade item, and 0, 2 and 3 hide it. Any other value throws out
        // of doInBackground.
        switch (proStatus) {
            case 0:
            case 2:
            case 3:
                return false;
            case 1:
                return true;
            default:
                throw new InvalidIntEnumException(proStatus);
        }
    }

    private boolean isGoogleFitDisconnected() {
        return !GoogleFitInstance.getInstance(context).isSignedIn();
    }

    private boolean isFirebaseLoggedOut() {
        return !FirebaseUtils.isSignedIn();
    }

    // INNER FINAL CLASSES

    protected final static class DrawerData {
        /**
         * Plain carrier that doInBackground fills once and publish reads once.
         */
        String userName, userEmail;
        Drawable userPhoto; // may be null
        boolean showUpgrade, showGoogleFit, showSyncBackup;
    }
}

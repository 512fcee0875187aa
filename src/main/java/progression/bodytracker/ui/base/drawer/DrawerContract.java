package progression.bodytracker.ui.base.drawer;

import android.graphics.drawable.Drawable;

/**
 * Contractual agreement between the {@link BaseDrawerActivity BaseDrawerActivity} and other
 * classes.
 */
public interface DrawerContract {

    /**
     * BaseDrawerActivity implements this. DrawerRefreshListener calls loadUserProfile and
     * DrawerDataLoader calls showUserInfo, both through weak references, so either may find the
     * view gone.
     */
    interface DrawerView {
        /**
         * Show the given data in the navigation drawer.
         *
         * @param userName The nav header title.
         * @param userEmail The nav header subtitle.
         * @param userPhoto The Nav header drawable. May be <tt>null</tt>.
         * @param showUpgrade Do we show the <i>upgrade</i> nav menu item?
         * @param showGoogleFit Do we show the <i>google fit</i> nav menu item?
         * @param showSyncBackup Do we show the <i>sync</i> nav menu item?
         */
        void showUserInfo(String userName, String userEmail, Drawable userPhoto,
                          boolean showUpgrade, boolean showGoogleFit, boolean showSyncBackup);

        /**
         * Load user profile in the {@link BaseDrawerActivity BaseDrawerActivity}.
         */
        void loadUserProfile();
    }


}

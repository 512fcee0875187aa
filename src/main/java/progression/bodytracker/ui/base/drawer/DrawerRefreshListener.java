/*
 * Turns account, config and pro-status changes into drawer reloads. register hooks a Firebase
 * auth-state handler and puts this object on the event bus, and unregister undoes both.
 * BaseDrawerActivity pairs these calls in setupDrawer and onDestroy. Every matching event ends in
 * refreshDrawer, which asks the weakly held view to run loadUserProfile again.
 */
package progression.bodytracker.ui.base.drawer;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.sync.firebase.AuthStateSyncHandler;
import progression.bodytracker.sync.googlefit.GoogleFitInstance;
import progression.bodytracker.sync.googlefit.event.GoogleFitEvent;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.lifecycle.ContextLifecycle;
import progression.bodytracker.utils.pro.ProStatusChangedEvent;

/**
 * 'Refresh' lifecycle that triggers a drawer refresh.
 */
public final class DrawerRefreshListener extends ContextLifecycle {

    /**
     * Any Firebase sign-in or sign-out reloads the drawer.
     */
    private final AuthStateSyncHandler authListener = new AuthStateSyncHandler() {
        @Override
        protected void onSignedStateChanged(FirebaseAuth firebaseAuth) {
            refreshDrawer();
        }
    };

    private final WeakReference<DrawerContract.DrawerView> viewRef;

    // CONSTRUCTOR

    DrawerRefreshListener(DrawerContract.DrawerView view) {
        viewRef = new WeakReference<>(view);
    }

    // OVERRIDES

    @Override
    public void register(Context context) {
        authListener.register(context);
        EventBusUtils.register(this);
    }

    @Override
    public void unregister(Context context) {
        authListener.unregister(context);
        EventBusUtils.unregister(this);
    }

    // EVENT BUS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoogleFitEvent event) {
        switch (event.getConstant()) {
            // Only a sign-in state change refreshes the drawer; every other constant is ignored.
            case GoogleFitInstance.EVENT_SIGNED_IN_STATE_CHANGED:
                refreshDrawer();
                break;
        }
    }

    /**
     * All three handlers run on the main thread, so loadUserProfile starts its AsyncTask from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigEvent event) {
        // Only this key triggers a reload, and changes to other config keys are ignored.
        if (event.keyEquals("user_display_name")) {
            refreshDrawer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProStatusChangedEvent event) {
        int status = event.getStatus();
        // Statuses 1, 2 and 3 reload the drawer, and any other status, 0 included, is ignored.
        switch (status) {
            case 1:
            case 2:
            case 3:
                refreshDrawer();
                break;
        }
    }

    // METHODS

    /**
     * Refresh {@link BaseDrawerActivity BaseDrawerActivity} if it is not <tt>null</tt>.
     */
    void refreshDrawer() {
        // If the view has been collected, the refresh is skipped silently.
        DrawerContract.DrawerView view = viewRef.get();
        if (view != null)
            view.loadUserProfile();
    }
}

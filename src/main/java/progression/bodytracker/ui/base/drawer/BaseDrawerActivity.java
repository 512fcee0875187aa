package progression.bodytracker.ui.base.drawer;

import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import progression.bodytracker.R;
import progression.bodytracker.debug.DebugFlags;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.ui.sync.firebase.FirebaseSyncSettingsActivity;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.lifecycle.ContextLifecycle;

/**
 * Base {@link BaseToolbarActivity BaseToolbarActivity} that brings forth a
 * "Navigation Drawer" to the {@link android.app.Activity Activity}.
 */
public abstract class BaseDrawerActivity extends BaseToolbarActivity
        implements DrawerContract.DrawerView {

    // FIELDS

    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view) NavigationView mNavigationView;

    /**
     * This is created in setupDrawer and released in onDestroy. It stays null if
     * setContentView was never called.
     */
    private ContextLifecycle refreshListener;

    // OVERRIDES

    @Override
    public void setContentView(int layoutResID) {
        // ButterKnife.bind must follow super.setContentView because it looks up views in the
        // inflated layout. setupDrawer then depends on the bound fields.
        super.setContentView(layoutResID);
        // Initialize UI
        ButterKnife.bind(this);
        setupDrawer();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before setContentView has bound the views.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Highlight the current item
        int selectedItemId = getNavigationItemId();
        // The check is repeated on every resume, so the highlight returns to this activity's own
        // item after another screen was shown.
        mNavigationView.setCheckedItem(selectedItemId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister listeners
        if (refreshListener != null) {
            refreshListener.unregister(this);
            refreshListener = null;
        }
        mNavigationView.setNavigationItemSelectedListener(null);
    }

    /**
     * The default true keeps the toggle. A subclass returns false to run disableDrawerToggle, which
     * routes toolbar navigation clicks to onBackPressed.
     */
    protected boolean isDrawerToggleEnabled() {
        return true;
    }

    // METHODS

    /***
     * Heavy-lifting: Initialize drawer UI.
     */
    private void setupDrawer() {
        // Setup the drawer toggle
        int openDrawer = 0;
        int closeDrawer = 0;
        android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this,
                mDrawerLayout, getToolbar(), openDrawer, closeDrawer);
        // Toggle settings
        if (!isDrawerToggleEnabled())
            disableDrawerToggle(drawerToggle);
        drawerToggle.syncState();

        // Enable debug settings if required
        if (DebugFlags.isDebugEnabled()) {
            // The menu must contain debug_options, or item is null and setVisible throws.
            Menu menu = mNavigationView.getMenu();
            MenuItem item = menu.findItem(R.id.debug_options);
            item.setVisible(true);
        }

        // Setup UI
        mNavigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        // Sync via Firebase
        View header = mNavigationView.getHeaderView(0);
        // Tapping the header opens Firebase sync settings from any activity that uses the drawer.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseSyncSettingsActivity.start(BaseDrawerActivity.this);
            }
        });

        // Refresh the drawer on account and status changes
        refreshListener = new DrawerRefreshListener(this);
        // This registration is paired with the unregister in onDestroy, and both pass this
        // activity. loadUserProfile then fills the drawer at once instead of waiting for the first
        // event.
        refreshListener.register(this);
        loadUserProfile();
    }

    private void disableDrawerToggle(android.support.v7.app.ActionBarDrawerToggle drawerToggle) {
        // Lock the drawer closed
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        drawerToggle.setDrawerIndicatorEnabled(false);
        // Allow user to click Up Button to return
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Load and show user profile details in the Navigation Drawer
     */
    @Override
    public final void loadUserProfile() {
        // An AsyncTask instance can run only once, so each refresh creates a new one. If loads
        // overlap, each one publishes, and the last to finish sets the drawer.
        new DrawerDataLoader(this, this).execute();
    }

    @Override
    public final void showUserInfo(String userName, String userEmail, Drawable userPhoto,
                                   boolean showUpgrade, boolean showGoogleFit, boolean showSyncBackup) {
        // Show/hide menu items
        mNavigationView.getMenu().findItem(R.id.nav_upgrade).setVisible(showUpgrade);
        mNavigationView.getMenu().findItem(R.id.nav_connect_google_fit).setVisible(showGoogleFit);
        mNavigationView.getMenu().findItem(R.id.nav_connect_sync_backup).setVisible(showSyncBackup);
        // Show/hide user profile picture pending user settings
        View header = mNavigationView.getHeaderView(0);
        View layout = header.findViewById(R.id.constraintLayout);
        // Make the header background slightly translucent
        Drawable background = layout.getBackground();
        // 229 of 255 gives about 0.898, the 90% opacity.
        background.setAlpha(229); // 90%
        // Set bitmap if exists
        ImageView imageView = ViewUtils.findView(header, R.id.nav_profile_picture);
        // GONE, unlike INVISIBLE, leaves no empty space when there is no photo.
        if (userPhoto != null) {
            imageView.setImageDrawable(userPhoto);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Show user name and email in separate lines
        TextView titleView = ViewUtils.findView(header, R.id.nav_title);
        TextView subtitleView = ViewUtils.findView(header, R.id.nav_subtitle);
        titleView.setText(userName);
        subtitleView.setText(userEmail);
    }

    /**
     * @return The id of the navigation item that belongs to this activity.
     */
    protected abstract int getNavigationItemId();

}

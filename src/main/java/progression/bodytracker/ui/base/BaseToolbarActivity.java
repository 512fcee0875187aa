/*
 * Base activity that sets a toolbar from the layout as the action bar as soon as content is set,
 * with its navigation button running the back action. After creation it tints the platform
 * overscroll drawables on pre-Lollipop devices and starts Crashlytics through Fabric if that is
 * not yet initialized. On each resume it reapplies the configured night mode when ThemeMode
 * reports a theme change.
 */
package progression.bodytracker.ui.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.lang.ref.WeakReference;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.ThemeMode;
import progression.bodytracker.utils.ViewUtils;

/**
 * Activity with toolbar.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

	private static boolean overscrollTinted;

	private Toolbar toolbar;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Calling this here sets up the toolbar as soon as the layout exists, not only when a
		// subclass first asks for it.
		getToolbar();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Overscroll tinting is only applied before Lollipop.
		if (!AndroidVersion.isLollipopOrLater()) {
			tintOverscroll();
		}
		// Initialize only if not done yet.
		if (!io.fabric.sdk.android.Fabric.isInitialized()) {
			io.fabric.sdk.android.Fabric.with(getApplicationContext(), new com.crashlytics.android.core.CrashlyticsCore.Builder().disabled(false).build());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ThemeMode.isThemeChanged()) {
			final String theme = AppDependencies.getInstance().getConfig().getTheme();
			// The theme string from the app config is mapped to a night mode and applied to this
			// activity's delegate only.
			getDelegate().setLocalNightMode(ThemeMode.parseTheme(theme));
		}
	}

	public final Toolbar getToolbar() {
		// If the layout has no R.id.toolbar the field stays null and the lookup runs again on the
		// next call.
		if (toolbar == null) {
			toolbar = ViewUtils.findView(this, R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				toolbar.setNavigationOnClickListener(createBackClickListener());
			}
		}
		return toolbar;
	}

	protected View.OnClickListener createBackClickListener() {
		return new BackClickListener(this);
	}

	/**
	 * Tints the platform overscroll glow and edge drawables with the accent color, once per process.
	 */
	private void tintOverscroll() {
		if (!overscrollTinted) {
			// The static flag is set before the drawables are looked up, so the work is not
			// repeated even when the lookups below find nothing.
			overscrollTinted = true;
			final Resources res = getResources();

			final int color = ContextCompat.getColor(this, R.color.color_accent);

			// getIdentifier returns 0 when the android package has no drawable of that name, and
			// the checks below skip it.
			final int glowDrawableId = res.getIdentifier("overscroll_glow", "drawable", "android");
			final int edgeDrawableId = res.getIdentifier("overscroll_edge", "drawable", "android");

			if (glowDrawableId != 0) {
				Drawable androidGlow = ContextCompat.getDrawable(this, glowDrawableId);
				if (androidGlow != null) {
					// SRC_IN keeps the drawable's shape and alpha but replaces its colour with the
					// accent.
					androidGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
			if (edgeDrawableId != 0) {
				Drawable androidEdge = ContextCompat.getDrawable(this, edgeDrawableId);
				if (androidEdge != null) {
					androidEdge.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
		}
	}

	private static class BackClickListener implements View.OnClickListener {

		/**
		 * A weak reference keeps the toolbar's listener from holding the activity alive; if the
		 * activity has been collected, a click does nothing.
		 */
		private final WeakReference<Activity> activityRef;

		BackClickListener(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onClick(View v) {
			final Activity activity = activityRef.get();
			if (activity != null) {
				activity.onBackPressed();
			}
		}
	}
}

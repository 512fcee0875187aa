/*
 * Shows one day's entries as a list of time headers and entry rows, and lets the user compare that
 * day with another day, show measurements that have no entry, and open an entry for editing or
 * creation. onCreate sets up the adapter and the list, then reads the day, the comparison day and
 * the show-empty flag from saved state or the intent. It then builds a DayDetailsPresenter and
 * asks it to reload. User actions are passed to the presenter, and results come back through the
 * DayListener methods: showDetails fills the list, showCompare opens the comparison popup, and the
 * open methods start the entry manager with a shared-element transition.
 */
package progression.bodytracker.ui.daydetails;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.mvp.DayContracts;
import progression.bodytracker.ui.adapter.listview.DaySummaryAdapter;
import progression.bodytracker.ui.adapter.recyclerview.binder.BinderAdapter;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.ui.daydetails.adapter.binder.EntryBinder;
import progression.bodytracker.ui.daydetails.adapter.binder.TimestampBinder;
import progression.bodytracker.ui.daydetails.adapter.binder.items.EntryItem;
import progression.bodytracker.ui.daydetails.adapter.binder.items.TextItem;
import progression.bodytracker.ui.entrymanager.activity.CreateEntryManagerActivity;
import progression.bodytracker.ui.entrymanager.activity.EditEntryManagerActivity;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.DaySummaryBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;
import progression.bodytracker.ui.transition.ActivityTransitions;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.TransitionAnimations;
import progression.bodytracker.utils.callbacks.ClickCallback;
import progression.bodytracker.utils.format.date.RelativeDateFormatter;

public class DayDetailsActivity extends BaseToolbarActivity implements DayContracts.DayListener {

	/**
	 * Holds the list models. It is created in onCreate and released in onDestroy, after the
	 * presenter.
	 */
	private BinderAdapter adapter;
	/**
	 * Set in onCreate. It receives every user action of this screen and writes the state saved on
	 * rotation.
	 */
	DayContracts.DayView presenter;

	@BindView(android.R.id.list) RecyclerView mRecyclerView;
	@BindView(R.id.compare_text) TextView mCompareText;
	@BindView(R.id.compare_clear) ImageView mCompareClear;
	@BindView(R.id.fab) FloatingActionButton mFab;

	/**
	 * Builds an implicit intent that carries only the day and a SOURCE of "internal". Since it has
	 * no compare or show-empty extras, onCreate reads those as 0 and false, so the screen opens
	 * with no comparison and with empty measurements hidden.
	 */
	public static Intent createIntent(long timestamp) {
		final Intent intent = new Intent("progression.bodytracker.action.view.daydetails");
		intent.putExtra("progression.bodytracker.ui.daydetails.DayDetailsActivity.TIMESTAMP", timestamp);
		intent.putExtra("progression.bodytracker.ui.daydetails.DayDetailsActivity.SOURCE", "internal");
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_details);
		ButterKnife.bind(this);
		TransitionAnimations.overrideEnterTransition(this);
		adapter = new BinderAdapter();
		// Headers are TextItem models and entry rows are EntryItem models, each with its own
		// layout. A tap on an entry row goes to the presenter with the row's id, measurement, base
		// value and timestamp.
		adapter.register(TextItem.class, new TimestampBinder().setLayoutRes(R.layout.activity_day_details_listitem_timestamp));
		adapter.register(EntryItem.class, new EntryBinder().withLayoutRes(R.layout.activity_day_details_listitem_entry).setPrimaryCallback(new ClickCallback<EntryItem>() {
			@Override public void onItemClick(View view, EntryItem item) {
				presenter.onEntryClick(view, item.getEntryId(), item.getMeasurement(), item.getBaseValue(), item.getTimestamp());
			}
		}));
		// The list view's own size does not depend on its items, so adapter changes do not trigger
		// a relayout of the RecyclerView itself.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);
		final long timestamp;
		final long compareTimestamp;
		final boolean showEmpty;
		// Saved state takes priority over the intent. After rotation the screen keeps the
		// comparison and toggle state the presenter saved, not the state it was launched with.
		if (savedInstanceState != null) {
			timestamp = savedInstanceState.getLong("progression.bodytracker.ui.daydetails.DayDetailsActivity.TIMESTAMP");
			compareTimestamp = savedInstanceState.getLong("progression.bodytracker.ui.daydetails.DayDetailsActivity.COMPARE_TIMESTAMP");
			showEmpty = savedInstanceState.getBoolean("progression.bodytracker.ui.daydetails.DayDetailsActivity.SHOW_EMPTY");
		} else {
			// Missing extras read as 0 and false. A compareTimestamp of 0 means no comparison,
			// both in showCompareDay and in the loader.
			timestamp = getIntent().getLongExtra("progression.bodytracker.ui.daydetails.DayDetailsActivity.TIMESTAMP", 0);
			compareTimestamp = getIntent().getLongExtra("progression.bodytracker.ui.daydetails.DayDetailsActivity.COMPARE_TIMESTAMP", 0);
			showEmpty = getIntent().getBooleanExtra("progression.bodytracker.ui.daydetails.DayDetailsActivity.SHOW_EMPTY", false);
		}
		// This must come after the adapter is set up, because results reach the adapter through
		// showDetails.
		presenter = new DayDetailsPresenter(this, this, getSupportLoaderManager(), timestamp, compareTimestamp, showEmpty);
		presenter.reload();
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must be the same strings onCreate reads back, because the presenter writes
		// the day, the comparison day and the show-empty flag under them.
		presenter.saveState(outState, "progression.bodytracker.ui.daydetails.DayDetailsActivity.TIMESTAMP",
				"progression.bodytracker.ui.daydetails.DayDetailsActivity.COMPARE_TIMESTAMP",
				"progression.bodytracker.ui.daydetails.DayDetailsActivity.SHOW_EMPTY");
	}

	@Override public void finish() {
		super.finish();
		TransitionAnimations.overrideExitTransition(this);
	}

	/**
	 * The clear-compare button is visible exactly while comparing is true.
	 */
	@Override public void setClearCompareVisible(boolean comparing) {
		// The fade begins before the visibility changes so the transition captures both the old
		// and the new state. TransitionManager needs KitKat, hence the version check.
		if (AndroidVersion.isKitKatOrLater()) beginFadeTransition();
		if (comparing) {
			mCompareClear.setVisibility(View.VISIBLE);
		} else {
			mCompareClear.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades changes inside the clear button's parent over 200 ms. It is only called on KitKat or
	 * later.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void beginFadeTransition() {
		final Fade fade = new Fade();
		fade.setDuration(200);
		fade.setInterpolator(TransitionAnimations.getFastOutSlowIn(this));
		TransitionManager.beginDelayedTransition((ViewGroup) mCompareClear.getParent(), fade);
	}

	@Override public void showDay(long timestamp) {
		final RelativeDateFormatter dateFormatter = new RelativeDateFormatter(this);
		setTitle(dateFormatter.format(timestamp));
	}

	/**
	 * A compareTimestamp of 0 means no comparison: the text becomes the compare prompt with "..."
	 * in the normal typeface and is not activated. Any other value shows the formatted comparison
	 * date in bold, activated.
	 */
	@Override public void showCompareDay(long compareTimestamp) {
		if (compareTimestamp != 0) {
			final RelativeDateFormatter dateFormatter = new RelativeDateFormatter(this);
			final String formattedTime = dateFormatter.format(compareTimestamp);
			mCompareText.setText(getString(R.string.day_details_comparing_with_date, formattedTime));
			mCompareText.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			mCompareText.setText(getString(R.string.day_details_compare_with_date, "..."));
			mCompareText.setTypeface(Typeface.DEFAULT);
		}
		mCompareText.setActivated(compareTimestamp != 0);
	}

	@OnCheckedChanged(R.id.show_empty_toggle) void onShowEmptyCheckedChanged(boolean checked) {
		presenter.setShowEmpty(checked);
	}
	@OnClick(R.id.compare_text) void onCompareClicked(View view) {
		presenter.onCompareClick(view);
	}
	@OnClick(R.id.compare_clear) void onClearCompareClicked() {
		presenter.clearCompare();
	}

	/**
	 * Opens a modal dropdown under the compare text that lists day summaries, styled by
	 * CompareSummaryBinder. Choosing a row dismisses the popup and, 200 ms later, asks the
	 * presenter to compare with that row's id.
	 */
	public void showComparePopup(final DaySummaryData summary) {
		// While disabled, the compare text takes no clicks, so a second tap within 500 ms does not
		// open another popup. The posted runnable turns it back on.
		mCompareText.setEnabled(false);
		mCompareText.postDelayed(new Runnable() {
			@Override public void run() {
				mCompareText.setEnabled(true);
			}
		}, 500);
		final ListPopupWindow popup = new ListPopupWindow(this);
		// The item callback uses startTime to ignore taps in the first 500 ms after opening. For
		// example, a tap at 300 ms is dropped and a tap at 600 ms is taken.
		final long startTime = System.currentTimeMillis();
		final DaySummaryBinder binder = new CompareSummaryBinder(summary.getTimestamp(), summary.getCompareTimestamp());
		binder.setLayoutRes(R.layout.activity_day_details_listitem_popup_day_summary);
		binder.setPrimaryCallback(new ClickCallback<SelectableItem>() {
			@Override public void onItemClick(final View view, final SelectableItem item) {
				if (System.currentTimeMillis() - startTime < 500) return;
				popup.dismiss();
				// The compare request waits 200 ms after the popup is dismissed, and it is skipped
				// if the activity is finishing by then.
				view.postDelayed(new Runnable() {
					@Override public void run() {
						if (!isFinishing()) {
							presenter.compareWith(item.getId());
						}
					}
				}, 200);
			}
		});
		final DaySummaryAdapter adapter = new DaySummaryAdapter(binder);
		adapter.setItems(summary.getEntries());
		// With more than 6 rows the height is capped at the max-height dimension. With 6 or fewer,
		// the popup keeps its default height and wraps its content.
		if (adapter.getCount() > 6) {
			popup.setHeight(getResources().getDimensionPixelSize(R.dimen.day_details_compare_popup_max_height));
		}
		popup.setAdapter(adapter);
		// The width is 60% of the screen width, truncated to an int. On a 1080 px wide display
		// that is 648 px.
		popup.setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.6));
		popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setAnchorView(mCompareText);
		popup.setModal(true);
		// The presenter-supplied offset selects a row, so the list opens scrolled to that row.
		popup.setSelection(summary.getPopupOffset());
		popup.show();
	}

	/**
	 * shownDay is the day being shown; its row is dimmed and disabled, so it cannot be picked.
	 * compareDay is the current comparison day, shown bold and activated.
	 */
	private static class CompareSummaryBinder extends DaySummaryBinder {
		private final long shownDay;
		private final long compareDay;
		/**
		 * Scratch calendar shared by both isSameDay checks. Each call resets it from the given
		 * millis.
		 */
		private final Calendar calendar = Calendar.getInstance();
		/**
		 * Null until the first bind. After that it holds the date view's original typeface.
		 */
		private Typeface defaultTypeface;

		CompareSummaryBinder(long shownDay, long compareDay) {
			this.shownDay = shownDay;
			this.compareDay = compareDay;
		}

		/**
		 * The base binding runs first. Then enabled state, alpha and typeface are set on every
		 * bind, so a recycled row never keeps another row's styling.
		 */
		@Override public void onBindViewHolder(DaySummaryViewHolder holder, SelectableItem item, List payloads) {
			super.onBindViewHolder(holder, item, payloads);
			final boolean shown = isShownDay(item.getId());
			holder.itemView.setEnabled(!shown);
			holder.itemView.setAlpha(shown ? 0.3f : 1.0f);
			// The typeface is captured once, from the first bound date view before any change, and
			// used to restore the other rows when views are recycled.
			if (defaultTypeface == null) defaultTypeface = holder.mDate.getTypeface();
			final boolean compared = isCompareDay(item.getId());
			holder.mDate.setActivated(compared);
			holder.mDate.setTypeface(compared ? Typeface.DEFAULT_BOLD : defaultTypeface);
		}

		private boolean isShownDay(long id) {
			return isSameDay(shownDay, id);
		}

		private boolean isCompareDay(long id) {
			return isSameDay(compareDay, id);
		}

		/** Each popup item's id is its day's latest entry, so calendar days are compared. */
		private boolean isSameDay(long first, long second) {
			// Days are compared in the default time zone. For example, 23:30 and 00:10 the next
			// morning are different days even though they are 40 minutes apart.
			calendar.setTimeInMillis(first);
			final int day = calendar.get(Calendar.DAY_OF_YEAR);
			final int year = calendar.get(Calendar.YEAR);
			calendar.setTimeInMillis(second);
			// The year must match too, because DAY_OF_YEAR repeats every year.
			return day == calendar.get(Calendar.DAY_OF_YEAR) && year == calendar.get(Calendar.YEAR);
		}
	}

	/**
	 * The shared element is the tapped row's circle view, tinted with the measurement's colour.
	 */
	@Override public void openEditEntry(View view, String id, Measurement measurement, float value, long timestamp) {
		final Intent intent = new Intent(this, EditEntryManagerActivity.class);
		startEntryManagerWithAnchor(intent, view, id, measurement, value, timestamp);
	}

	/**
	 * With useFab the FAB is the shared element, using the add icon and the accent colour.
	 * Otherwise the tapped row is used, as in openEditEntry.
	 */
	@Override public void openCreateEntry(View view, String id, Measurement measurement, float value, long timestamp, boolean useFab) {
		final Intent intent = new Intent(this, CreateEntryManagerActivity.class);
		if (useFab) {
			startEntryManagerFromFab(intent, id, measurement, value, timestamp);
		} else {
			startEntryManagerWithAnchor(intent, view, id, measurement, value, timestamp);
		}
	}

	/**
	 * The circle view is looked up inside the tapped row. This path passes 0 as fabIcon and the
	 * measurement's own colour.
	 */
	private void startEntryManagerWithAnchor(Intent intent, View view, String id, Measurement measurement, float value, long timestamp) {
		final View textView = view.findViewById(R.id.circleTextView);
		startEntryManagerFlow(intent, textView, id, measurement, value, timestamp, 0, measurement.getColor(this));
	}
	private void startEntryManagerFromFab(Intent intent, String id, Measurement measurement, float value, long timestamp) {
		// The FAB path passes the add icon and the accent colour instead.
		startEntryManagerFlow(intent, mFab, id, measurement, value, timestamp, R.drawable.ic_add_white_24dp, ContextCompat.getColor(this, R.color.color_accent));
	}
	private void startEntryManagerFlow(Intent intent, View view, String id, Measurement measurement, float value, long timestamp, int fabIcon, int color) {
		timber.log.Timber.d("StartEntryManagerFlow -> View: %s, Id: %s, Measurement: %s, Value: %f, Timestamp: %s", view, id, measurement, value, new Date(timestamp));
		intent.putExtra("progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.ID", id);
		intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.MEASUREMENT", measurement.getId());
		intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.TIMESTAMP", timestamp);
		intent.putExtra("progression.bodytracker.ui.entrymanager.AbstractEntryManagerActivity.VALUE", value);
		// From this screen the entry manager is always told that the timestamp is not editable.
		intent.putExtra("progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity.TIMESTAMP_EDITABLE", false);
		// The colour and icon extras are added only on Lollipop and later. The scene-transition
		// options are still built on older versions, where ActivityOptionsCompat has no effect.
		if (AndroidVersion.isLollipopOrLater()) ActivityTransitions.putTransitionExtras(intent, color, fabIcon);
		// This transition name must match the one the entry manager gives its receiving view, or
		// the shared element has nothing to pair with.
		final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_name_entry_manager));
		startActivity(intent, options.toBundle());
	}

	/**
	 * The presenter is detached before the adapter is released, so nothing routed through showDetails
	 * targets a released adapter.
	 */
	@Override protected void onDestroy() {
		presenter.release();
		adapter.release();
		super.onDestroy();
	}

	/**
	 * The result must be a DayDetailsResult; any other type throws ClassCastException.
	 */
	@Override public void showDetails(Object result) {
		updateItems((DayDetailsResult) result);
	}

	/**
	 * The summary must be a DaySummaryData; any other type throws ClassCastException.
	 */
	@Override public void showCompare(Object summary) {
		showComparePopup((DaySummaryData) summary);
	}

	/**
	 * The diff was already computed in the loader's buildResult, so the adapter only applies and
	 * dispatches the updates.
	 */
	public void updateItems(DayDetailsResult result) {
		adapter.setModelsWithDiff(result.getModels(), result.getDiffResult());
	}

	@OnClick(R.id.fab) public void onFabClicked(View view) {
		presenter.onAddEntryClick(view);
	}
}

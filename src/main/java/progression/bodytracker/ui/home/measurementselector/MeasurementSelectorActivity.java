/*
 * Shows the measurements as a list inside a card panel over a scrim-coloured window, and lets the
 * user pick one. onCreate builds the adapter from the repository's sorted measurements and current
 * selection, sizes the panel, then starts CountLoader to count entries per measurement away from
 * the main thread. When the counts arrive and no dismissal has begun, onCountsLoaded hands them to
 * the adapter and shows the panel. On the next pre-draw it plays a circular reveal, a scrim
 * fade-in and an elevation rise from the intent's start point. dismiss(), reached from the content
 * view, back press or an item click, plays the reverse once using the same revealX/revealY, then
 * finishes.
 */
package progression.bodytracker.ui.home.measurementselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.utils.TransitionAnimations;
import progression.bodytracker.utils.callbacks.ClickCallback;
import progression.bodytracker.utils.task.CallbackTask;

/**
 * Shows the list of measurements.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class MeasurementSelectorActivity extends BaseToolbarActivity {

    /**
     * Animates the elevation of a card.
     */
    private static final TransitionAnimations.FloatProperty<CardView> CARD_ELEVATION =
        new TransitionAnimations.FloatProperty<CardView>("cardElevation") {
            // Lets ObjectAnimator drive CardView elevation through its setter and getter, since
            // elevation is not a plain View property here.
            @Override
            public void setFloatValue(CardView object, float value) {
                object.setCardElevation(value);
            }

            @Override
            public Float get(CardView object) {
                return object.getCardElevation();
            }
        };
    /**
     * Builds animators that fade the window's background colour between two colours: 0 to
     * mScrimColor on entry and back on exit.
     */
    private final TransitionAnimations.WindowAnimatorFactory scrimFader = TransitionAnimations.createWindowAnimatorFactory();
    @BindView(R.id.panel)
    CardView mPanel;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;

    MeasurementSource repository;
    @BindColor(R.color.scrim_dialog)
    int mScrimColor;
    /**
     * Dismiss can be requested from several places (background view, back button, item click). Guard against
     * running it twice.
     */
    boolean isDismissing;
    /**
     * Coordinates of revealing circle. Consumed in the end to gracefully animate back out.
     */
    private int revealX, revealY;
    /**
     * Every click stores the selection and logs it with the "reveal" label before dismissing; only
     * dismiss() itself is guarded against repeats.
     */
    private final ClickCallback<Measurement> itemClickListener = new ClickCallback<Measurement>() {
        @Override
        public void onItemClick(View view, Measurement item) {
            AppDependencies dependencies = AppDependencies.getInstance();
            dependencies.getMeasurementRepository().select(item);
            dependencies.getAnalyticsTracker().trackSelectedMeasurement("reveal", item);

            dismiss();
        }
    };
    private MeasurementSelectorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measurement_selector);
        ButterKnife.bind(this);

        repository = AppDependencies.getInstance().getMeasurementRepository();

        // The adapter keeps the repository's list and selected item for its lifetime; it only
        // changes later through setCounts.
        adapter = new MeasurementSelectorListAdapter(repository.getSortedMeasurements()
                , repository.getSelected()
                , itemClickListener
        );

        mRecyclerView.setHasFixedSize(true);
        // With no item animator, rows are redrawn in place when setCounts refreshes the whole
        // list.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager;
        // Landscape uses two columns; GridLayoutManager extends LinearLayoutManager, so one
        // variable holds either.
        if (getResources().getBoolean(R.bool.landscape)) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }
        mRecyclerView.setLayoutManager(layoutManager);

        // bring the selected item into view
        mRecyclerView.scrollToPosition(adapter.selectedPosition() - 2);

        // Height grows with the row count up to a cap; e.g. 5 rows of 56px give 280px, while 10
        // rows give 560px, cut to a 400px maximum.
        mPanel.getLayoutParams().height = computePanelHeight(adapter.getItemCount());

        // The callback is skipped if dismissal has started or the activity is finishing, so the
        // entry animation never plays over an exit.
        new CountLoader(MeasurementSelectorActivity.this).executeWithCallback(new CallbackTask.Callback<SparseIntArray>() {
            @Override
            public void onResult(SparseIntArray counts) {
                if (!isDismissing && !isFinishing()) {
                    onCountsLoaded(counts);
                }
            }
        });
    }

    /**
     * The panel becomes visible only once counts exist, so rows first appear with their numbers
     * filled in.
     */
    void onCountsLoaded(SparseIntArray counts) {
        adapter.setCounts(counts);

        mPanel.setVisibility(View.VISIBLE);
        mPanel.getViewTreeObserver()
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the entry animation starts exactly once, after
                // layout has given the panel the real size the reveal radius needs.
                mPanel.getViewTreeObserver().removeOnPreDrawListener(this);

                startEntryAnimation();
                return true;
            }
        });
    }

    private int computePanelHeight(int itemsSize) {
        return Math.min(getResources().getDimensionPixelSize(R.dimen.measurement_selector_item_height) * itemsSize,
                getResources().getDimensionPixelSize(R.dimen.measurement_selector_items_max_height));
    }

    void startEntryAnimation() {
        // The reveal centre comes from the launching intent, in the panel's own coordinates;
        // missing extras give 0,0, its top-left corner. Both values are kept for the exit
        // animation.
        revealX = getIntent().getIntExtra(
                "progression.bodytracker.ui.home.measurementselector.MeasurementSelectorActivity.START_X", 0);
        revealY = getIntent().getIntExtra(
                "progression.bodytracker.ui.home.measurementselector.MeasurementSelectorActivity.START_Y", 0);

        // Fade in the scrim
        Animator scrim = scrimFader.createAnimator(getWindow(), 0, mScrimColor);
        scrim.setDuration(150);

        // Performing dialog circular reveal animation
        final float finalRadius = (float) Math.hypot(mPanel.getWidth(), mPanel.getHeight());
        // Starting from radius 10 and growing to the panel's diagonal covers the whole card from
        // any centre inside it; a 300x400 panel gives a radius of 500.
        Animator reveal = ViewAnimationUtils.createCircularReveal(mPanel, revealX, revealY, 10, finalRadius);
        reveal.setInterpolator(TransitionAnimations.getLinearOutSlowIn(this));
        reveal.setDuration(300);

        // Raise the card to dialog elevation
        Animator elevation = ObjectAnimator.ofFloat(mPanel, CARD_ELEVATION,
                0, getResources().getDimensionPixelSize(R.dimen.z_dialog));
        elevation.setDuration(150);
        // Elevation rises during the second half of the 300 ms reveal, starting at 150 ms, so the
        // shadow appears as the card nears full size.
        elevation.setStartDelay(150);

        AnimatorSet entry = new AnimatorSet();
        // All three run together, so entry lasts 300 ms in total.
        entry.playTogether(scrim, reveal, elevation);
        entry.start();
    }

    private void startExitAnimation() {
        // Fades the scrim from its full colour back to transparent.
        Animator scrim = scrimFader.createAnimator(getWindow(), mScrimColor, 0);
        scrim.setDuration(150);

        // Performing dialog circular conceal animation
        final float finalRadius = (float) Math.hypot(mPanel.getWidth(), mPanel.getHeight());
        // Shrinks the clip circle from the diagonal to 0 around the same centre used for entry.
        Animator reveal = ViewAnimationUtils.createCircularReveal(mPanel, revealX, revealY, finalRadius, 0);
        reveal.setDuration(300);
        reveal.setInterpolator(TransitionAnimations.getFastOutLinearIn(this));


        // Drop card elevation to 0
        Animator elevation = ObjectAnimator.ofFloat(mPanel, CARD_ELEVATION, 0);
        // With only an end value given, elevation animates from its current value down to 0.
        elevation.setDuration(150);

        AnimatorSet exit = new AnimatorSet();
        exit.playTogether(scrim, reveal, elevation);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            @SuppressWarnings("Convert2MethodRef")
            public void onAnimationEnd(Animator animation) {
                // Hiding the panel before finish() stops the card being drawn at full size once
                // the reveal clip ends.
                mPanel.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        exit.start();
    }

    /**
     * The flag is set before the animation starts, so clicks and back presses during the exit are
     * ignored.
     */
    @OnClick(android.R.id.content)
    public void dismiss() {
        if (!isDismissing) {
            isDismissing = true;
            startExitAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // Routing back through dismiss() plays the exit animation instead of closing at once.
        dismiss();
    }

    /**
     * Counts entries per measurement id on a background task and hands the result to the callback
     * passed to executeWithCallback.
     */
    private static class CountLoader extends CallbackTask<SparseIntArray> {
        private final Context context;

        CountLoader(Context context) {
            this.context = context;
        }

        @Override
        protected SparseIntArray doInBackground(Void... params) {
            // Each row adds one to its measurement id, and a missing key reads as 0; rows 3, 3, 5
            // give {3: 2, 5: 1}. A null cursor leaves the array empty, and try-with-resources
            // closes the cursor.
            SparseIntArray counts = new SparseIntArray();
            try (Cursor cursor = context.getContentResolver()
                        .query(EntryContract.Entries.CONTENT_URI, Projection.PROJECTION, null, null, null)) {

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(0);
                        counts.put(id, counts.get(id) + 1);
                    }
                }
            }
            return counts;
        }

        /**
         * The only column is "measurement", which is why the loop reads index 0.
         */
        private interface Projection {
            String[] PROJECTION = new String[]{
                "measurement"
            };
        }
    }
}

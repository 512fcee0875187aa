/*
 * Shows the upgrade benefits and two purchase buttons, acting as the view of a PurchasePresenter
 * that it creates in onCreate and detaches in onDestroy. Button clicks ask the presenter to buy
 * "pro" or "pro_donate", activity results are offered to the presenter first, and the presenter
 * calls back to show benefits, prices, loading, errors or success. On success a timed sequence
 * fades out the list and bottom bar and brings in the upgraded icon, text and action button one
 * after another.
 */
package progression.bodytracker.ui.upgrade;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;
import java.util.Locale;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.drawer.BaseDrawerActivity;
import progression.bodytracker.ui.upgrade.purchase.PurchasePresenter;
import progression.bodytracker.ui.upgrade.purchase.PurchasePresenterImpl;
import progression.bodytracker.ui.upgrade.purchase.benefit.BenefitItem;
import progression.bodytracker.utils.TransitionAnimations;
import timber.log.Timber;

public class UpgradeActivity extends BaseDrawerActivity implements PurchasePresenter.PurchaseView {

    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_upgrade)
    Button mUpgradeButton;
    @BindView(R.id.btn_upgrade_donate)
    Button mUpgradeDonate;
    @BindView(R.id.bottom_bar)
    ViewGroup mBottomBar;
    @BindView(R.id.upgraded_view)
    ViewGroup mUpgradedView;
    @BindView(R.id.upgraded_view_text)
    TextView mUpgradedViewText;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.btn_upgraded_action)
    Button mUpgradedAction;
    @BindView(R.id.upgraded_icon)
    ImageView mUpgradedIcon;

    /**
     * Kept as a field so showBenefits and the success animation can replace its items.
     */
    UpgradeBenefitsAdapter benefitsAdapter;
    private PurchasePresenter presenter;

    public static Intent createIntent(final Context context){
        return new Intent(context, UpgradeActivity.class);
    }

    @Override protected int getNavigationItemId() {
        return R.id.nav_upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade); //set view contents

        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        TransitionAnimations.overrideEnterTransition(this);

        benefitsAdapter = new UpgradeBenefitsAdapter();
        // Added below every item, the last one included, by BottomSpacingDecoration.
        final int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_large);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(benefitsAdapter);
        mRecyclerView.addItemDecoration(new BottomSpacingDecoration(bottomSpacing));

        // Created after the views and adapter are ready, so any view callback the presenter makes
        // from attach finds them set up.
        presenter = new PurchasePresenterImpl(this, this);
        presenter.attach();
    }

    @OnClick(R.id.btn_upgraded_action)
    public void upgradedAction(){
       supportFinishAfterTransition();
    }

    @OnClick(R.id.btn_upgrade)
    public void upgrade(){
        // "pro_donate", used by the other button, is the one UpgradePurchaseActivity maps to the
        // higher pro status; any other id gets the lower one.
        presenter.purchase("pro");
    }

    @OnClick(R.id.btn_upgrade_donate)
    public void upgradeAndDonate(){
        presenter.purchase("pro_donate");
    }

    @Override protected boolean isDrawerToggleEnabled() {
        // The intent extra decides whether the drawer toggle shows; without it the superclass
        // choice is kept.
        return getIntent().getBooleanExtra("progression.bodytracker.ui.upgrade.UpgradeActivity.SHOW_DRAWER_INDICATOR",
                super.isDrawerToggleEnabled());
    }

    @Override
    protected void onDestroy(){
        // Detached before super.onDestroy so the presenter stops calling back into an activity
        // being torn down.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void finish(){
        super.finish();
        // Done in finish itself so every path that calls finish gets the exit transition, right
        // after super.finish().
        TransitionAnimations.overrideExitTransition(this);
    }

    @Override
    public void showPurchaseSuccess(){
        // Timeline for the success state, in ms: list and bottom bar fade out over 0 to 350, icon
        // fades in over 350 to 1050 while pulsing from 350, text fades in over 1050 to 1400, and
        // the action button appears at 350 + 700 + 350 + 1400 = 2800.
        mRecyclerView.animate()
                .setDuration(350)
                .alpha(0)
                .setDuration(350)
                .setInterpolator(TransitionAnimations.getLinearOutSlowIn(this))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        //reset items
                        benefitsAdapter.setItems(null);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
        mBottomBar.animate()
                .setDuration(350)
                .setInterpolator(TransitionAnimations.getLinearOutSlowIn(this))
                .alpha(0)
                .translationY(mBottomBar.getHeight())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mBottomBar.setVisibility(View.GONE);
                    }
                });
        // Alpha is set to 0 before animating so the fade always starts from invisible.
        mUpgradedIcon.setAlpha(0f);
        mUpgradedIcon.animate()
                .alpha(1f)
                .setDuration(700)
                .setStartDelay(350)
                .setInterpolator(TransitionAnimations.getFastOutLinearIn(this));

        // Scales 1 to 1.3 and back to 1 over 750 ms per cycle, repeating until the activity
        // finishes or the icon is detached.
        AnimatorSet iconAnimator =
                createIconPulseAnimator(1f, 1.3f, 1f);

        iconAnimator.setStartDelay(350);
        iconAnimator.start();

        mUpgradedViewText.setAlpha(0f);
        mUpgradedViewText.animate()
                .alpha(1f)
                .setStartDelay(350 + 700)
                .setDuration(350)
                .setInterpolator(TransitionAnimations.getFastOutSlowIn(this));

        mUpgradedAction.setAlpha(0f);
        // Starts spacing_normal lower and rises to its place while fading in.
        mUpgradedAction.setTranslationY(
                getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        mUpgradedAction.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(350)
                .setStartDelay(350 + 700 + 350 + 1400)
                .setInterpolator(TransitionAnimations.getFastOutSlowIn(this));

        // Made visible at once; its children start transparent, so each appears only when its
        // delayed fade runs.
        mUpgradedView.setVisibility(View.VISIBLE);
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The presenter returns true when it handled the result; only unhandled results reach the
        // superclass.
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading(){
        // Starts transparent and visible so the 300 ms fade-in is seen even when the bar was GONE.
        mLoading.setAlpha(0f);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.animate()
                .alpha(1f)
                .setInterpolator(TransitionAnimations.getFastOutSlowIn(this))
                .setDuration(300)
                .withEndAction(null);
    }

    @Override
    public void hideLoading(){
        mLoading.animate()
                .alpha(0f)
                .setInterpolator(TransitionAnimations.getFastOutSlowIn(this))
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Set to GONE only after the fade ends so the bar stops taking layout
                        // space without a sudden jump.
                        mLoading.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void showBenefits(List<BenefitItem> benefits){
        benefitsAdapter.setItems(benefits);
    }
    @Override
    public void showError(String error){
        // Shows the message, leaves the screen unless it is already finishing, and logs the error.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        if(!isFinishing())
            supportFinishAfterTransition();
        Timber.e("Error: %s", error);
    }

    @Override
    public void showPrices(final String upgradePurchaseTitleFormat, final String upgradePrice, final String donationFormat, final String donationPrice) {
        // One span instance styles the price part of both button labels.
        final TextAppearanceSpan priceTextAppearance = new TextAppearanceSpan(this, R.style.TextAppearance_Upgrade_Button_Price);
        mUpgradeButton.setText(formatPrice(upgradePurchaseTitleFormat, upgradePrice,
                priceTextAppearance));

        mUpgradeDonate.setText(formatPrice(donationFormat, donationPrice,
                priceTextAppearance));

        // Buttons are faded in only once prices have been set on them.
        animatePurchaseButtons();
    }

    /**
     * The set restarts itself from its end listener until the activity is finishing or its icon
     * has left the window, so the pulse loops with no repeat count. The listener keeps a reference
     * to the activity until then.
     */
    private AnimatorSet createIconPulseAnimator(float... scaleKeyFrames){
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        // Both axes share the same key frames and run together, so the icon scales uniformly.
        ObjectAnimator growX = ObjectAnimator.ofFloat(mUpgradedIcon, View.SCALE_X, scaleKeyFrames);
        ObjectAnimator growY = ObjectAnimator.ofFloat(mUpgradedIcon, View.SCALE_Y, scaleKeyFrames);
        iconAnimatorSet.setDuration(750);
        iconAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimatorSet.playTogether(growX, growY);
        iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keep running this animation until we're stopped
                if (!isFinishing() && ViewCompat.isAttachedToWindow(mUpgradedIcon)) {
                    iconAnimatorSet.start();
                }
            }
        });
return iconAnimatorSet;
    }

    private void animatePurchaseButtons() {
        //make button unseen
        ObjectAnimator upgradeAnimator = ObjectAnimator.ofFloat(mUpgradeButton, View.ALPHA, 1f);
        ObjectAnimator upgradeDonateAnimator = ObjectAnimator.ofFloat(mUpgradeDonate, View.ALPHA, 1f);
        mUpgradeButton.setAlpha(0f);
        mUpgradeButton.setVisibility(View.VISIBLE);
        mUpgradeDonate.setAlpha(0f);
        mUpgradeDonate.setVisibility(View.VISIBLE);
        //animate button alpha 1
        AnimatorSet buttonAnimator = new AnimatorSet();
        buttonAnimator.playTogether(upgradeAnimator, upgradeDonateAnimator);
        buttonAnimator.setInterpolator(TransitionAnimations.getFastOutSlowIn(this));
        buttonAnimator.setDuration(300);
        buttonAnimator.start();
    }

    /**
     * Example: format "Upgrade" and price "$2.99" give "UPGRADE\n$2.99"; the price starts at 8 (7
     * letters plus the newline) and ends at 13, so only the price gets the span.
     */
    private CharSequence formatPrice(final String formatString, final String skuDetailsPrice,
                                     TextAppearanceSpan priceTextAppearance) {
        SpannableStringBuilder builder =
                new SpannableStringBuilder(formatString.toUpperCase(Locale.getDefault()))
                        .append("\n");
        final int priceStartPos = builder.length();
        final int priceEndPos = priceStartPos + skuDetailsPrice.length();
        builder.append(skuDetailsPrice);
        // Exclusive at both ends, so text inserted at either edge of the price does not take its
        // style.
        builder.setSpan(priceTextAppearance, priceStartPos, priceEndPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Adds the same fixed gap under every item, giving one even spacing between rows and after the
     * last.
     */
    private static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        BottomSpacingDecoration(final int spacing) {
            this.spacing = spacing;
        }

        @Override public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                                final RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }
}

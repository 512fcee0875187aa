/*
 * Runs a single purchase for the subclass's SKU as soon as the activity is created. onCreate
 * builds a billing helper and a payload request around it and starts setup. A successful setup
 * makes handleBillingResult launch the purchase through the payload request with request code
 * 0xbeef, and onActivityResult routes that code back to the helper. The helper's callback lands in
 * handlePurchaseResult, which hands a purchase to onPurchased only when its payload matches and
 * finishes the activity otherwise. onDestroy releases both objects, and isBillingUnavailable makes
 * late callbacks return early.
 */
package progression.bodytracker.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import progression.bodytracker.R;
import progression.bodytracker.utils.PayloadRequest;
import progression.bodytracker.utils.billing.BillingHelper;
import progression.bodytracker.utils.billing.BillingResult;
import progression.bodytracker.utils.billing.Purchase;

/**
 * Helper class to handle the purchase and only deliver it after the real purchase data was verified using
 * {@link PayloadRequest}.<br>
 * {@link BaseBillingActivity} is making use of {@link BaseToolbarActivity}.
 */
public abstract class BaseBillingActivity extends BaseToolbarActivity {

	private BillingHelper billingHelper;
	private PayloadRequest stateStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before stateStore, which is built around it.
		billingHelper = new BillingHelper(this);
		stateStore = new PayloadRequest(billingHelper);
		billingHelper.startSetup(new BillingHelper.BillingListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				handleBillingResult(result);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The payload request's state goes into the bundle here and is read back in
		// onRestoreInstanceState.
		stateStore.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		stateStore.restoreState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Matches the request code given to stateStore.start, so only the purchase flow's
			// result reaches the helper; once the helper is disposed the result is dropped.
			case 0xbeef:
				if (billingHelper != null) {
					billingHelper.handleActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Both fields are nulled after release so that callbacks arriving later see
		// isBillingUnavailable and return.
		billingHelper.dispose();
		billingHelper = null;
		stateStore.release();
		stateStore = null;
		super.onDestroy();
	}

	/**
	 * Feed with {@link BillingHelper#startSetup}.
	 *
	 * @param result Result.
	 */
	void handleBillingResult(BillingResult result) {
		if (isBillingUnavailable()) return;
		// A failed setup shows its message and closes the activity without starting a purchase.
		if (result.isFailure()) {
			Toast.makeText(BaseBillingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			stateStore.start(this, 0xbeef, getSku(), new BillingHelper.AuthCallback() {
				@Override
				public void onPurchaseFinished(BillingResult result, Purchase purchase) {
					handlePurchaseResult(result, purchase);
				}
			});
		}
	}

	/**
	 * Finish this activity if we could not purchase.
	 *
	 * @param result   Result.
	 * @param purchase Purchase.
	 */
	void handlePurchaseResult(BillingResult result, Purchase purchase) {
		if (isBillingUnavailable()) return;
		if (result.isFailure()) {
			// Every failure finishes the activity, but only response codes 2, 3 and 6 show the
			// message first; other codes finish silently.
			switch (result.getResponse()) {
				case 2:
				case 3:
				case 6:
					Toast.makeText(BaseBillingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			finish();
		} else {
			// A purchase whose payload does not match the one stateStore holds is rejected and
			// never reaches onPurchased.
			if (!stateStore.matchesPayload(purchase)) {
				Toast.makeText(this, R.string.error_cant_verify_purchase, Toast.LENGTH_LONG).show();
				finish();
			} else {
				assert purchase != null;
				onPurchased(purchase);
			}
		}
	}

	private boolean isBillingUnavailable() {
		// Also true once finish was called, which keeps a callback from toasting or finishing a
		// second time.
		return billingHelper == null || stateStore == null || BaseBillingActivity.this.isFinishing();
	}

	public BillingHelper getBillingHelper() {
		return billingHelper;
	}

	protected abstract void onPurchased(Purchase purchase);

	/**
	 * Identifier of the item to purchase.
	 */
	protected abstract String getSku();
}

/*
 * Contract between the upgrade screen and its presenter: the presenter is attached and detached
 * around the screen, takes purchase requests and activity results, and drives the nested view
 * through loading, benefit, price, success and error callbacks.
 */
package progression.bodytracker.ui.upgrade.purchase;

import android.content.Intent;

import java.util.List;

import progression.bodytracker.ui.upgrade.purchase.benefit.BenefitItem;

public interface PurchasePresenter {

    void attach();

    void detach();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void purchase(String sku);


    interface PurchaseView {

        void showLoading();
        void showError(String message);
        void showPurchaseSuccess();
        void showPrices(String proTitle, String proPrice, String donateTitle, String donatePrice);

        void hideLoading();
        void showBenefits(List<BenefitItem> benefitItems);
    }
}

/*
 * On a selection change, fills an item's price, original-price and packaging-fee texts using the
 * single view's currency symbol, price label, person count and price mode. It then updates the
 * item's icon and notifies the item callback with index 0.
 */
package com.sytavel.view;

// Rebuilds the price views of an item when its selection changes.
class PriceRefreshCallback implements ChangeListener {
    final OrderSingleView singleView;
    final android.widget.TextView priceText;
    final com.sytavel.ui.models.CookbookItem item;
    final android.widget.TextView originalPriceText;
    final android.widget.TextView feeText;
    final android.widget.ImageView icon;

    PriceRefreshCallback(OrderSingleView singleView, android.widget.TextView priceText, com.sytavel.ui.models.CookbookItem item, android.widget.TextView originalPriceText, android.widget.TextView feeText, android.widget.ImageView icon) {
        this.singleView = singleView;
        this.priceText = priceText;
        this.item = item;
        this.originalPriceText = originalPriceText;
        this.feeText = feeText;
        this.icon = icon;
    }

    @Override
    public void onChanged() {
        priceText.setVisibility(android.view.View.VISIBLE);
        // With a promotion, the original-price text shows the total original price for the person
        // count. The ternary picks the whole main string: the bare privilege-price label when
        // priceMode is 0, otherwise label, symbol and the total price.
        if (item.getPrice().hasPromote()) {
            originalPriceText.setVisibility(android.view.View.VISIBLE);
            originalPriceText.setText(com.sytavel.util.LanguageManager.getText("originalPrice")
                    + singleView.currencySymbol + com.sytavel.util.PriceFormatter.format(item.getToatlOriginPrice(singleView.personCount)));
            priceText.setText(singleView.priceMode == 0
                    ? com.sytavel.util.LanguageManager.getText("privilegePrice")
                    : singleView.priceLabel + singleView.currencySymbol + com.sytavel.util.PriceFormatter.format(item.getToatlPrice(singleView.personCount)));
        } else {
            // Without a promotion the main price is the package item's price for this item at the
            // person count, and the original-price text is hidden.
            priceText.setText(singleView.priceLabel + singleView.currencySymbol + com.sytavel.util.PriceFormatter.format(singleView.cookbookItem.getPackageOriginPrice(item, singleView.personCount)));
            originalPriceText.setVisibility(android.view.View.GONE);
        }
        // A packaging fee of exactly 0.0 hides the fee text, but the text below is still set
        // either way.
        feeText.setVisibility(singleView.cookbookItem.getPackfee() == 0.0 ? android.view.View.GONE : android.view.View.VISIBLE);
        feeText.setText(com.sytavel.util.LanguageManager.getText("packageFee")
                + singleView.currencySymbol + com.sytavel.util.PriceFormatter.format(singleView.cookbookItem.getPackfee()));

        singleView.updateItemVisibility(item, icon);

        // The item callback is optional, and a null one is skipped.
        if (singleView.itemCallback != null) {
            singleView.itemCallback.onIndex(0);
        }
    }
}

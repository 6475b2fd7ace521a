/*
 * Redraws the order's price summary whenever the item amount changes. It always shows the item
 * count and subtotal. If there is a carry fee, a discount or a coupon, it shows those rows and
 * computes the total as the discounted subtotal plus the fee minus the coupon. Otherwise the total
 * is the subtotal minus the coupon. The result is also stored on the detail screen as its total
 * amount.
 */
package com.sytavel.ui;

import android.text.Html;
import android.view.View;

import com.sytavel.util.PriceFormatter;
import com.sytavel.view.OnAmountChangedListener;

class PriceChangeListener implements OnAmountChangedListener {

    final BaseOrederDetial detail;

    PriceChangeListener(BaseOrederDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onAmountChanged(double totalAmount, int number) {

        // Default total for the plain branch, recomputed when any extra charge or reduction
        // applies.
        double currentAmount = totalAmount - detail.order.getOrderCouponAmount();
        double carryfee = detail.order.getTakeoutCarryfee();
        double discount = detail.order.getTakeoutDiscount();

        // Each label wraps its value in a coloured font tag and is rendered with Html.fromHtml.
        // Here %1$s takes the item count.
        String text = detail.localize("kTakeAwayCommonKey")
                + "<font color=\"#991503\">%1$s</font>"
                + detail.localize("kTakeAwayPartKey");

        detail.itemCountText.setText(Html.fromHtml(String
                .format(text, number)));

        detail.subtotalText.setText(Html.fromHtml(String.format(
                "<font color=\"#991503\">%1$s</font>",
                detail.order.getMoneyType()
                        + PriceFormatter
                        .format(totalAmount))));

        // A discount counts only when it is strictly between 0 and 1, so both 0 and 1 mean no
        // discount.
        if ((carryfee > 0)
                || (discount > 0 && discount < 1)
                || detail.order.getOrderCouponAmount() > 0) {
            detail.bottomActionBar.setVisibility(View.VISIBLE);
            text = detail.localize("kTakeAwayShoppingCarCellCarryFeeKey")
                    + "<font color=\"#991503\">%1$s</font>";
            detail.carryFeeText.setText(Html.fromHtml(String.format(
                    text, detail.order.getMoneyType()
                            + PriceFormatter.format(carryfee))));

            // The fee row shows only for a positive fee with delivery way 0.
            detail.carryFeeText.setVisibility((carryfee > 0)
                    && detail.order.getOrderDeliveryWay() == 0 ? View.VISIBLE
                    : View.GONE);
            detail.totalPriceText.setVisibility((discount > 0 && discount < 1) ? View.VISIBLE
                    : View.GONE);

            text = detail
                    .localize("kTakeAwayShoppingCarViewControllerFullOrderKey")
                    + "<font color=\"#991503\">%1$s</font>"
                    + detail.localize("kTakeAwayShoppingCarViewControllerDiscountKey");
            // The rate is shown multiplied by ten, so a discount of 0.8 is displayed as 8.
            detail.totalPriceText
                    .setText(Html.fromHtml(String.format(text,
                            PriceFormatter.format(discount * 10))));

            detail.couponText
                    .setVisibility(detail.order.getOrderCouponAmount() > 0 ? View.VISIBLE
                            : View.GONE);

            text = detail
                    .localize("kTakeAwayShoppingCarViewControllerFavorableKey")
                    + "<font color=\"#991503\">%1$s</font>";
            detail.couponText
                    .setText(Html.fromHtml(String.format(
                            text,
                            detail.order.getMoneyType()
                                    + PriceFormatter
                                    .format(detail.order
                                            .getOrderCouponAmount()))));

            // For example, a subtotal of 100, a discount of 0.8, a fee of 5 and a coupon of 10
            // give 80 + 5 - 10 = 75, if PriceFormatter multiplies and adds as its names say.
            currentAmount = PriceFormatter.add(
                    PriceFormatter.multiply(totalAmount,
                            discount), carryfee)
                    - detail.order.getOrderCouponAmount();

            detail.totalAmount = currentAmount;
            text = detail.localize("kTakeAwayShoppingCarViewControllerTotalKey")
                    + "<font color=\"#991503\">%1$s</font>";
            // A total of zero or below is shown as the bare digit 0 instead of a formatted price.
            detail.extraInfoText.setText(Html.fromHtml(String.format(
                    text, detail.order.getMoneyType()
                            + (currentAmount > 0 ? PriceFormatter
                            .format(currentAmount) : 0))));

        } else {
            // Reached only when the coupon amount is not positive, so the stored total is the
            // subtotal less that amount.
            detail.totalAmount = currentAmount;
            text = detail.localize("kTakeAwayShoppingCarViewControllerTotalKey")
                    + "<font color=\"#991503\">%1$s</font>";

            detail.extraInfoText.setText(Html
                    .fromHtml(String.format(
                            text,
                            detail.order.getMoneyType()
                                    + (currentAmount > 0 ? PriceFormatter
                                    .format(currentAmount) : 0))));
        }
    }
}

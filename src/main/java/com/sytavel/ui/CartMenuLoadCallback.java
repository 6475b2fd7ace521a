/*
 * Parses the cart menu response into the cart. It resets orderedItems and orderedItemsSnapshot and
 * stores the data container. It then walks each non-null menu group, initializes the group's
 * package selection and attaches the group's remark items to each dish. Each dish whose id matches
 * an entry in the server's ordered cart is merged via addToCart and appended to both lists. For
 * multi-style dishes an earlier entry with the same id is replaced first, leaving one entry per
 * dish.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ParseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

// initialize the order cart.
class CartMenuLoadCallback implements ParseCallback<OrderMenuItems> {
    final OrderCart cart;

    CartMenuLoadCallback(OrderCart cart) {
        this.cart = cart;
    }

    @Override
    public void onParsed(OrderMenuItems response, JSONObject rawResponse) {
        cart.orderedItems = new ArrayList<CookbookItem>();
        cart.dataContainer = response.getDataContainer();
        // for restoring all items.
        cart.orderedItemsSnapshot = new ArrayList<CookbookItem>(); // for clone.
        // Without a container or cookbooks, both lists stay empty and the delivery way is left
        // unchanged.
        if (cart.dataContainer != null && cart.dataContainer.getCookbooks() != null) {
            cart.priceIndex = cart.originalDeliveryWay =
                    cart.dataContainer.getOrderCartInfo().deliveryWay;
            ArrayList<CookbookItem> orderedCart = cart.dataContainer.getOrderCart();
            for (OrderMenuItems.OrderMenuItem itemContainer : cart.dataContainer.getCookbooks()) {
                if (itemContainer == null) {
                    continue;
                }
                // initialize the take out package.
                cart.initPackageSelection(itemContainer);

                for (CookbookItem ci : itemContainer.getCookbookList()) {
                    ci.setRemakItems(itemContainer.getRemakItems());
                    if (orderedCart != null) {
                        // Every matching ordered entry is merged, so a dish listed several times
                        // in orderedCart is handled once per listing.
                        for (CookbookItem ice : orderedCart) {
                            if (ice.getDishesId().equals(ci.getDishesId())) {
                                // find ordered item in container and add it into cart.
                                CookbookItem item = cart.addToCart(ci, ice);

                                // save a snapshot for restoring.
                                if (item.isMoreStyle()) {
                                    // The scan keeps the last match, so index ends at the final
                                    // entry with this dish id, or stays -1 when there is none.
                                    int index = -1;
                                    CookbookItem removeTarget = null;
                                    // remove the existing style
                                    for (int i = 0, len = cart.orderedItems.size(); i < len; i++) {
                                        CookbookItem cb = (CookbookItem) cart.orderedItems.get(i);
                                        if (cb.getDishesId().equals(item.getDishesId())) {
                                            removeTarget = cb;
                                            index = i;
                                        }
                                    }
                                    if (removeTarget != null) {
                                        cart.orderedItems.remove(removeTarget);
                                        // Removes by position in the snapshot. This relies on
                                        // orderedItems and orderedItemsSnapshot having been
                                        // appended in step, so equal positions hold the same dish.
                                        cart.orderedItemsSnapshot.remove(index);
                                    }
                                    cart.orderedItems.add(item);
                                    // The snapshot receives cloneWithLines of the item rather than
                                    // the item itself, for later restoring.
                                    cart.orderedItemsSnapshot.add(item.cloneWithLines());
                                } else {
                                    cart.orderedItems.add(item);
                                    cart.orderedItemsSnapshot.add(item.cloneWithLines());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

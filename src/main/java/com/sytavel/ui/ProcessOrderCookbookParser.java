/*
 * Parses the take-out cookbook JSON for ProcessOrder and prunes the container's cookbooks against
 * it. On key 206, it reads data.cookbooks into mOrderMenuItems and logs each entry. It then
 * searches the fresh list for a dish with the same id as each dish in mDataContainer's cookbooks.
 * Matched dishes have their ordered copies repriced, and unmatched dishes are removed. Other keys
 * do nothing, and any exception is printed and swallowed.
 */
package com.sytavel.ui;

import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.models.TakeOutNetBuider;
import com.sytavel.util.JsonParser;
import com.sytavel.util.Logger;
import com.sytavel.util.ParseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class ProcessOrderCookbookParser implements ParseCallback<TakeOutNetBuider> {
    final ProcessOrder order;

    ProcessOrderCookbookParser(ProcessOrder processOrder) {
        this.order = processOrder;
    }

    @Override
    public void onParsed(TakeOutNetBuider m,
                         JSONObject json) {
        try {
            switch (m.getKey()) {
                case 206:
                    // list data
                    Type listType = new CookbookListType(this).getType();

                    // This replaces mOrderMenuItems with the server's list before the comparison
                    // below, which uses it as the reference for current dishes and prices.
                    order.mOrderMenuItems = JsonParser.fromJson(
                            json.getJSONObject("data")
                                    .get("cookbooks")
                                    .toString(), listType,
                            OrderMenuItem.class);
                    for (OrderMenuItem item : order.mOrderMenuItems) {
                        Logger.debug("element-->>" + item);
                        Logger.dump(item);
                    }
                    // Without a data container or its cookbooks, nothing is pruned and only
                    // mOrderMenuItems changes.
                    if (order.mDataContainer != null) {
                        if (order.mDataContainer.getCookbooks() != null) {
                            boolean find;
                            ArrayList<CookbookItem> orderCart = order.mDataContainer.getOrderCart();
                            // The nested loops compare every container dish with every fresh dish.
                            // For example, 20 container dishes against 300 menu dishes makes 6000
                            // id comparisons.
                            for (OrderMenuItem cookbook : order.mDataContainer.getCookbooks()) {
                                // Dishes to drop are collected per cookbook and removed after its
                                // loop, because removing during the for-each over getCookbookList
                                // would throw ConcurrentModificationException.
                                ArrayList<CookbookItem> o = new ArrayList<CookbookItem>();
                                if (cookbook != null) {
                                    for (CookbookItem dish : cookbook.getCookbookList()) {
                                        find = false;
                                        // When getOrderCart returns null, the search is skipped
                                        // and find stays false, so every dish in the container's
                                        // cookbooks is removed.
                                        if (orderCart != null) {
                                            for (OrderMenuItem item : order.mOrderMenuItems) {
                                                for (CookbookItem item_dish : item.getCookbookList()) {
                                                    // Matching is by dish id only. The search continues
                                                    // after a hit, so if the id appears in several fresh
                                                    // cookbooks, the last match sets the price.
                                                    if (item_dish.getDishesId().equals(dish.getDishesId())) {
                                                        find = true;
                                                        ArrayList<CookbookItem> orderedList = dish.getOrderedList();
                                                        if (orderedList != null) {
                                                            for (CookbookItem orderedDish : orderedList) {
                                                                // Each ordered copy takes the fresh more-style
                                                                // price. For example, two ordered copies at 18 both
                                                                // become 20 when the menu now lists 20.
                                                                orderedDish.setPrice(item_dish.getMoreStylePrice());
                                                            }
                                                        }
                                                    }

                                                }

                                            }
                                        }
                                        if (!find) {
                                            o.add(dish);
                                        }
                                    }
                                }
                                if (cookbook != null) {
                                    cookbook.getCookbookList().removeAll(o);
                                }
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * On the positive button, moves to the chosen tab and takes each selected dish's counted quantity
 * off its menu entry. It then recounts the cart and applies the tab as the order type. Each list
 * element must be a map with Integer groupPostion and childPostion and a String dishId, or the
 * casts fail.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

class TakeoutCartReduceConfirmListener implements DialogInterface.OnClickListener {
    final Takeout takeout;
    final int tab;
    /**
     * Raw list; each element is cast to HashMap<String, Object> when read.
     */
    final ArrayList selectedDishes;

    TakeoutCartReduceConfirmListener(Takeout takeout, int tab, ArrayList arrayList) {
        this.takeout = takeout;
        this.tab = tab;
        this.selectedDishes = arrayList;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            takeout.tabWidget.setCurrentTab(tab);
            int counter = selectedDishes.size();
            for (int i = 0; i < counter; i++) {
                HashMap<String, Object> map = (HashMap<String, Object>) selectedDishes.get(i);
                int groupPostion = (Integer) map.get("groupPostion");
                int childPostion = (Integer) map.get("childPostion");
                String dishId = (String) map.get("dishId");

                if (takeout.orderMenuItems != null) {
                    // The entry's quantity drops by countDishQuantity(dishId): a quantity of 5
                    // with a count of 2 leaves 3.
                    int dishQuantity = takeout.countDishQuantity(dishId);
                    int quantity = takeout.orderMenuItems.getDataContainer().getCookbooks().get(groupPostion).getCookbookList().get(childPostion).getQuantity();
                    takeout.countDishQuantity(dishId);

                    takeout.orderMenuItems.getDataContainer().getCookbooks().get(groupPostion).getCookbookList().get(childPostion).setQuantity(quantity - dishQuantity);
                }
            }
            // The recount runs after all subtractions, so updateCartCount gets the reduced total.
            int dishesCounter = takeout.countAllQuantity();
            takeout.updateCartCount(dishesCounter);
            takeout.setOrderType(tab);
        }
        // Dismissed for any button.
        dialog.dismiss();
    }
}

/*
 * When the positive button is pressed, switches to the chosen tab and subtracts each selected
 * dish's counted quantity from its menu entry. It then refreshes the cart count and sets the order
 * type to the tab. Selected entries are maps holding groupPostion, childPostion and dishId, which
 * locate the menu item and identify the dish.
 */
package com.sytavel.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

class TakeoutCartReduceSimpleListener implements DialogInterface.OnClickListener{
    final Takeout takeout;
    final int tab;
    /**
     * Raw list of HashMap<String, Object>; a wrongly typed value fails the cast when read.
     */
    final ArrayList selectedDishes;

    TakeoutCartReduceSimpleListener(Takeout takeout, int tab, ArrayList arrayList){
        this.takeout = takeout;
        this.tab = tab;
        this.selectedDishes = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The tab changes before any quantity is changed.
            takeout.tabWidget.setCurrentTab(tab);
            int counter = selectedDishes.size();

            for (int i = 0; i < counter; i++) {
                HashMap<String, Object> map = (HashMap<String, Object>) selectedDishes.get(i);
                int groupPostion = (Integer) map.get("groupPostion");
                int childPostion = (Integer) map.get("childPostion");
                String dishId = (String) map.get("dishId");

                if (takeout.orderMenuItems != null) {
                    // For example, a menu quantity of 4 and a dish count of 1 is set to 3. The
                    // step is skipped while no menu is loaded.
                    int dishQuantity = takeout.countDishQuantity(dishId);
                    int quantity = takeout.orderMenuItems.getDataContainer().getCookbooks().get(groupPostion).getCookbookList().get(childPostion).getQuantity();

                    takeout.orderMenuItems.getDataContainer().getCookbooks().get(groupPostion).getCookbookList().get(childPostion).setQuantity(quantity - dishQuantity);
                }
            }
            // Counted once every subtraction is done.
            int dishesCounter = takeout.countAllQuantity();
            takeout.updateCartCount(dishesCounter);
            takeout.setOrderType(tab);
        }
        // Runs for every button.
        dialog.dismiss();
    }
}

/*
 * Copies the new count and total cost onto Takeout and refreshes the count. It then acts on
 * operation: 1 reloads the menu, 2 or 3 advance to step 1, and any other value does nothing more.
 */
package com.sytavel.ui;

import com.sytavel.ui.takeout.OrderedCountListener;

class TakeoutStateChangeCallback implements OrderedCountListener{
    final Takeout takeout;

    TakeoutStateChangeCallback(Takeout takeout){
        this.takeout = takeout;
    }

    @Override
    public void onCountChanged(int operation, int count, double totalCost) {
        takeout.itemCount = count;
        takeout.totalPrice = totalCost;
        takeout.updateCartCount(takeout.itemCount);

        if (operation == 1) {
            takeout.reloadMenu(operation);
        } else if (operation == 3 || operation == 2) {

            takeout.goToNextStep(1);
        }
    }

}

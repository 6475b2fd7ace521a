/*
 * Carries out a navigation chosen by an integer action code, holding the DisplayAdvert fragment
 * that launches the screen. Each recognised code builds an Intent for one screen and starts it. In
 * most branches the intent carries the extras title, interName and itemKey from the fragment's
 * current menuItem, when one is set. Codes 100 and 153 navigate only when UserPrefs reports a
 * bound phone. Any other code not listed does nothing.
 */
package com.sytavel.ui.home;

import android.content.Intent;

import com.sytavel.ui.Member;
import com.sytavel.ui.MessageCenter;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.ShoppingCartActivity;
import com.sytavel.ui.ShopsCollect;
import com.sytavel.ui.ShopsScan;
import com.sytavel.util.UserPrefs;

class AdvertActionRunnable implements Runnable {
    /**
     * The flag is stored unchanged and compared against fixed codes only when run() executes.
     */
    AdvertActionRunnable(DisplayAdvert ad, int flag) {
        this.advert = ad;
        this.action = flag;
    }

    final DisplayAdvert advert;
    final int action;

    @Override
    public void run() {
        // The branches form one exclusive chain. For example, code 53 takes only the shopping-cart
        // branch, and then fails the separate 257 check below, so it opens exactly one screen.
        if (action == 38) {
            Intent in = new Intent(advert.activity, Member.class);
            // With no menuItem the intent carries none of the three keys, and the target screen
            // has to cope without them.
            if (advert.menuItem != null) {
                in.putExtra("title", advert.menuItem.title);
                in.putExtra("interName", advert.menuItem.interName);
                in.putExtra("itemKey", advert.menuItem.itemKey);
            }
            advert.startActivity(in);
        } else if (action == 53) {
            Intent in = new Intent(advert.activity, ShoppingCartActivity.class);
            if (advert.menuItem != null) {
                in.putExtra("title", advert.menuItem.title);
                in.putExtra("interName", advert.menuItem.interName);
                in.putExtra("itemKey", advert.menuItem.itemKey);
            }
            advert.startActivity(in);
        } else if (action == 41) {
            Intent in = new Intent(advert.activity, ShopsCollect.class);
            if (advert.menuItem != null) {
                in.putExtra("title", advert.menuItem.title);
                in.putExtra("interName", advert.menuItem.interName);
                in.putExtra("itemKey", advert.menuItem.itemKey);
            }
            advert.startActivity(in);
        } else if (action == 100) {
            // When the phone is not bound, this branch starts nothing and gives the user no
            // feedback.
            if (UserPrefs.isPhoneBound()) {
                Intent intent = new Intent(advert.activity, QueueList.class);
                if (advert.menuItem != null) {
                    intent.putExtra("title", advert.menuItem.title);
                    intent.putExtra("interName", advert.menuItem.interName);
                    intent.putExtra("itemKey", advert.menuItem.itemKey);
                }
                advert.startActivity(intent);
            }
        } else if (action == 153) {
            if (UserPrefs.isPhoneBound()) {
                Intent intent = new Intent(advert.activity, MessageCenter.class);
                if (advert.menuItem != null) {
                    intent.putExtra("title", advert.menuItem.title);
                    intent.putExtra("interName", advert.menuItem.interName);
                    intent.putExtra("itemKey", advert.menuItem.itemKey);
                }
                advert.startActivity(intent);
            }
        } else if (action == 120) {
            // Codes 120 and 121 open the same scan screen and differ only in the dataType extra,
            // "booking" versus "takeout".
            Intent intent = new Intent(advert.activity, ShopsScan.class);
            intent.putExtra("dataType", "booking");
            if (advert.menuItem != null) {
                intent.putExtra("title", advert.menuItem.title);
                intent.putExtra("interName", advert.menuItem.interName);
                intent.putExtra("itemKey", advert.menuItem.itemKey);
            }
            advert.startActivity(intent);
        } else if (action == 121) {
            Intent intent = new Intent(advert.activity, ShopsScan.class);
            intent.putExtra("dataType", "takeout");
            if (advert.menuItem != null) {
                intent.putExtra("title", advert.menuItem.title);
                intent.putExtra("interName", advert.menuItem.interName);
                intent.putExtra("itemKey", advert.menuItem.itemKey);
            }
            advert.startActivity(intent);
        }

        // This check sits outside the chain above, but no branch there matches 257, so only this
        // block runs for it. It opens Member with no menu extras. 257 is also the request code
        // AdvertPagerAdapter uses when it sends a logged-out user to login.
        if (action == 257) {
            Intent it = new Intent(advert.getActivity(), Member.class);
            advert.startActivity(it);
        }
    }
}

/*
 * Forwards every click on its view to toggleMenu on the BottomMenuFragment it was built with.
 */
package com.sytavel.widget;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final BottomMenuFragment fragment;

    MenuClickListener(BottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleMenu();
    }
}

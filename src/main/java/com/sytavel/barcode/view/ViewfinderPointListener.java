package com.sytavel.barcode.view;

import com.google.b.s;
import com.google.b.t;

/**
 * Forwards every point it receives to the viewfinder's pending list.
 */
public final class ViewfinderPointListener implements t {

    private final ViewfinderView viewfinder;

    public ViewfinderPointListener(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void a(s point) {
        viewfinder.addPossibleResultPoint(point);
    }
}

/*
 * Callback interface that reports a selection as a ShopTypes.LandmarkItem paired with a
 * SubLandmark.
 */
package com.sytavel.ui.restaurants;

import com.sytavel.ui.models.ShopTypes;
import com.sytavel.ui.models.SubLandmark;

public interface LandmarkSelectListener {

    void onLandmarkSelected(ShopTypes.LandmarkItem item, SubLandmark subLandmark);
}

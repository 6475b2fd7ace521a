/*
 * A Gson TypeToken subclass that captures ArrayList<PromoteItem>, so CouponPromoteParser can
 * deserialize the promote array into a typed list.
 */
package com.sytavel.ui;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.LatestCouponInfos.PromoteItem;

import java.util.ArrayList;

class PromoteItemListType extends TypeToken<ArrayList<PromoteItem>> {
    final CouponPromoteParser parser;

    PromoteItemListType(com.sytavel.ui.CouponPromoteParser couponPromoteParser) {
        this.parser = couponPromoteParser;
    }
}

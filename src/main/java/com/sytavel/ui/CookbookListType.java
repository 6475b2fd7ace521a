/*
 * Captures the generic type ArrayList<OrderMenuItem> as a Gson TypeToken, so
 * ProcessOrderCookbookParser can deserialize the cookbooks array into a typed list.
 */
package com.sytavel.ui;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;

import java.util.ArrayList;

class CookbookListType extends TypeToken<ArrayList<OrderMenuItem>> {
    final ProcessOrderCookbookParser parser;

    CookbookListType(com.sytavel.ui.ProcessOrderCookbookParser processOrderCookbookParser) {
        this.parser = processOrderCookbookParser;
    }
}

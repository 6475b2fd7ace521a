/*
 * Response whose data payload carries two SingleRestaurantInfos values, under shopList and
 * shopDishesList.
 */
package com.sytavel.ui.models;

public class CollectRestaurantInfo extends ModelUtil {
    private static final long serialVersionUID = -1826037174296660648L;

    public CollectRestaurantInfo.Data data;

    public static class Data {
        public SingleRestaurantInfos shopList;
        public SingleRestaurantInfos shopDishesList;
    }
}

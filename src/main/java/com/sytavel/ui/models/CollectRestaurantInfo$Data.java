package com.sytavel.ui.models;

/**
 * Either field is null when its list is absent.
 */
public class CollectRestaurantInfo$Data {
    public SingleRestaurantInfos shopList;
    public SingleRestaurantInfos shopDishesList;
}

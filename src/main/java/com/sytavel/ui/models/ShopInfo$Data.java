package com.sytavel.ui.models;

import java.util.List;

public class ShopInfo$Data {
    public int totalPage;
    public int pageSize;
    public int currentPage;
    /**
     * Nested list under this object's own data field, so shops sit at data.data.
     */
    public List<ShopInfo$Shop> data;

    public ShopInfo$Data() {
    }
}

package com.sytavel.ui;

/**
 * Screen a flow was started from. Reordering the constants changes their ordinal() values.
 */
public enum WhereForm {
    WHERE_FORM_LIST,//店铺页面
    Where_Form_Order,//点菜页面
    Where_Form_Cart,//购物车页面
    Where_Form_Queue,//排队页面
    Where_Form_Collected_Dishes,//收藏的商品
    Where_Form_Service,//服务
    Where_Form_Inventory,
    Where_Form_Order_Coupon,
}

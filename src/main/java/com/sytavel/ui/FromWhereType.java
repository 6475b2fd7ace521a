package com.sytavel.ui;

/**
 * Where the login started. It decides the result extras, the phone-binding prompt and the dialog
 * type.
 */
public enum FromWhereType {
    FROM_HOME,              // 登录按钮点击来自主页
    FROM_ORDER_CART,         // 登录来自于我的购物车
    FROM_E_COUPON,          // 登录来自于电子券
    FROM_RESTAURANT_DETAIL,     // 登录来自于餐厅详情页
    FROM_SETTING            // 登录来自于设置界面
}

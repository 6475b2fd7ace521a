/*
 * Maps each layout resource name to the int ID that Android uses to find that layout in the app's
 * compiled resources, so code can inflate a screen, fragment, dialog or list row by constant
 * instead of by name. Every value shares the prefix 0x7f03: the high byte 0x7f marks the app's own
 * package and 0x03 is the type slot these layouts occupy. The low 16 bits count up from 0x0000 to
 * 0x00e0 with no gap, one per field in the listed order, for 225 layouts. The class only holds
 * constants, which callers read and pass to Android's resource and inflation APIs, so no state or
 * call order is involved.
 */
package com.oblavio.ui;

/**
 * The class holds nothing but static final int fields initialised with literals, so each is a
 * compile-time constant that javac copies into every class that reads it. A value changed here
 * therefore reaches a reading class only once that class is also recompiled.
 */
public final class R$layout {
    /**
     * activity_about is entry 0x0000, the first layout, and the activity_ group runs to
     * 0x7f03003a, index 58, for 59 layouts. Each field name must match its layout resource name
     * character for character, activity_searrch_result included, because Android ties the ID to
     * that name.
     */
    public static final int activity_about=0x7f030000;
    public static final int activity_access_code=0x7f030001;
    public static final int activity_advance_search=0x7f030002;
    public static final int activity_call_service=0x7f030003;
    public static final int activity_collect_dish=0x7f030004;
    public static final int activity_contact_us=0x7f030005;
    public static final int activity_coupon_detail=0x7f030006;
    public static final int activity_e_coupon=0x7f030007;
    public static final int activity_exchange_gift=0x7f030008;
    public static final int activity_forgot_pwd=0x7f030009;
    public static final int activity_gold_list=0x7f03000a;
    public static final int activity_image_scan=0x7f03000b;
    public static final int activity_imagecut=0x7f03000c;
    public static final int activity_independent_propaganda=0x7f03000d;
    public static final int activity_integral_sweepstakes=0x7f03000e;
    public static final int activity_latest_coupon=0x7f03000f;
    public static final int activity_login=0x7f030010;
    public static final int activity_logo=0x7f030011;
    /**
     * Worked example: 0x7f030012 splits into package byte 0x7f, type byte 0x03 and entry 0x0012,
     * which is 18, so activity_main is the nineteenth layout, matching its place as the nineteenth
     * field. If one number is edited so that it no longer agrees with the resource table, a lookup
     * either gets another layout or throws Resources.NotFoundException.
     */
    public static final int activity_main=0x7f030012;
    public static final int activity_member_integral=0x7f030013;
    public static final int activity_member_property=0x7f030014;
    public static final int activity_member_recommend=0x7f030015;
    public static final int activity_message_center=0x7f030016;
    public static final int activity_my_e_coupon=0x7f030017;
    public static final int activity_my_ecoupon_advance_search=0x7f030018;
    public static final int activity_my_ecoupon_detail=0x7f030019;
    public static final int activity_my_ecoupon_shop=0x7f03001a;
    public static final int activity_my_order_menu=0x7f03001b;
    public static final int activity_navigation_page=0x7f03001c;
    public static final int activity_nearby_shop=0x7f03001d;
    public static final int activity_nearby_shop_baidu=0x7f03001e;
    public static final int activity_order_cart=0x7f03001f;
    public static final int activity_order_coupon_detail=0x7f030020;
    public static final int activity_order_menu=0x7f030021;
    public static final int activity_order_menu_detail=0x7f030022;
    public static final int activity_order_menu_history=0x7f030023;
    public static final int activity_order_takout_detail=0x7f030024;
    public static final int activity_payment=0x7f030025;
    public static final int activity_payment_manage=0x7f030026;
    public static final int activity_perfect_information=0x7f030027;
    public static final int activity_personal_information=0x7f030028;
    public static final int activity_process_menu=0x7f030029;
    public static final int activity_process_order=0x7f03002a;
    public static final int activity_push_setting=0x7f03002b;
    public static final int activity_queue_list=0x7f03002c;
    public static final int activity_recommend_contact=0x7f03002d;
    public static final int activity_recommend_email=0x7f03002e;
    public static final int activity_recommend_message=0x7f03002f;
    public static final int activity_remind_order=0x7f030030;
    public static final int activity_restaurant_detail=0x7f030031;
    public static final int activity_restaurant_integral=0x7f030032;
    public static final int activity_searrch_result=0x7f030033;
    public static final int activity_service_operation=0x7f030034;
    public static final int activity_setting_edit=0x7f030035;
    public static final int activity_short_comment=0x7f030036;
    public static final int activity_takeout=0x7f030037;
    public static final int activity_update_pwd=0x7f030038;
    public static final int activity_update_tel=0x7f030039;
    public static final int activity_want_order=0x7f03003a;
    /**
     * alipay at 0x3b and alipay_title at 0x3c continue the count directly after
     * activity_want_order at 0x3a. The numbers only mean something in step with the resource
     * table, so code should always refer to the field and never to a copied literal.
     */
    public static final int alipay=0x7f03003b;
    public static final int alipay_title=0x7f03003c;
    /**
     * The fifteen com_facebook_ layouts, 0x3d through 0x4b, share this table and the 0x7f03 prefix
     * with the app's own layouts, so they are read through this class like any other layout.
     */
    public static final int com_facebook_friendpickerfragment=0x7f03003d;
    public static final int com_facebook_login_activity_layout=0x7f03003e;
    public static final int com_facebook_picker_activity_circle_row=0x7f03003f;
    public static final int com_facebook_picker_checkbox=0x7f030040;
    public static final int com_facebook_picker_image=0x7f030041;
    public static final int com_facebook_picker_list_row=0x7f030042;
    public static final int com_facebook_picker_list_section_header=0x7f030043;
    public static final int com_facebook_picker_search_box=0x7f030044;
    public static final int com_facebook_picker_title_bar=0x7f030045;
    public static final int com_facebook_picker_title_bar_stub=0x7f030046;
    public static final int com_facebook_placepickerfragment=0x7f030047;
    public static final int com_facebook_placepickerfragment_list_row=0x7f030048;
    public static final int com_facebook_search_bar_layout=0x7f030049;
    public static final int com_facebook_tooltip_bubble=0x7f03004a;
    public static final int com_facebook_usersettingsfragment=0x7f03004b;
    /**
     * custome_toast_layout takes 0x4c, that is 76, right after com_facebook_usersettingsfragment
     * at 0x4b. The small groups from here to expandable_list_sub_item_table at 0x4f keep the same
     * gap-free numbering.
     */
    public static final int custome_toast_layout=0x7f03004c;
    public static final int dialog_alert=0x7f03004d;
    public static final int expandable_list_item_shop=0x7f03004e;
    public static final int expandable_list_sub_item_table=0x7f03004f;
    /**
     * The fragment_ group spans 0x50 to 0x8d, which is index 80 to 141, for 62 layouts.
     * Near-identical names such as fragment_input_keyword at 0x70 and fragment_input_keywords at
     * 0x71 are separate layouts with separate IDs, so swapping one field for the other loads a
     * different layout without any compile error.
     */
    public static final int fragment_advertise=0x7f030050;
    public static final int fragment_bottom_menu=0x7f030051;
    public static final int fragment_change_address=0x7f030052;
    public static final int fragment_collect=0x7f030053;
    public static final int fragment_collect_restaurant=0x7f030054;
    public static final int fragment_collect_restaurant_dish=0x7f030055;
    public static final int fragment_collect_tab_indicator=0x7f030056;
    public static final int fragment_commentary=0x7f030057;
    public static final int fragment_common_alert=0x7f030058;
    public static final int fragment_counpon_shop_tab_indicator=0x7f030059;
    public static final int fragment_coupon_group=0x7f03005a;
    public static final int fragment_coupon_item=0x7f03005b;
    public static final int fragment_coupon_market=0x7f03005c;
    public static final int fragment_date_picker_detail=0x7f03005d;
    public static final int fragment_dialog_coupon_confirm=0x7f03005e;
    public static final int fragment_dialog_coupon_detail=0x7f03005f;
    public static final int fragment_dialog_coupon_donate=0x7f030060;
    public static final int fragment_dialog_coupon_info=0x7f030061;
    public static final int fragment_dialog_coupon_select_count=0x7f030062;
    public static final int fragment_dialog_coupon_sort=0x7f030063;
    public static final int fragment_dialog_coupon_use=0x7f030064;
    public static final int fragment_dialog_mycoupon_detail=0x7f030065;
    public static final int fragment_dish_single_style=0x7f030066;
    public static final int fragment_dlg_alert=0x7f030067;
    public static final int fragment_dlg_alert_orderd_coupon=0x7f030068;
    public static final int fragment_dlg_alert_orderd_list=0x7f030069;
    public static final int fragment_dlg_alert_queue_orderd_list=0x7f03006a;
    public static final int fragment_dlg_alert_style=0x7f03006b;
    public static final int fragment_dlg_photopicker=0x7f03006c;
    public static final int fragment_global_version_prompt=0x7f03006d;
    public static final int fragment_gridview_progress=0x7f03006e;
    public static final int fragment_histery_status=0x7f03006f;
    public static final int fragment_input_keyword=0x7f030070;
    public static final int fragment_input_keywords=0x7f030071;
    public static final int fragment_introduction=0x7f030072;
    public static final int fragment_landmark_type=0x7f030073;
    public static final int fragment_list_progress=0x7f030074;
    public static final int fragment_main_home_display_ads=0x7f030075;
    public static final int fragment_member=0x7f030076;
    public static final int fragment_member_detail=0x7f030077;
    public static final int fragment_member_info=0x7f030078;
    public static final int fragment_my_coupon=0x7f030079;
    public static final int fragment_my_coupon_content=0x7f03007a;
    public static final int fragment_my_coupon_group=0x7f03007b;
    public static final int fragment_mycoupon_tab_indicator=0x7f03007c;
    public static final int fragment_old_record=0x7f03007d;
    public static final int fragment_order_cart_bottom=0x7f03007e;
    public static final int fragment_order_cart_top=0x7f03007f;
    public static final int fragment_order_menu_list=0x7f030080;
    public static final int fragment_photo_view_show=0x7f030081;
    public static final int fragment_photos=0x7f030082;
    public static final int fragment_restaurant_coupon=0x7f030083;
    public static final int fragment_restaurant_coupon_container=0x7f030084;
    public static final int fragment_restaurant_group=0x7f030085;
    public static final int fragment_restaurant_tab_indicator=0x7f030086;
    public static final int fragment_restaurants_tab_indicator=0x7f030087;
    public static final int fragment_setting=0x7f030088;
    public static final int fragment_shop_type=0x7f030089;
    public static final int fragment_shopping_cart=0x7f03008a;
    public static final int fragment_takout_tab_indicator=0x7f03008b;
    public static final int fragment_unfinished_record=0x7f03008c;
    public static final int fragment_web_map=0x7f03008d;
    /**
     * header_item, item_center_info and item_gold_list take 0x8e to 0x90 and sit between the
     * fragment_ and layout_ groups.
     */
    public static final int header_item=0x7f03008e;
    public static final int item_center_info=0x7f03008f;
    public static final int item_gold_list=0x7f030090;
    /**
     * The layout_ group runs from 0x91 to 0xa1, that is 145 to 161, for 17 layouts.
     */
    public static final int layout_corver=0x7f030091;
    public static final int layout_display_advert_item=0x7f030092;
    public static final int layout_globle_right_menu=0x7f030093;
    public static final int layout_gps_prompt=0x7f030094;
    public static final int layout_home_bottom_menu=0x7f030095;
    public static final int layout_home_left_menu=0x7f030096;
    public static final int layout_loading_status=0x7f030097;
    public static final int layout_loadinit_data=0x7f030098;
    public static final int layout_location_pop=0x7f030099;
    public static final int layout_navigation_item=0x7f03009a;
    public static final int layout_overall_menu_show=0x7f03009b;
    public static final int layout_system_dialog_layout=0x7f03009c;
    public static final int layout_system_location_windows=0x7f03009d;
    public static final int layout_system_notify_windows=0x7f03009e;
    public static final int layout_top_title=0x7f03009f;
    public static final int layout_update=0x7f0300a0;
    public static final int layout_view_line=0x7f0300a1;
    /**
     * The linear_item_ and list_ layouts fill 0xa2 to 0xd5. Names that differ only by a suffix,
     * such as list_item_ordering_gride_01, _02 and _03 at 0xc2, 0xc3 and 0xc4, each have their own
     * entry and are not interchangeable.
     */
    public static final int linear_item_address=0x7f0300a2;
    public static final int linear_item_city=0x7f0300a3;
    public static final int list_collect_dish_item=0x7f0300a4;
    public static final int list_item_choose_addresss=0x7f0300a5;
    public static final int list_item_city=0x7f0300a6;
    public static final int list_item_collect_item=0x7f0300a7;
    public static final int list_item_comment=0x7f0300a8;
    public static final int list_item_comment_add_image=0x7f0300a9;
    public static final int list_item_contact=0x7f0300aa;
    public static final int list_item_coupon_shop_item=0x7f0300ab;
    public static final int list_item_global_menu_child=0x7f0300ac;
    public static final int list_item_global_menu_group=0x7f0300ad;
    public static final int list_item_history_status=0x7f0300ae;
    public static final int list_item_hotel_integral=0x7f0300af;
    public static final int list_item_integral=0x7f0300b0;
    public static final int list_item_latest_coupon_detail=0x7f0300b1;
    public static final int list_item_latest_coupon_detail_item=0x7f0300b2;
    public static final int list_item_latest_coupon_detail_text_item=0x7f0300b3;
    public static final int list_item_latest_coupon_item=0x7f0300b4;
    public static final int list_item_mycoupon_item=0x7f0300b5;
    public static final int list_item_old_rercord=0x7f0300b6;
    public static final int list_item_order_cart=0x7f0300b7;
    public static final int list_item_order_menu=0x7f0300b8;
    public static final int list_item_order_menu_history=0x7f0300b9;
    public static final int list_item_order_multiple_style=0x7f0300ba;
    public static final int list_item_order_package=0x7f0300bb;
    public static final int list_item_ordered=0x7f0300bc;
    public static final int list_item_ordered_callserver=0x7f0300bd;
    public static final int list_item_ordered_coupon_item=0x7f0300be;
    public static final int list_item_ordered_item=0x7f0300bf;
    public static final int list_item_ordered_queue=0x7f0300c0;
    public static final int list_item_ordered_takefree=0x7f0300c1;
    public static final int list_item_ordering_gride_01=0x7f0300c2;
    public static final int list_item_ordering_gride_02=0x7f0300c3;
    public static final int list_item_ordering_gride_03=0x7f0300c4;
    public static final int list_item_ordering_list=0x7f0300c5;
    public static final int list_item_ordermenu_item=0x7f0300c6;
    public static final int list_item_pay_methed=0x7f0300c7;
    public static final int list_item_push_setting=0x7f0300c8;
    public static final int list_item_queue=0x7f0300c9;
    public static final int list_item_remark=0x7f0300ca;
    public static final int list_item_remark_picker=0x7f0300cb;
    public static final int list_item_search_item=0x7f0300cc;
    public static final int list_item_shop_coupon_item=0x7f0300cd;
    public static final int list_item_shop_item=0x7f0300ce;
    public static final int list_item_shop_photo=0x7f0300cf;
    public static final int list_item_takout_left_menu=0x7f0300d0;
    public static final int list_item_takout_no_pic=0x7f0300d1;
    public static final int list_item_takout_normal=0x7f0300d2;
    public static final int list_item_view_dishes_package=0x7f0300d3;
    public static final int list_remain_oreder_status_item=0x7f0300d4;
    public static final int list_tem_t9=0x7f0300d5;
    public static final int listfragment_util_view=0x7f0300d6;
    public static final int load_more_footer=0x7f0300d7;
    public static final int number_picker_with_selector_wheel=0x7f0300d8;
    /**
     * The three pull_to_refresh_header layouts, at 0xd9, 0xda and 0xdb, are distinct entries
     * despite their shared stem, so each caller picks one by its exact field.
     */
    public static final int pull_to_refresh_header=0x7f0300d9;
    public static final int pull_to_refresh_header_horizontal=0x7f0300da;
    public static final int pull_to_refresh_header_vertical=0x7f0300db;
    public static final int recommend_activity=0x7f0300dc;
    public static final int sample_act=0x7f0300dd;
    public static final int sample_item=0x7f0300de;
    public static final int sample_pull_to_refresh_act=0x7f0300df;
    /**
     * test closes the table at 0x7f0300e0, entry 224. Counting from entry 0, that makes 225
     * layouts, the same as the number of fields.
     */
    public static final int test=0x7f0300e0;
  }

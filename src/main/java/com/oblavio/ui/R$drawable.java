/*
 * Declares a table of named int constants that other code reads as fixed identifiers; nothing here
 * runs, and there is no mutable state to share or order of calls to respect. Every value has the
 * same upper half, 0x7f02, while the lower half counts up by one in the order the names are
 * listed, from 0x0000 to 0x0239, apart from eleven entries that sit after that run at 0x023a
 * through 0x0244. Each field is a static final int with a constant initializer, so Java copies its
 * value into every class that refers to it at compile time, and editing a value here does not
 * reach already compiled callers until they are rebuilt. No two fields share a value, so any value
 * maps back to exactly one name.
 */
package com.oblavio.ui;

/**
 * A final class holding only static constants, so there is no instance state and nothing to
 * initialize in any order. With no constructor written, Java supplies a default public one, but an
 * instance would carry no fields. Source code names it as R$drawable followed by the field name,
 * for example R$drawable.arrow. Since every initializer is a constant expression, each field may
 * also appear as a case label in a switch on an int.
 */
public final class R$drawable {
    /**
     * Start of the main run, whose lower half begins at 0x0000 and rises by one per listed entry.
     * Example: arrow, two entries below, is 0x7f020002, which is this value plus 2. Inserting a
     * new name in the middle of the run while keeping it contiguous would shift the value of every
     * later entry, so any stored copy of an old value would then point at a different name.
     */
    public static final int actionbar_text_color = 0x7f020000;
    /**
     * The digits in this name are part of the identifier and have no effect on its value, which is
     * simply the next step in the run, 0x7f020001.
     */
    public static final int ad_button_015_refresh_down_arrow = 0x7f020001;
    public static final int arrow = 0x7f020002;
    /**
     * The three rounded background entries, bottom, middle and top, are consecutive, 0x7f020003 to
     * 0x7f020005. Each is a separate constant, and nothing in this table links them to one another
     * except the shared prefix of their names.
     */
    public static final int background_view_rounded_bottom = 0x7f020003;
    public static final int background_view_rounded_middle = 0x7f020004;
    public static final int background_view_rounded_top = 0x7f020005;
    public static final int bg_progress_loading = 0x7f020006;
    public static final int bg_tv_call_service_table = 0x7f020007;
    public static final int btn_advance_search_ok = 0x7f020008;
    public static final int btn_back = 0x7f020009;
    public static final int btn_back_coupon = 0x7f02000a;
    public static final int btn_col_member = 0x7f02000b;
    public static final int btn_commment_photo = 0x7f02000c;
    public static final int btn_common_signin = 0x7f02000d;
    /**
     * The small normal and pressed entries differ by one, 0x7f02000e and 0x7f02000f, only because
     * they are neighbours in the listing. Their values do not encode any pairing between the two.
     */
    public static final int btn_default_small_normal = 0x7f02000e;
    public static final int btn_default_small_pressed = 0x7f02000f;
    public static final int btn_events_rest = 0x7f020010;
    public static final int btn_facebook_signin = 0x7f020011;
    public static final int btn_history_flag = 0x7f020012;
    public static final int btn_item_menu = 0x7f020013;
    public static final int btn_left_comment = 0x7f020014;
    /**
     * Three distinct constants share the stem btn_main_advert_show: the bare name, the name with a
     * trailing underscore, and the name with _en appended, valued 0x7f020015, 0x7f020016 and
     * 0x7f020017. The trailing underscore alone is enough to make a different field with a
     * different value, so a reference has to match the name character for character.
     */
    public static final int btn_main_advert_show = 0x7f020015;
    public static final int btn_main_advert_show_ = 0x7f020016;
    public static final int btn_main_advert_show_en = 0x7f020017;
    public static final int btn_navigation_hide = 0x7f020018;
    public static final int btn_order_member = 0x7f020019;
    public static final int btn_order_menu = 0x7f02001a;
    public static final int btn_qq_signin = 0x7f02001b;
    public static final int btn_restanrant_advance = 0x7f02001c;
    public static final int btn_restanrant_random = 0x7f02001d;
    public static final int btn_restaurant_menu = 0x7f02001e;
    public static final int btn_restaurant_order = 0x7f02001f;
    /**
     * Compare with btn_restaurants_tab_indicator two entries down: the names differ by a single
     * letter and the values differ by two, 0x7f020020 here against 0x7f020022. Swapping one for
     * the other still compiles, because both are valid ints.
     */
    public static final int btn_restaurant_tab_indicator = 0x7f020020;
    public static final int btn_restaurant_takeout = 0x7f020021;
    public static final int btn_restaurants_tab_indicator = 0x7f020022;
    public static final int btn_rich_member = 0x7f020023;
    public static final int btn_service_checkout = 0x7f020024;
    public static final int btn_service_food = 0x7f020025;
    public static final int btn_service_other = 0x7f020026;
    public static final int btn_service_refresh = 0x7f020027;
    public static final int btn_service_water = 0x7f020028;
    public static final int btn_shop_carry = 0x7f020029;
    public static final int btn_shop_order = 0x7f02002a;
    public static final int btn_shop_take_self = 0x7f02002b;
    public static final int btn_show_btn = 0x7f02002c;
    public static final int btn_show_coupon = 0x7f02002d;
    public static final int btn_sina_signin = 0x7f02002e;
    public static final int btn_switch_normal = 0x7f02002f;
    public static final int btn_switch_select = 0x7f020030;
    /**
     * The bottom menu entries 01 to 06 hold consecutive values, 0x7f020031 to 0x7f020036, so
     * menu01 plus 5 equals menu06 as the table stands. That arithmetic holds only while no entry
     * is inserted between them and their relative order stays the same.
     */
    public static final int btn_tabbar_bottom_menu01 = 0x7f020031;
    public static final int btn_tabbar_bottom_menu02 = 0x7f020032;
    public static final int btn_tabbar_bottom_menu03 = 0x7f020033;
    public static final int btn_tabbar_bottom_menu04 = 0x7f020034;
    public static final int btn_tabbar_bottom_menu05 = 0x7f020035;
    public static final int btn_tabbar_bottom_menu06 = 0x7f020036;
    /**
     * The left menu entries 01 to 05 continue straight on from bottom menu06: 0x7f020036 plus 1 is
     * 0x7f020037. Adding an offset past the end of one numbered group therefore lands on an entry
     * of a different group rather than on a value outside the table.
     */
    public static final int btn_tabbar_left_menu01 = 0x7f020037;
    public static final int btn_tabbar_left_menu02 = 0x7f020038;
    public static final int btn_tabbar_left_menu03 = 0x7f020039;
    public static final int btn_tabbar_left_menu04 = 0x7f02003a;
    public static final int btn_tabbar_left_menu05 = 0x7f02003b;
    public static final int btn_takeout_count = 0x7f02003c;
    public static final int btn_takeout_order_menu = 0x7f02003d;
    public static final int btn_twitter_signin = 0x7f02003e;
    public static final int btn_want_order_info = 0x7f02003f;
    public static final int button_color_bg_search = 0x7f020040;
    public static final int col_member_normal = 0x7f020041;
    public static final int col_member_selected = 0x7f020042;
    /**
     * First of eight color_ entries whose values, 0x7f02023a to 0x7f020241, sit after the end of
     * the main run instead of between their neighbours. col_member_selected just above is
     * 0x7f020042 and the next entry after this group is 0x7f020043, so for these names, listing
     * order and value order do not match.
     */
    public static final int color_all_text_ = 0x7f02023a;
    /**
     * The backgroud spelling is part of the field name and must be reproduced exactly in any
     * reference. Its value, 0x7f02023b, is one above color_all_text_ inside the separate block.
     */
    public static final int color_backgroud_01 = 0x7f02023b;
    public static final int color_backgroud_02 = 0x7f02023c;
    /**
     * color_background and color_background_ are separate constants, 0x7f02023d and 0x7f02023e,
     * distinguished only by the trailing underscore.
     */
    public static final int color_background = 0x7f02023d;
    public static final int color_background_ = 0x7f02023e;
    public static final int color_gray = 0x7f02023f;
    public static final int color_subtitle = 0x7f020240;
    /**
     * Last of the eight color_ entries in the separate block, at 0x7f020241. The block therefore
     * spans 0x23a to 0x241 in the lower half, which is eight values for eight names, one value
     * each.
     */
    public static final int color_transparent = 0x7f020241;
    /**
     * The main run resumes here at 0x7f020043, exactly one above col_member_selected. This shows
     * that the eight color_ entries were skipped by the run rather than given values inside it.
     */
    public static final int com_facebook_button_blue = 0x7f020043;
    public static final int com_facebook_button_blue_focused = 0x7f020044;
    public static final int com_facebook_button_blue_normal = 0x7f020045;
    public static final int com_facebook_button_blue_pressed = 0x7f020046;
    public static final int com_facebook_button_check = 0x7f020047;
    public static final int com_facebook_button_check_off = 0x7f020048;
    public static final int com_facebook_button_check_on = 0x7f020049;
    public static final int com_facebook_button_grey_focused = 0x7f02004a;
    public static final int com_facebook_button_grey_normal = 0x7f02004b;
    public static final int com_facebook_button_grey_pressed = 0x7f02004c;
    public static final int com_facebook_close = 0x7f02004d;
    public static final int com_facebook_inverse_icon = 0x7f02004e;
    public static final int com_facebook_list_divider = 0x7f02004f;
    public static final int com_facebook_list_section_header_background = 0x7f020050;
    public static final int com_facebook_loginbutton_silver = 0x7f020051;
    public static final int com_facebook_logo = 0x7f020052;
    /**
     * Another entry outside the main run, valued 0x7f020242. It sits just past the color_ block,
     * while its listed neighbours are 0x7f020052 and 0x7f020053, which are consecutive with each
     * other.
     */
    public static final int com_facebook_picker_default_separator_color = 0x7f020242;
    /**
     * The run picks up at 0x7f020053, directly after the entry two lines above at 0x7f020052,
     * skipping the separator-color entry in between.
     */
    public static final int com_facebook_picker_item_background = 0x7f020053;
    public static final int com_facebook_picker_list_focused = 0x7f020054;
    public static final int com_facebook_picker_list_longpressed = 0x7f020055;
    public static final int com_facebook_picker_list_pressed = 0x7f020056;
    public static final int com_facebook_picker_list_selector = 0x7f020057;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f020058;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f020059;
    public static final int com_facebook_picker_magnifier = 0x7f02005a;
    public static final int com_facebook_picker_top_button = 0x7f02005b;
    public static final int com_facebook_place_default_icon = 0x7f02005c;
    public static final int com_facebook_profile_default_icon = 0x7f02005d;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f02005e;
    public static final int com_facebook_profile_picture_blank_square = 0x7f02005f;
    public static final int com_facebook_tooltip_black_background = 0x7f020060;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f020061;
    public static final int com_facebook_tooltip_black_topnub = 0x7f020062;
    public static final int com_facebook_tooltip_black_xout = 0x7f020063;
    public static final int com_facebook_tooltip_blue_background = 0x7f020064;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020065;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f020066;
    public static final int com_facebook_tooltip_blue_xout = 0x7f020067;
    public static final int com_facebook_top_background = 0x7f020068;
    public static final int com_facebook_top_button = 0x7f020069;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02006a;
    public static final int com_sina_weibo_sdk_button_blue = 0x7f02006b;
    public static final int com_sina_weibo_sdk_button_grey = 0x7f02006c;
    public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f02006d;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f02006e;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f02006f;
    /**
     * The common_ entries fill 0x7f020070 to 0x7f02008b. The icon and text sign-in groups each
     * list dark, light, disabled, focus, normal and pressed variants as separate constants, and
     * the icon group also has normal and selected forms with no dark or light suffix, which the
     * text group lacks.
     */
    public static final int common_full_open_on_phone = 0x7f020070;
    public static final int common_ic_googleplayservices = 0x7f020071;
    /**
     * Twelve icon variants run from here to the end of the icon group, 0x7f020072 to 0x7f02007f,
     * and fourteen text variants follow at 0x7f020080 to 0x7f02008b. Each variant is its own
     * constant, so code that wants, say, the focused light form has to name that field directly.
     */
    public static final int common_signin_btn_icon_dark = 0x7f020072;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020073;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020074;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020075;
    public static final int common_signin_btn_icon_disabled_light = 0x7f020076;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020077;
    public static final int common_signin_btn_icon_focus_light = 0x7f020078;
    public static final int common_signin_btn_icon_light = 0x7f020079;
    public static final int common_signin_btn_icon_normal = 0x7f02007a;
    public static final int common_signin_btn_icon_normal_dark = 0x7f02007b;
    public static final int common_signin_btn_icon_normal_light = 0x7f02007c;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f02007d;
    public static final int common_signin_btn_icon_pressed_light = 0x7f02007e;
    public static final int common_signin_btn_icon_selected = 0x7f02007f;
    public static final int common_signin_btn_text_dark = 0x7f020080;
    public static final int common_signin_btn_text_disabled_dark = 0x7f020081;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020082;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f020083;
    public static final int common_signin_btn_text_disabled_light = 0x7f020084;
    public static final int common_signin_btn_text_focus_dark = 0x7f020085;
    public static final int common_signin_btn_text_focus_light = 0x7f020086;
    public static final int common_signin_btn_text_light = 0x7f020087;
    public static final int common_signin_btn_text_normal_dark = 0x7f020088;
    public static final int common_signin_btn_text_normal_light = 0x7f020089;
    public static final int common_signin_btn_text_pressed_dark = 0x7f02008a;
    public static final int common_signin_btn_text_pressed_light = 0x7f02008b;
    public static final int coupon_sample = 0x7f02008c;
    public static final int custom_checkbox_navigation6_normal = 0x7f02008d;
    public static final int custom_checkbox_navigation6_selected = 0x7f02008e;
    public static final int custom_checkbox_navigation_normal = 0x7f02008f;
    public static final int custom_checkbox_navigation_selected = 0x7f020090;
    public static final int custom_checkbox_nopress = 0x7f020091;
    public static final int custom_checkbox_package_normal = 0x7f020092;
    public static final int custom_checkbox_package_selected = 0x7f020093;
    public static final int custom_checkbox_package_uncheck = 0x7f020094;
    public static final int custom_checkbox_press = 0x7f020095;
    /**
     * The seven numbered checkbox styles are consecutive, 0x7f020096 to 0x7f02009c. Style n
     * therefore equals style01 plus n minus 1, so style05 is 0x96 plus 4, or 0x7f02009a, for as
     * long as the order is kept.
     */
    public static final int custom_checkbox_style01 = 0x7f020096;
    public static final int custom_checkbox_style02 = 0x7f020097;
    public static final int custom_checkbox_style03 = 0x7f020098;
    public static final int custom_checkbox_style04 = 0x7f020099;
    public static final int custom_checkbox_style05 = 0x7f02009a;
    public static final int custom_checkbox_style06 = 0x7f02009b;
    public static final int custom_checkbox_style07 = 0x7f02009c;
    /**
     * The value 0x7f02009d follows straight on from custom_checkbox_style07. The type of entry a
     * name suggests does not change how values are assigned, which is by listing order alone.
     */
    public static final int custom_ratingbar_style01 = 0x7f02009d;
    public static final int custom_tab_indicator = 0x7f02009e;
    public static final int custom_tab_indicator_divider = 0x7f02009f;
    public static final int default_ptr_flip = 0x7f0200a0;
    public static final int default_ptr_rotate = 0x7f0200a1;
    public static final int delete_bg = 0x7f0200a2;
    public static final int delete_no_press = 0x7f0200a3;
    public static final int delete_press = 0x7f0200a4;
    public static final int dialog_bg_click = 0x7f0200a5;
    public static final int dialog_bg_normal = 0x7f0200a6;
    public static final int dialog_button_colorlist = 0x7f0200a7;
    public static final int dialog_button_submit = 0x7f0200a8;
    public static final int dialog_cut_line = 0x7f0200a9;
    public static final int dialog_split_h = 0x7f0200aa;
    public static final int dialog_split_v = 0x7f0200ab;
    public static final int dishes_item_button_color_bg = 0x7f0200ac;
    public static final int dlg_btn_def_selector = 0x7f0200ad;
    public static final int filled_box = 0x7f0200ae;
    public static final int gray_all_divider = 0x7f0200af;
    public static final int gray_divider = 0x7f0200b0;
    public static final int gray_divider_all_takeout = 0x7f0200b1;
    public static final int gray_half_divider = 0x7f0200b2;
    /**
     * Third entry outside the main run, valued 0x7f020243. gray_half_divider just above is
     * 0x7f0200b2 and ic_add_contact just below is 0x7f0200b3, so the run passes straight over this
     * name.
     */
    public static final int half_transparent_bg = 0x7f020243;
    public static final int ic_add_contact = 0x7f0200b3;
    /**
     * The six advance search icons run from 0x7f0200b4 to 0x7f0200b9, and the arrow entry after
     * them takes 0x7f0200ba. A loop over the numbered icons that ran one step too far would reach
     * the arrow rather than fail.
     */
    public static final int ic_advance_search_01 = 0x7f0200b4;
    public static final int ic_advance_search_02 = 0x7f0200b5;
    public static final int ic_advance_search_03 = 0x7f0200b6;
    public static final int ic_advance_search_04 = 0x7f0200b7;
    public static final int ic_advance_search_05 = 0x7f0200b8;
    public static final int ic_advance_search_06 = 0x7f0200b9;
    public static final int ic_advance_search_arrow = 0x7f0200ba;
    public static final int ic_advance_shop = 0x7f0200bb;
    public static final int ic_advanced_search = 0x7f0200bc;
    public static final int ic_bar_back_normal = 0x7f0200bd;
    public static final int ic_bar_back_selected = 0x7f0200be;
    public static final int ic_bg_default = 0x7f0200bf;
    public static final int ic_bg_translate = 0x7f0200c0;
    public static final int ic_book = 0x7f0200c1;
    public static final int ic_cancl_normal = 0x7f0200c2;
    public static final int ic_check_normal = 0x7f0200c3;
    public static final int ic_check_selected = 0x7f0200c4;
    /**
     * The ic_com_ entries in this stretch come one step after ic_check_selected because names are
     * sorted with the underscore placed before letters. Here ic_com_ is placed ahead of
     * ic_comment. Their values follow the same listing order, 0x7f0200c5 onward.
     */
    public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f0200c5;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f0200c6;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f0200c7;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f0200c8;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f0200c9;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f0200ca;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f0200cb;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f0200cc;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f0200cd;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f0200ce;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f0200cf;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f0200d0;
    public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f0200d1;
    public static final int ic_com_sina_weibo_sdk_logo = 0x7f0200d2;
    public static final int ic_comment_date = 0x7f0200d3;
    public static final int ic_comment_delete = 0x7f0200d4;
    public static final int ic_comment_type_normal = 0x7f0200d5;
    public static final int ic_comment_type_selected = 0x7f0200d6;
    /**
     * ic_commment_photo_, ic_commment_photo_normal and ic_commment_photo_selected are three
     * separate constants, 0x7f0200d7 to 0x7f0200d9. The extra m is part of each name, and it
     * places them after the ic_comment_ entries in listing order.
     */
    public static final int ic_commment_photo_ = 0x7f0200d7;
    public static final int ic_commment_photo_normal = 0x7f0200d8;
    public static final int ic_commment_photo_selected = 0x7f0200d9;
    public static final int ic_coupon_arrow_down = 0x7f0200da;
    public static final int ic_coupon_arrow_up = 0x7f0200db;
    public static final int ic_coupon_example = 0x7f0200dc;
    public static final int ic_coupon_noeffect = 0x7f0200dd;
    public static final int ic_dish_add = 0x7f0200de;
    public static final int ic_dish_arrow_down = 0x7f0200df;
    public static final int ic_dish_arrow_up = 0x7f0200e0;
    public static final int ic_dish_count_bg = 0x7f0200e1;
    public static final int ic_dish_minus = 0x7f0200e2;
    public static final int ic_dish_scan_default = 0x7f0200e3;
    public static final int ic_dish_sold_out = 0x7f0200e4;
    public static final int ic_dish_stop = 0x7f0200e5;
    public static final int ic_dishes_bg_left = 0x7f0200e6;
    /**
     * The trailing underscore is part of this field name, which has no sibling without it in this
     * table. The value is 0x7f0200e7, sitting between the left and right-top entries.
     */
    public static final int ic_dishes_bg_right_buttom_price_ = 0x7f0200e7;
    public static final int ic_dishes_bg_right_top = 0x7f0200e8;
    public static final int ic_dishes_bg_right_top2 = 0x7f0200e9;
    public static final int ic_dishes_item_bg = 0x7f0200ea;
    public static final int ic_dlg_alter_style = 0x7f0200eb;
    public static final int ic_email = 0x7f0200ec;
    public static final int ic_events_rest = 0x7f0200ed;
    public static final int ic_events_rest_selected = 0x7f0200ee;
    public static final int ic_facebook = 0x7f0200ef;
    public static final int ic_facebook_selected = 0x7f0200f0;
    public static final int ic_flag_count = 0x7f0200f1;
    public static final int ic_flag_count_narrow = 0x7f0200f2;
    public static final int ic_gift = 0x7f0200f3;
    public static final int ic_highlight = 0x7f0200f4;
    public static final int ic_home = 0x7f0200f5;
    public static final int ic_home_latest_coupon = 0x7f0200f6;
    public static final int ic_home_page = 0x7f0200f7;
    public static final int ic_home_search = 0x7f0200f8;
    public static final int ic_input_keywords = 0x7f0200f9;
    public static final int ic_item_menu_normal = 0x7f0200fa;
    public static final int ic_item_menu_selected = 0x7f0200fb;
    /**
     * Three launcher entries take consecutive values, 0x7f0200fc, 0x7f0200fd and 0x7f0200fe. Any
     * choice between them is made by whichever code refers to them, since nothing in this table
     * selects one.
     */
    public static final int ic_launcher = 0x7f0200fc;
    public static final int ic_launcher_demo = 0x7f0200fd;
    public static final int ic_launcher_test = 0x7f0200fe;
    public static final int ic_location = 0x7f0200ff;
    public static final int ic_logo = 0x7f020100;
    public static final int ic_logo_bg = 0x7f020101;
    /**
     * The three numbered advert images are consecutive, 0x7f020102 to 0x7f020104, and are followed
     * at once by the show variants.
     */
    public static final int ic_main_advert01 = 0x7f020102;
    public static final int ic_main_advert02 = 0x7f020103;
    public static final int ic_main_advert03 = 0x7f020104;
    /**
     * Six show variants follow, normal, normal_ and normal_en, then the matching three selected
     * ones, at 0x7f020105 to 0x7f02010a. Each selected form is therefore three above its normal
     * form, for example 0x105 plus 3 is 0x108. That holds only because the two groups have the
     * same number of suffixes.
     */
    public static final int ic_main_advert_show_normal = 0x7f020105;
    public static final int ic_main_advert_show_normal_ = 0x7f020106;
    public static final int ic_main_advert_show_normal_en = 0x7f020107;
    public static final int ic_main_advert_show_selected = 0x7f020108;
    public static final int ic_main_advert_show_selected_ = 0x7f020109;
    public static final int ic_main_advert_show_selected_en = 0x7f02010a;
    public static final int ic_main_bottom_menu = 0x7f02010b;
    public static final int ic_main_input_keywords = 0x7f02010c;
    public static final int ic_main_left_menu = 0x7f02010d;
    public static final int ic_man = 0x7f02010e;
    public static final int ic_map_bottom_bg = 0x7f02010f;
    public static final int ic_mem_rich_bonus = 0x7f020110;
    public static final int ic_mem_rich_mort = 0x7f020111;
    public static final int ic_mem_rich_ret = 0x7f020112;
    public static final int ic_mem_richcash_nomal = 0x7f020113;
    public static final int ic_member_info = 0x7f020114;
    public static final int ic_member_payment = 0x7f020115;
    public static final int ic_message = 0x7f020116;
    public static final int ic_message_share = 0x7f020117;
    public static final int ic_navigation_bg = 0x7f020118;
    public static final int ic_navigation_hide_normal = 0x7f020119;
    public static final int ic_navigation_hide_selected = 0x7f02011a;
    /**
     * The navigation icons come in numbered groups of four for home, two for order and four for
     * takeout, with values 0x7f02011b to 0x7f020124 in that order. Group sizes differ, so one base
     * plus an index cannot address all of them.
     */
    public static final int ic_navigation_home_01 = 0x7f02011b;
    public static final int ic_navigation_home_02 = 0x7f02011c;
    public static final int ic_navigation_home_03 = 0x7f02011d;
    public static final int ic_navigation_home_04 = 0x7f02011e;
    public static final int ic_navigation_order_01 = 0x7f02011f;
    public static final int ic_navigation_order_02 = 0x7f020120;
    public static final int ic_navigation_takeout_01 = 0x7f020121;
    public static final int ic_navigation_takeout_02 = 0x7f020122;
    public static final int ic_navigation_takeout_03 = 0x7f020123;
    public static final int ic_navigation_takeout_04 = 0x7f020124;
    public static final int ic_normal_icon = 0x7f020125;
    public static final int ic_order_cart_prompt = 0x7f020126;
    /**
     * The four order dish view entries are consecutive, 0x7f020127 to 0x7f02012a. They come
     * straight after ic_order_cart_prompt at 0x7f020126.
     */
    public static final int ic_order_dish_view_01 = 0x7f020127;
    public static final int ic_order_dish_view_02 = 0x7f020128;
    public static final int ic_order_dish_view_03 = 0x7f020129;
    public static final int ic_order_dish_view_04 = 0x7f02012a;
    public static final int ic_order_menu_normal = 0x7f02012b;
    public static final int ic_order_menu_selected = 0x7f02012c;
    public static final int ic_order_pay_methed = 0x7f02012d;
    public static final int ic_order_pay_methed_add = 0x7f02012e;
    public static final int ic_order_pay_methed_delete = 0x7f02012f;
    public static final int ic_order_takeout_point = 0x7f020130;
    public static final int ic_pin = 0x7f020131;
    public static final int ic_plusone_medium_off_client = 0x7f020132;
    public static final int ic_plusone_small_off_client = 0x7f020133;
    public static final int ic_plusone_standard_off_client = 0x7f020134;
    public static final int ic_plusone_tall_off_client = 0x7f020135;
    public static final int ic_qq = 0x7f020136;
    public static final int ic_qq_selected = 0x7f020137;
    public static final int ic_qr_code_bg = 0x7f020138;
    public static final int ic_queue = 0x7f020139;
    public static final int ic_queue_item_current = 0x7f02013a;
    public static final int ic_queue_item_mine = 0x7f02013b;
    /**
     * The remark entries pair each position, center, left, right and single, with normal and
     * selected forms. Each selected value is one above its normal value, for example center normal
     * 0x7f02013c and center selected 0x7f02013d.
     */
    public static final int ic_remark_center_normal = 0x7f02013c;
    public static final int ic_remark_center_selected = 0x7f02013d;
    public static final int ic_remark_left_normal = 0x7f02013e;
    public static final int ic_remark_left_selected = 0x7f02013f;
    public static final int ic_remark_right_normal = 0x7f020140;
    public static final int ic_remark_right_selected = 0x7f020141;
    public static final int ic_remark_single_normal = 0x7f020142;
    public static final int ic_remark_single_selected = 0x7f020143;
    /**
     * The three order status reminders are consecutive, 0x7f020144 to 0x7f020146, numbered 01 to
     * 03 in their names.
     */
    public static final int ic_remind_order_status01 = 0x7f020144;
    public static final int ic_remind_order_status02 = 0x7f020145;
    public static final int ic_remind_order_status03 = 0x7f020146;
    /**
     * The restanrant spelling in these two pairs is part of the field names. Sorting puts them
     * before the ic_restaurant_ entries, because n comes before u at that position.
     */
    public static final int ic_restanrant_advance_normal = 0x7f020147;
    public static final int ic_restanrant_advance_selected = 0x7f020148;
    public static final int ic_restanrant_random_normal = 0x7f020149;
    public static final int ic_restanrant_random_selected = 0x7f02014a;
    public static final int ic_restaurant_loaction = 0x7f02014b;
    public static final int ic_restaurant_menu = 0x7f02014c;
    public static final int ic_restaurant_menu_disable = 0x7f02014d;
    public static final int ic_restaurant_menu_selected = 0x7f02014e;
    public static final int ic_restaurant_order = 0x7f02014f;
    public static final int ic_restaurant_order_selected = 0x7f020150;
    public static final int ic_restaurant_phone = 0x7f020151;
    public static final int ic_restaurant_share = 0x7f020152;
    public static final int ic_restaurant_share_selected = 0x7f020153;
    public static final int ic_restaurant_takeout = 0x7f020154;
    public static final int ic_restaurant_takeout_selected = 0x7f020155;
    public static final int ic_search_btn_done = 0x7f020156;
    public static final int ic_selected_icon = 0x7f020157;
    public static final int ic_serve = 0x7f020158;
    /**
     * Service entries come in blocks per kind: checkout, food, other and water each have disable,
     * normal and pressed. qrcode has one entry and refresh has only normal and pressed, so the
     * kinds do not all sit at the same stride from one another. For example, water disable is
     * 0x7f020165, while checkout disable is 0x7f020159.
     */
    public static final int ic_service_checkout_disable = 0x7f020159;
    public static final int ic_service_checkout_normal = 0x7f02015a;
    public static final int ic_service_checkout_pressed = 0x7f02015b;
    public static final int ic_service_food_disable = 0x7f02015c;
    public static final int ic_service_food_normal = 0x7f02015d;
    public static final int ic_service_food_pressed = 0x7f02015e;
    public static final int ic_service_other_disable = 0x7f02015f;
    public static final int ic_service_other_normal = 0x7f020160;
    public static final int ic_service_other_pressed = 0x7f020161;
    public static final int ic_service_qrcode = 0x7f020162;
    public static final int ic_service_refresh_normal = 0x7f020163;
    public static final int ic_service_refresh_pressed = 0x7f020164;
    public static final int ic_service_water_disable = 0x7f020165;
    public static final int ic_service_water_normal = 0x7f020166;
    public static final int ic_service_water_pressed = 0x7f020167;
    public static final int ic_setting = 0x7f020168;
    public static final int ic_shop = 0x7f020169;
    public static final int ic_shop_carry = 0x7f02016a;
    public static final int ic_shop_carry_disable = 0x7f02016b;
    public static final int ic_shop_close = 0x7f02016c;
    public static final int ic_shop_collect = 0x7f02016d;
    public static final int ic_shop_collected = 0x7f02016e;
    public static final int ic_shop_default_bg = 0x7f02016f;
    public static final int ic_shop_left_comment = 0x7f020170;
    public static final int ic_shop_left_comment_selected = 0x7f020171;
    public static final int ic_shop_left_share = 0x7f020172;
    public static final int ic_shop_open = 0x7f020173;
    public static final int ic_shop_order = 0x7f020174;
    public static final int ic_shop_order_disable = 0x7f020175;
    public static final int ic_shop_pic_default_bg = 0x7f020176;
    public static final int ic_shop_reconmmend = 0x7f020177;
    public static final int ic_shop_take_selt = 0x7f020178;
    public static final int ic_shop_take_selt_disable = 0x7f020179;
    public static final int ic_shopping_cart = 0x7f02017a;
    public static final int ic_show_btn_normal = 0x7f02017b;
    public static final int ic_show_btn_normal_ = 0x7f02017c;
    public static final int ic_show_btn_selected = 0x7f02017d;
    public static final int ic_sinaweibo = 0x7f02017e;
    public static final int ic_sinaweibo_selected = 0x7f02017f;
    public static final int ic_start_normal = 0x7f020180;
    public static final int ic_start_selected = 0x7f020181;
    public static final int ic_tab_coupon_selected = 0x7f020182;
    public static final int ic_tab_restaurant_normal = 0x7f020183;
    public static final int ic_tab_restaurant_selected = 0x7f020184;
    public static final int ic_tab_restaurants_normal = 0x7f020185;
    public static final int ic_tab_restaurants_selected = 0x7f020186;
    /**
     * The bottom tab bar icons interleave normal and selected forms. Menu k normal is 0x7f020187
     * plus 2 times (k minus 1), and its selected form is one higher. Worked example: menu03 normal
     * is 0x187 plus 4, which is 0x7f02018b, and menu03 selected is 0x7f02018c.
     */
    public static final int ic_tabbar_bottom_menu01_normal = 0x7f020187;
    public static final int ic_tabbar_bottom_menu01_selected = 0x7f020188;
    public static final int ic_tabbar_bottom_menu02_normal = 0x7f020189;
    public static final int ic_tabbar_bottom_menu02_selected = 0x7f02018a;
    public static final int ic_tabbar_bottom_menu03_normal = 0x7f02018b;
    public static final int ic_tabbar_bottom_menu03_selected = 0x7f02018c;
    public static final int ic_tabbar_bottom_menu04_normal = 0x7f02018d;
    public static final int ic_tabbar_bottom_menu04_selected = 0x7f02018e;
    public static final int ic_tabbar_bottom_menu05_normal = 0x7f02018f;
    public static final int ic_tabbar_bottom_menu05_selected = 0x7f020190;
    public static final int ic_tabbar_bottom_menu06_normal = 0x7f020191;
    public static final int ic_tabbar_bottom_menu06_selected = 0x7f020192;
    /**
     * The left tab bar icons use the same interleaving from 0x7f020193: menu k normal is that base
     * plus 2 times (k minus 1). menu05 normal is 0x193 plus 8, which is 0x7f02019b, and menu05
     * selected is 0x7f02019c, the last of this group.
     */
    public static final int ic_tabbar_left_menu01_normal = 0x7f020193;
    public static final int ic_tabbar_left_menu01_selected = 0x7f020194;
    public static final int ic_tabbar_left_menu02_normal = 0x7f020195;
    public static final int ic_tabbar_left_menu02_selected = 0x7f020196;
    public static final int ic_tabbar_left_menu03_normal = 0x7f020197;
    public static final int ic_tabbar_left_menu03_selected = 0x7f020198;
    public static final int ic_tabbar_left_menu04_normal = 0x7f020199;
    public static final int ic_tabbar_left_menu04_selected = 0x7f02019a;
    public static final int ic_tabbar_left_menu05_normal = 0x7f02019b;
    public static final int ic_tabbar_left_menu05_selected = 0x7f02019c;
    public static final int ic_take_out = 0x7f02019d;
    public static final int ic_takeout_check = 0x7f02019e;
    public static final int ic_takeout_count = 0x7f02019f;
    public static final int ic_takeout_count_normal = 0x7f0201a0;
    public static final int ic_takeout_count_selected = 0x7f0201a1;
    public static final int ic_takeout_order_menu_normal = 0x7f0201a2;
    public static final int ic_takeout_order_menu_selected = 0x7f0201a3;
    public static final int ic_title_app = 0x7f0201a4;
    public static final int ic_title_app_en = 0x7f0201a5;
    public static final int ic_title_bg = 0x7f0201a6;
    public static final int ic_title_location = 0x7f0201a7;
    public static final int ic_title_search = 0x7f0201a8;
    public static final int ic_top_dividing01 = 0x7f0201a9;
    public static final int ic_translucent_bg = 0x7f0201aa;
    public static final int ic_translucent_bg_01 = 0x7f0201ab;
    public static final int ic_twitter = 0x7f0201ac;
    public static final int ic_twitter_selected = 0x7f0201ad;
    public static final int ic_want_order_info_normal = 0x7f0201ae;
    public static final int ic_want_order_info_selected = 0x7f0201af;
    public static final int ic_wechat = 0x7f0201b0;
    public static final int ic_whatsapp = 0x7f0201b1;
    /**
     * icon_ entries come after every ic_ entry, because the underscore in ic_ is placed before the
     * letter o in the sort. Their values continue the run at 0x7f0201b2.
     */
    public static final int icon_120 = 0x7f0201b2;
    public static final int icon_120_notitle = 0x7f0201b3;
    public static final int icon_loading = 0x7f0201b4;
    public static final int id_order_menu_all_icon_01 = 0x7f0201b5;
    public static final int image_cancl_normal = 0x7f0201b6;
    public static final int image_history_flag_normal = 0x7f0201b7;
    public static final int image_history_flag_selected = 0x7f0201b8;
    public static final int imageviewer_toolbar_background = 0x7f0201b9;
    public static final int indicator_arrow = 0x7f0201ba;
    public static final int indicator_bg_bottom = 0x7f0201bb;
    public static final int indicator_bg_top = 0x7f0201bc;
    /**
     * Dark and light holo variants are listed as adjacent pairs with distinct values, for example
     * 0x7f0201bd and 0x7f0201be. Choosing between them is up to whoever references them.
     */
    public static final int item_background_holo_dark = 0x7f0201bd;
    public static final int item_background_holo_light = 0x7f0201be;
    public static final int line = 0x7f0201bf;
    public static final int list_focused_holo = 0x7f0201c0;
    public static final int list_longpressed_holo = 0x7f0201c1;
    public static final int list_pressed_holo_dark = 0x7f0201c2;
    public static final int list_pressed_holo_light = 0x7f0201c3;
    /**
     * These transition entries are two distinct constants, dark at 0x7f0201c4 and light at
     * 0x7f0201c5, followed by the matching disabled pair.
     */
    public static final int list_selector_background_transition_holo_dark = 0x7f0201c4;
    public static final int list_selector_background_transition_holo_light = 0x7f0201c5;
    public static final int list_selector_disabled_holo_dark = 0x7f0201c6;
    public static final int list_selector_disabled_holo_light = 0x7f0201c7;
    /**
     * listview_button_color_bg and listview_button_color_bg_ are separate fields, 0x7f0201c8 and
     * 0x7f0201c9, told apart only by the trailing underscore.
     */
    public static final int listview_button_color_bg = 0x7f0201c8;
    public static final int listview_button_color_bg_ = 0x7f0201c9;
    public static final int listview_button_gift_bg = 0x7f0201ca;
    public static final int listview_favorates_button_bg_ = 0x7f0201cb;
    public static final int listview_favorates_button_unendablebg = 0x7f0201cc;
    public static final int listview_score_button_bg = 0x7f0201cd;
    public static final int llyt_mycoupon_sort_bg = 0x7f0201ce;
    public static final int map_but_text_color = 0x7f0201cf;
    public static final int menu_group_item_group_bg_new = 0x7f0201d0;
    public static final int navbg_orange = 0x7f0201d1;
    public static final int new_task_menu_bg = 0x7f0201d2;
    /**
     * The menu button normal and selected forms, and the cancel button normal and selected forms,
     * are separate constants at 0x7f0201d3, 0x7f0201d4, 0x7f0201d6 and 0x7f0201d7. The plain
     * button entry sits between the two pairs at 0x7f0201d5.
     */
    public static final int new_task_menu_btn_nomal = 0x7f0201d3;
    public static final int new_task_menu_btn_selected = 0x7f0201d4;
    public static final int new_task_menu_button = 0x7f0201d5;
    public static final int new_task_menu_cancle_btn_nomal = 0x7f0201d6;
    public static final int new_task_menu_cancle_btn_selected = 0x7f0201d7;
    public static final int no_picture = 0x7f0201d8;
    public static final int no_picture_dish = 0x7f0201d9;
    public static final int np_numberpicker_selection_divider = 0x7f0201da;
    public static final int order_member_normal = 0x7f0201db;
    public static final int order_member_selected = 0x7f0201dc;
    public static final int order_menu_divider = 0x7f0201dd;
    public static final int pin = 0x7f0201de;
    public static final int pointer = 0x7f0201df;
    public static final int popup_bg = 0x7f0201e0;
    public static final int popup_bottom_bright_transparent = 0x7f0201e1;
    public static final int popup_top_bright_title = 0x7f0201e2;
    public static final int powered_by_google_dark = 0x7f0201e3;
    public static final int powered_by_google_light = 0x7f0201e4;
    public static final int progress_medium_circle = 0x7f0201e5;
    public static final int pull_to_refresh_progress_loading = 0x7f0201e6;
    public static final int qrcode_scan_line = 0x7f0201e7;
    public static final int rbtn_coupon_tab = 0x7f0201e8;
    public static final int refresh = 0x7f0201e9;
    public static final int refresh_button = 0x7f0201ea;
    public static final int refresh_push = 0x7f0201eb;
    public static final int rich_member_normal = 0x7f0201ec;
    public static final int rich_member_selected = 0x7f0201ed;
    public static final int right_member = 0x7f0201ee;
    public static final int rlyt_mycoupon_sort_bg = 0x7f0201ef;
    public static final int rotate_left = 0x7f0201f0;
    public static final int rotate_right = 0x7f0201f1;
    public static final int rounded_background = 0x7f0201f2;
    public static final int selector_btn_bg = 0x7f0201f3;
    /**
     * The shape_ entries fill 0x7f0201f4 to 0x7f02021d in listing order. Names that differ only by
     * a numeric suffix, such as the bookable item backgrounds at 0x7f0201f5 and 0x7f0201f6, still
     * get separate values.
     */
    public static final int shape_address_bg = 0x7f0201f4;
    public static final int shape_bookable_item_bg = 0x7f0201f5;
    public static final int shape_bookable_item_bg_02 = 0x7f0201f6;
    public static final int shape_bookable_piker_bg = 0x7f0201f7;
    public static final int shape_btn_accept_code_bg = 0x7f0201f8;
    public static final int shape_btn_item_menu = 0x7f0201f9;
    public static final int shape_btn_member = 0x7f0201fa;
    public static final int shape_btn_member_integral = 0x7f0201fb;
    public static final int shape_btn_member_property = 0x7f0201fc;
    public static final int shape_btn_my_ecoupon = 0x7f0201fd;
    public static final int shape_btn_myorder_delete = 0x7f0201fe;
    public static final int shape_btn_record = 0x7f0201ff;
    public static final int shape_btn_remind_order = 0x7f020200;
    public static final int shape_btn_selected = 0x7f020201;
    public static final int shape_call_service_tv_normal = 0x7f020202;
    public static final int shape_call_service_tv_pressed = 0x7f020203;
    public static final int shape_change_area_item_normal = 0x7f020204;
    public static final int shape_change_area_item_selected = 0x7f020205;
    public static final int shape_circle = 0x7f020206;
    public static final int shape_fog4 = 0x7f020207;
    public static final int shape_gift_item = 0x7f020208;
    public static final int shape_global_bg = 0x7f020209;
    public static final int shape_global_version_bg = 0x7f02020a;
    public static final int shape_hotal_topbg = 0x7f02020b;
    public static final int shape_input_bg = 0x7f02020c;
    public static final int shape_input_login_bg = 0x7f02020d;
    public static final int shape_line_solid = 0x7f02020e;
    public static final int shape_order_cart_remark_input = 0x7f02020f;
    /**
     * The input and input_error remark shapes are adjacent, 0x7f02020f and 0x7f020210. Each is
     * still a distinct constant, and nothing here ties the two together.
     */
    public static final int shape_order_cart_remark_input_error = 0x7f020210;
    public static final int shape_oreder_scan_menu_bg = 0x7f020211;
    public static final int shape_recommend_ads_title = 0x7f020212;
    public static final int shape_search_keyworks_input = 0x7f020213;
    public static final int shape_search_keyworks_input_ = 0x7f020214;
    public static final int shape_shop_bg = 0x7f020215;
    public static final int shape_shop_comment_bg = 0x7f020216;
    public static final int shape_shop_item_counpon = 0x7f020217;
    /**
     * The three numbered shop type backgrounds are consecutive, 0x7f020218 to 0x7f02021a. The
     * un-numbered shape_shop_type_bg follows at 0x7f02021b, because the underscore before bg sorts
     * after the digits.
     */
    public static final int shape_shop_type01_bg = 0x7f020218;
    public static final int shape_shop_type02_bg = 0x7f020219;
    public static final int shape_shop_type03_bg = 0x7f02021a;
    public static final int shape_shop_type_bg = 0x7f02021b;
    public static final int shape_tab_indicator_normal = 0x7f02021c;
    public static final int shape_viewpager_indication = 0x7f02021d;
    public static final int tab_indicator_normal = 0x7f02021e;
    public static final int tab_indicator_selected = 0x7f02021f;
    public static final int task_view_menu_cancle_btn = 0x7f020220;
    public static final int text_coupon_tab = 0x7f020221;
    public static final int text_mycoupon_sort = 0x7f020222;
    public static final int title = 0x7f020223;
    public static final int title_background = 0x7f020224;
    public static final int turn_btn = 0x7f020225;
    public static final int turn_btn_active = 0x7f020226;
    public static final int turn_btn_x = 0x7f020227;
    public static final int updating = 0x7f020228;
    public static final int updating_spinner = 0x7f020229;
    /**
     * The seven vpi__ entries, with a double underscore, run from 0x7f02022a to 0x7f020230.
     * Selected and unselected forms each come in focused, plain and pressed variants.
     */
    public static final int vpi__tab_indicator = 0x7f02022a;
    public static final int vpi__tab_selected_focused_holo = 0x7f02022b;
    public static final int vpi__tab_selected_holo = 0x7f02022c;
    public static final int vpi__tab_selected_pressed_holo = 0x7f02022d;
    public static final int vpi__tab_unselected_focused_holo = 0x7f02022e;
    public static final int vpi__tab_unselected_holo = 0x7f02022f;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f020230;
    /**
     * The wheel entries take 0x7f020231 to 0x7f020233, with wheel_val_ distinct from wheel_val
     * only by its trailing underscore.
     */
    public static final int wheel_bg = 0x7f020231;
    public static final int wheel_val = 0x7f020232;
    public static final int wheel_val_ = 0x7f020233;
    /**
     * Last entry outside the main run and the largest value in the table, 0x7f020244. wheel_val_
     * above is 0x7f020233 and white_divider below is 0x7f020234, so the run continues past this
     * name without a gap.
     */
    public static final int white = 0x7f020244;
    public static final int white_divider = 0x7f020234;
    public static final int white_divider_all = 0x7f020235;
    public static final int yellow_listitem_bg = 0x7f020236;
    public static final int yellow_listitem_bg_ = 0x7f020237;
    public static final int zoom_in = 0x7f020238;
    /**
     * Final entry of the main run at 0x7f020239. The run covers the lower values 0x0000 to 0x0239,
     * which is 570 fields, and adding the eleven entries at 0x023a to 0x0244 gives 581 fields,
     * each with its own value.
     */
    public static final int zoom_out = 0x7f020239;
}

/*
 * Maps each style and theme resource name to the int ID that Android's theming and view-styling
 * APIs take, such as a theme given to a dialog or a style applied to a view. Every value carries
 * the prefix 0x7f0d, made of package byte 0x7f and type byte 0x0d, with entries 0x0000 through
 * 0x0058, 89 in all, one per field. Callers only read these constants, so no state or call order
 * is involved.
 */
package com.oblavio.ui;

/**
 * As with the layout IDs, these fields are compile-time constants that are copied into each class
 * reading them, so a class that reads one keeps the old value until it is itself recompiled.
 */
public final class R$style {
    /**
     * ActionBarProgressBar is entry 0. Unlike the layout table, numeric order here does not follow
     * field order at every point.
     */
    public static final int ActionBarProgressBar=0x7f0d0000;
    public static final int ActionBar_=0x7f0d0001;
    public static final int AlertDialog=0x7f0d0002;
    public static final int Animation=0x7f0d0003;
    public static final int Animation_OnMenuTranslate=0x7f0d0004;
    public static final int Animation_OnMenuTranslate01=0x7f0d0005;
    public static final int Animation_OnMenuTranslate_Right=0x7f0d0006;
    public static final int Animation_OnMenuTranslate_bottom=0x7f0d0007;
    public static final int Animation_OnTopTranslate=0x7f0d0008;
    public static final int Animation_Translucent=0x7f0d0009;
    public static final int AppBaseTheme=0x7f0d000a;
    public static final int AppDetail_ContentNote=0x7f0d000b;
    /**
     * Listing order and numeric order diverge here: AppDetail_ContentNote02 is 0x12 although it
     * follows AppDetail_ContentNote at 0x0b, while the six AppDetail_ContentNote_ styles listed
     * after it take 0x0c to 0x11. So a style's ID cannot be worked out from its position; always
     * read the field.
     */
    public static final int AppDetail_ContentNote02=0x7f0d0012;
    public static final int AppDetail_ContentNote_Menu=0x7f0d000c;
    public static final int AppDetail_ContentNote_small=0x7f0d000d;
    public static final int AppDetail_ContentNote_subOrder=0x7f0d000e;
    public static final int AppDetail_ContentNote_subOrder_=0x7f0d000f;
    public static final int AppDetail_ContentNote_userCenter_left=0x7f0d0010;
    public static final int AppDetail_ContentNote_userCenter_right=0x7f0d0011;
    public static final int AppDetail_GridTitle=0x7f0d0013;
    public static final int AppTheme=0x7f0d0014;
    public static final int CustomCirclePageIndicator=0x7f0d0015;
    public static final int CustomTabPageIndicator_=0x7f0d0016;
    public static final int CustomTitlePageIndicator=0x7f0d0017;
    public static final int CustomUnderlinePageIndicator=0x7f0d0018;
    public static final int MyCheckBox=0x7f0d0019;
    public static final int NPWidget=0x7f0d001a;
    public static final int NPWidget_Holo_Light_NumberPicker=0x7f0d001b;
    public static final int NPWidget_Holo_NumberPicker=0x7f0d001c;
    public static final int NPWidget_NumberPicker=0x7f0d001d;
    public static final int NPWidget_Theme_Light=0x7f0d001e;
    public static final int ProgressMedium_circle=0x7f0d001f;
    public static final int ProgressSmall_circle=0x7f0d0020;
    public static final int SampleTheme_Light=0x7f0d0021;
    public static final int StyledIndicators=0x7f0d0022;
    public static final int StyledIndicators_=0x7f0d0023;
    public static final int StyledNoTitleBarIndicators=0x7f0d0024;
    public static final int StyledPullToRefresh=0x7f0d0025;
    public static final int StyledPullToRefresh_=0x7f0d0026;
    public static final int StyledTabPageIndicators=0x7f0d0027;
    public static final int TextAppearance_TabPageIndicator=0x7f0d0028;
    public static final int TextAppearance_TabPageIndicator_=0x7f0d0029;
    public static final int Theme_IAPTheme=0x7f0d002a;
    public static final int Theme_PageIndicatorDefaults=0x7f0d002b;
    public static final int ThemeCustomBootmDialog=0x7f0d002c;
    public static final int ThemeCustomDialog=0x7f0d002d;
    public static final int ThemeCustomDialog01=0x7f0d002e;
    public static final int ThemeCustomDialog02=0x7f0d002f;
    public static final int ThemeCustomDialog_System=0x7f0d0030;
    public static final int ThemeNoBlackDialog=0x7f0d0031;
    public static final int ThemeRightDialog=0x7f0d0032;
    public static final int ThemeTopDialog=0x7f0d0033;
    public static final int WalletFragmentDefaultButtonTextAppearance=0x7f0d0034;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f0d0035;
    public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f0d0036;
    /**
     * WalletFragmentDefaultStyle at 0x37 ends the four Wallet styles, 0x34 to 0x37, and Widget
     * follows at 0x38.
     */
    public static final int WalletFragmentDefaultStyle=0x7f0d0037;
    public static final int Widget=0x7f0d0038;
    public static final int Widget_Buttom_SearchAdvance_Type=0x7f0d0039;
    public static final int Widget_Buttom_home_Type=0x7f0d003a;
    public static final int Widget_Buttom_home_Type01=0x7f0d003b;
    public static final int Widget_Button_AlertDialog=0x7f0d003c;
    public static final int Widget_Button_AlertDialog_=0x7f0d003d;
    public static final int Widget_Button_Ring=0x7f0d003e;
    public static final int Widget_Button_Ring_Bold=0x7f0d003f;
    public static final int Widget_CompoundButton_CheckBox_tab=0x7f0d0040;
    public static final int Widget_CompoundButton_RadioButton_tab=0x7f0d0041;
    public static final int Widget_IconPageIndicator=0x7f0d0042;
    public static final int Widget_RadioButton_orderType=0x7f0d0043;
    public static final int Widget_TabPageIndicator=0x7f0d0044;
    /**
     * The order diverges again: Widget_TabPageIndicator_ is 0x46 though it is listed before
     * Widget_TabPageIndicator_Text at 0x45. Together with Widget_TabPageIndicator at 0x44, the
     * three still fill 0x44 to 0x46 without a gap.
     */
    public static final int Widget_TabPageIndicator_=0x7f0d0046;
    public static final int Widget_TabPageIndicator_Text=0x7f0d0045;
    public static final int Widget_TextView_AlertDialog_Msg=0x7f0d0047;
    public static final int Widget_TextView_AlertDialog_Title=0x7f0d0048;
    public static final int advanceSearch_item=0x7f0d0049;
    /**
     * The Facebook and Sina Weibo login view styles, 0x4a to 0x4d, sit in the app's own 0x7f
     * package alongside its other styles and are read the same way.
     */
    public static final int com_facebook_loginview_default_style=0x7f0d004a;
    public static final int com_facebook_loginview_silver_style=0x7f0d004b;
    public static final int com_sina_weibo_sdk_loginview_default_style=0x7f0d004c;
    public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f0d004d;
    public static final int content_manage_account_text=0x7f0d004e;
    public static final int content_page_large_text_refectory01=0x7f0d004f;
    public static final int content_page_large_text_refectory01_=0x7f0d0050;
    public static final int content_page_large_text_refectory02=0x7f0d0051;
    public static final int content_page_large_text_refectory03=0x7f0d0052;
    public static final int dialog02=0x7f0d0053;
    public static final int pull_loading_progressBar=0x7f0d0054;
    public static final int setting_01=0x7f0d0055;
    public static final int start_Widget_RatingBar=0x7f0d0056;
    public static final int startCheckBox=0x7f0d0057;
    /**
     * tooltip_bubble_text ends the table at 0x58, entry 88, which gives 89 styles counting from 0,
     * one per field.
     */
    public static final int tooltip_bubble_text=0x7f0d0058;
  }

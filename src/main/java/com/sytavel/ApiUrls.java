/*
 * Holds the server endpoint URLs as static strings, all built when the class is first initialized.
 * Most entries add an action name to apiPath, the spy section. The queue and cs entries use their
 * own section paths, and a few entries point straight at other hosts. Every host gets
 * UserPrefs.getNetworkProtocol() as a prefix. Static fields are evaluated only once, at class
 * initialization, so that prefix must already be set before any code touches ApiUrls; a later
 * change never reaches these strings. apiUrl builds any spy endpoint that has no constant here.
 */
package com.sytavel;

import com.sytavel.util.UserPrefs;

public class ApiUrls {
	/**
	 * The prefix is inserted right after the scheme, so "test." gives a host that starts with
	 * test.sd.api, and an empty prefix leaves the bare host. The version is not part of baseUrl,
	 * so each section path below appends "5.3/" itself.
	 */
	public static final String baseUrl = "http://"
			+ UserPrefs.getNetworkProtocol() + "sd.api.foodguide.example/mobile_v";
	/**
	 * Ends with a slash, so each constant below only appends an action name. For example, mainUrl
	 * is baseUrl plus "5.3/spy/main".
	 */
	private static final String apiPath = baseUrl + "5.3/spy/";

	public static final String mainUrl = apiPath + "main";

	/**
	 * This entry and the other full-host entries skip apiPath and name a different host, but they
	 * still carry the same environment prefix, read at the same moment.
	 */
	public static final String langUrl = "http://"
			+ UserPrefs.getNetworkProtocol() + "m.foodguide.example/01/Auto/lang";

	public static final String langDataUrl = "http://"
			+ UserPrefs.getNetworkProtocol() + "m.foodguide.example/01/Auto/langData";

	public static final String uploadUrl = apiPath + "upload";

	public static final String orderLastStatusUrl = apiPath
			+ "orderLastStatus";

	public static final String loginUrl = apiPath + "login";

	public static final String loginOutUrl = apiPath + "loginout";

	public static final String editUserInfoUrl = apiPath + "edituserinfo";

	public static final String userGuideUrl = apiPath + "userguide";

	public static final String aboutUsUrl = apiPath + "aboutus";

	public static final String shopSearchUrl = apiPath + "shopsearch";

	public static final String getTypesUrl = apiPath + "gettypes";

	public static final String shopViewUrl = apiPath + "shopview";

	public static final String commentListUrl = apiPath + "commentlist";

	public static final String delFavoriteUrl = apiPath + "delfavorite";

	public static final String collectClearUrl = apiPath + "collectclear";

	public static final String collectUrl = apiPath + "collect";

	public static final String foodNewsUrl = apiPath + "foodnews";

	public static final String addCommentUrl = apiPath + "addcomment";

	public static final String articleCommentAddUrl = apiPath + "articlecommentadd";

	public static final String articleTypeUrl = apiPath + "articletype";

	public static final String giftUrl = apiPath + "gift";

	public static final String shopBookingUrl = apiPath + "shopbooking";

	public static final String shopBookingAdvertUrl = apiPath
			+ "shopbookingadvert";

	public static final String takeoutStatusUrl = apiPath + "takeoutStatus";

	public static final String articleViewUrl = apiPath + "articleview";
	
	public static final String editPassUrl = apiPath + "editpass";
	
	public static final String feedbackUrl = apiPath + "feedback";
	
	public static final String registerUrl = apiPath + "register";
	
	public static final String smsUrl = apiPath + "Sms";
	
	public static final String getSmsVerifyCodeUrl = apiPath + "getsmsverifycode";
	
	public static final String verifySmsCodeUrl = apiPath + "verifysmscode";
	
	public static final String resetPasswordUrl = apiPath + "resetpassword";
  
	public static final String pwUrl = " http://"
		+ UserPrefs.getNetworkProtocol() + "m.foodguide.example/01/pw/iphone";
	
	public static final String giftOrderCheckUrl = apiPath + "giftordercheck";

	public static final String giftOrderAddUrl = apiPath + "giftorderadd";

	public static final String giftOrderLastInfoUrl = apiPath + "giftorderlastinfo";
	
	public static final String orderFormUrl = apiPath + "orderForm";
	
	public static final String orderSwitchTimeUrl = apiPath + "orderSwitchTime";
	
	public static final String saveOrderUrl = apiPath + "saveorder";
	
	public static final String saveTakeoutUrl = apiPath + "savetakeout";
	
	public static final String orderCartUrl = apiPath + "ordercart";
	
	public static final String cookbookOptionUrl = apiPath + "cookbookOption";
	
	/**
	 * Resolves to the same path as takeoutStatusUrl. removeFavoriteUrl and delFavoriteUrl also
	 * match, as do cartOrderUrl and orderCartUrl. Changing one value in such a pair does not
	 * change the other.
	 */
	public static final String takeoutOrderStatusUrl = apiPath + "takeoutStatus";
	
	public static final String myFavoriteUrl = apiPath + "myfavorite";
	
	public static final String orderViewUpdateUrl = apiPath + "orderViewUpdate";
	
	public static final String orderViewUrl = apiPath + "orderView";
	
	public static final String cancelOrderUrl = apiPath + "cancelorder";
	
	public static final String correctUrl = apiPath + "correct";
	
	public static final String cityListUrl = apiPath + "citylist";
	
	public static final String removeFavoriteUrl = apiPath + "delfavorite";
	
	public static final String landmarkUrl = apiPath + "Landmark";
	
	/**
	 * The string ends with a query parameter name, so callers append the device token value
	 * directly, with no extra separator.
	 */
	public static final String verifyCodeUrl = apiPath + "Verifycode?device_token=";
	
	public static final String orderAddressUrl = apiPath + "Orderaddress";
	
	public static final String couponUrl = apiPath + "Coupon";
	
	public static final String popularizationUrl = "http://" + UserPrefs.getNetworkProtocol() + "www.foodguide.example/popularization/showShops/shopids/";
	
	public static final String checkOrderUrl = apiPath + "Checkorder";
	
	public static final String alipayOkUrl = "http://"
		+ UserPrefs.getNetworkProtocol() + "m.foodguide.example/01/Alipay/ok";

	public static final String cartOrderUrl = apiPath + "ordercart";
	
	public static final String integralUrl = apiPath + "Integral";
	
	public static final String promoteUrl = apiPath + "Promote";
	
	public static final String promoteItemUrl = apiPath + "promote";
	
	public static final String checkPromoteUrl = apiPath + "CheckPromote";
	
	/**
	 * Not final, unlike most entries. This field and queueListUrl can be reassigned at runtime,
	 * and callers get whatever value is current when they read it.
	 */
	public static String shareUrl = apiPath + "share";
	
	public static String downloadUrl = apiPath + "http://"
			+ UserPrefs.getNetworkProtocol() + "www.foodguide.example/download";
	
	
	//queue
	private static final String queueApiPath = baseUrl + "5.3/queue/";
	
	public static String queueListUrl = queueApiPath + "Queuelist";
	
	public static final String saveDishesQueueUrl = queueApiPath + "Savedishes";
	
	/**
	 * Public, so other code can build cs endpoints beyond those listed. It shares baseUrl and the
	 * "5.3" version with the spy and queue paths.
	 */
	public static final String csApiPath = baseUrl + "5.3/cs/";
	
	public static final String messageListUrl = csApiPath + "MessageList";
	
	public static final String saveDishesCsUrl = csApiPath + "Savedishes";
	
	public static final String bindTableUrl = csApiPath + "BindTable";
	
	public static final String unbindTableUrl = csApiPath + "UnbindTable";
	
	public static final String sendMessageUrl = csApiPath + "SendMessage";

	public static final String ecouponUrl = apiPath + "Ecoupon";

	public static final String prizeUrl = apiPath + "Prize";

	public static final String infoCenterUrl = apiPath + "InfoCenter";
	
	public static final String pushInfoUrl = apiPath + "pushInfo";
	
	public static final String mapListUrl = apiPath + "MapList";
	
	/**
	 * Joins apiPath and the action name with no encoding and no checks. apiUrl("main") equals
	 * mainUrl, and a null argument gives a path ending in "null".
	 */
	public static String apiUrl(String method) {
		return apiPath + method;
	}
}

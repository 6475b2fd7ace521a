// Stand-in for the data of the app's server (sd.api.foodguide.example), which can't be had here:
// the state StubServer answers from. Fields are public so a test can change them between calls;
// the classes that go out as JSON carry the field names the app's Gson models read.
package com.sytavel.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {

	/** Host of the image URLs the server hands out; StubServer answers each with a PNG. */
	public static final String IMAGE_HOST = "img.foodguide.example";

	/** The pages of the home screen's advert pager (main info "advertList"). */
	public final List<Advert> adverts = new ArrayList<Advert>();
	/** The popup advert after the splash ("shopAdvertList"; link = shop ids, comma-separated); null = none. */
	public Advert popupAdvert;
	/** The splash logo ("logo"). */
	public Advert logo;
	/** The global menu ("cityAppTree"): sections of items keyed by sortId. */
	public final List<MenuSection> menus = new ArrayList<MenuSection>();
	/** Provinces, their cities and their regions ("cityList"). */
	public final List<Area> provinces = new ArrayList<Area>();
	/** City ids outside the mainland ("OTHER_COUNTRY_CITY"). */
	public final List<String> otherCountryCities = new ArrayList<String>();
	public String hkCityId = "395";
	/** The id of the pay type that is Alipay ("CLIENT_ALIPAY_ID"). */
	public String alipayId = "4";
	public int isPushInfo = 0;
	/** Unread messages, sent in every reply ("messageInfoCount"). */
	public int messageInfoCount = 0;
	/** The app update info; responseStatus 200 = no update. */
	public Update update = new Update();
	/** The choices of the profile pickers ("defaultInfos": sex, education, job, age). */
	public final Map<String, List<InfoItem>> defaultInfos = new LinkedHashMap<String, List<InfoItem>>();
	public final List<Shop> shops = new ArrayList<Shop>();
	/** The registered members; a login hands out a token that names one of them. */
	public final List<User> users = new ArrayList<User>();
	/** The tokens handed out by logins, to their users. */
	public final Map<String, User> tokens = new LinkedHashMap<String, User>();

	/** The search options of getTypesUrl ("ShopTypeData"). */
	public final List<Option> shopTypes = new ArrayList<Option>();
	public final List<Option> cuisines = new ArrayList<Option>();
	public final List<Option> expenses = new ArrayList<Option>();
	public final List<Option> foods = new ArrayList<Option>();
	public final List<Option> themes = new ArrayList<Option>();
	public final List<SortOrder> sortOrders = new ArrayList<SortOrder>();
	/** Landmarks per city id. */
	public final Map<String, List<Landmark>> landmarks = new LinkedHashMap<String, List<Landmark>>();

	/** Each shop's takeout menu (ORDER_MENU), by shop id: categories of dishes with styles, set meals and remarks. */
	public final Map<String, List<Cuisine>> takeoutMenus = new LinkedHashMap<String, List<Cuisine>>();
	/** The pay types a takeout order may use ("paymentType"); alipayId names one of them. */
	public final List<PayType> payTypes = new ArrayList<PayType>();
	/** Coupon codes a takeout order may use, with their value (also those a phone binding claims, dataType savetakeout). */
	public final Map<String, Double> couponCodes = new LinkedHashMap<String, Double>();
	/** The unfinished carts: one per member and shop. */
	public final List<Cart> carts = new ArrayList<Cart>();
	/** The saved takeout orders, oldest first. */
	public final List<TakeoutOrder> takeoutOrders = new ArrayList<TakeoutOrder>();
	/** The favourite dishes of each member, by userID. */
	public final Map<String, List<String>> favouriteDishes = new LinkedHashMap<String, List<String>>();
	public int nextTakeoutId = 1;

	/** The SMS codes sent and not yet used, by mobile. */
	public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** The last SMS the server sent to each mobile (a code, a new password): the phone's inbox. */
	public final Map<String, String> sms = new LinkedHashMap<String, String>();
	/** The code of the captcha image last drawn for each device (device_token). */
	public final Map<String, String> captchas = new LinkedHashMap<String, String>();
	public int lastAddressId = 0;

	/** Every image URL handed out, by path: the colour and size of its placeholder. */
	public final Map<String, Image> images = new LinkedHashMap<String, Image>();

	public ServerState() {
		logo = advert("logo", 0x21B7A4, 360, 600, "", 0, "Food Guide");

		User demo = new User("1001", "demo", "123456", "陳大文");
		demo.mobile = "91234567";
		demo.dataVerify = 1;
		demo.integral = 500;
		demo.number = "M1001";
		users.add(demo);

		shops.add(new Shop("101", "海港茶餐廳", "395"));
		shops.add(new Shop("102", "銅鑼灣粥麵館", "395"));
		shops.add(new Shop("103", "尖沙咀海鮮酒家", "395"));
		shops.add(new Shop("201", "福田點心樓", "77"));

		adverts.add(advert("advert/1", 0xE53935, 640, 280, "101", 4, "海港茶餐廳 外賣自取九折"));
		adverts.add(advert("advert/2", 0x1E88E5, 640, 280, "102", 2, "銅鑼灣粥麵館 新店開張"));
		adverts.add(advert("advert/3", 0x43A047, 640, 280, "103", 6, "尖沙咀海鮮酒家 午市優惠"));
		popupAdvert = advert("popup/1", 0xFB8C00, 300, 400, "101,102", 4, "外賣優惠");

		MenuSection home = section("主頁");
		home.cellArray.add(menuItem(1000, "首頁", "home", 0x546E7A));
		home.cellArray.add(menuItem(1001, "消息中心", "message", 0x8E24AA));
		home.cellArray.add(menuItem(1002, "搜尋", "search", 0x3949AB));
		home.cellArray.add(menuItem(1003, "附近餐廳", "nearby", 0x00897B));
		MenuSection dining = section("餐飲服務");
		dining.cellArray.add(menuItem(2000, "訂座點菜", "shop", 0xE53935));
		dining.cellArray.add(menuItem(2001, "外賣自取", "takeout", 0xFB8C00));
		dining.cellArray.add(menuItem(2002, "電子優惠券", "ecoupon", 0xFDD835));
		dining.cellArray.add(menuItem(2003, "排隊取號", "queue", 0x7CB342));
		dining.cellArray.add(menuItem(2004, "呼叫服務", "callservice", 0x00ACC1));
		dining.cellArray.add(menuItem(2005, "預訂餐桌", "booking", 0x1E88E5));
		dining.cellArray.add(menuItem(2006, "最新優惠", "promotion", 0xD81B60));
		MenuSection member = section("會員");
		member.cellArray.add(menuItem(3000, "會員中心", "member", 0x6D4C41));
		member.cellArray.add(menuItem(3001, "購物車", "cart", 0xF4511E));
		member.cellArray.add(menuItem(3002, "收藏夾", "favorite", 0xC0CA33));
		member.cellArray.add(menuItem(3003, "設定", "setting", 0x757575));

		Area hk = area("33", "香港");
		Area hkCity = area("395", "香港");
		hkCity.next.add(area("3951", "中環"));
		hkCity.next.add(area("3952", "銅鑼灣"));
		hkCity.next.add(area("3953", "尖沙咀"));
		hkCity.next.add(area("3954", "旺角"));
		hk.next.add(hkCity);
		Area gd = area("6", "廣東");
		Area shenzhen = area("77", "深圳");
		shenzhen.next.add(area("771", "福田"));
		shenzhen.next.add(area("772", "羅湖"));
		shenzhen.next.add(area("773", "南山"));
		Area guangzhou = area("76", "廣州");
		guangzhou.next.add(area("761", "天河"));
		guangzhou.next.add(area("762", "越秀"));
		Area dongguan = area("78", "東莞");
		dongguan.next.add(area("781", "莞城"));
		gd.next.add(shenzhen);
		gd.next.add(guangzhou);
		gd.next.add(dongguan);
		provinces.add(hk);
		provinces.add(gd);
		otherCountryCities.add("395");

		update.responseStatus = 200;
		update.appUrl = "http://www.foodguide.example/download/sytavel.apk";
		update.promptMessage = "";

		defaultInfos.put("sex", infoItems("男", "1", "女", "2"));
		defaultInfos.put("education", infoItems("中學", "1", "大專", "2", "大學", "3", "碩士或以上", "4"));
		defaultInfos.put("job", infoItems("學生", "1", "文職", "2", "專業人士", "3", "自僱", "4", "其他", "5"));
		defaultInfos.put("age", infoItems("18歲以下", "1", "18-25歲", "2", "26-35歲", "3", "36-45歲", "4", "46歲以上", "5"));

		shopTypes.add(new Option("1", "茶餐廳"));
		shopTypes.add(new Option("2", "酒家"));
		shopTypes.add(new Option("3", "粥麵店"));
		shopTypes.add(new Option("4", "甜品店"));
		cuisines.add(new Option("11", "粵菜"));
		cuisines.add(new Option("12", "潮州菜"));
		cuisines.add(new Option("13", "西餐"));
		cuisines.add(new Option("14", "日本菜"));
		expenses.add(new Option("21", "$50以下"));
		expenses.add(new Option("22", "$51-100"));
		expenses.add(new Option("23", "$101-200"));
		expenses.add(new Option("24", "$201以上"));
		foods.add(new Option("31", "點心"));
		foods.add(new Option("32", "燒味"));
		foods.add(new Option("33", "海鮮"));
		themes.add(new Option("41", "家庭聚會"));
		themes.add(new Option("42", "商務宴請"));
		themes.add(new Option("43", "情侶約會"));
		sortOrders.add(new SortOrder("recommend", "推薦", 0));
		sortOrders.add(new SortOrder("glatlng", "距離最近", 0));
		sortOrders.add(new SortOrder("comment", "評論最多", 0));
		sortOrders.add(new SortOrder("integral", "積分最高", 1));
		landmarks.put("395", new ArrayList<Landmark>(Arrays.asList(
				landmark("港島", "中環站", "22.2819", "114.1582", "銅鑼灣站", "22.2803", "114.1838"),
				landmark("九龍", "尖沙咀站", "22.2976", "114.1722", "旺角站", "22.3193", "114.1694"))));
		landmarks.put("77", new ArrayList<Landmark>(Arrays.asList(
				landmark("福田", "會展中心", "22.5364", "114.0587", "華強北", "22.5467", "114.0856"),
				landmark("南山", "科技園", "22.5405", "113.9533"))));
		seedMemberData();
		placeAreasAndShops();
		shopDetails();

		Address address = new Address();
		address.aId = String.valueOf(++lastAddressId);
		address.addressCity = "香港";
		address.addressArea = "中環";
		address.addressHouse = "皇后大道中1號";
		address.addressRoom = "";
		address.defaultStatus = 1;
		demo.orderAddress.add(address);
		demo.address = address.toString();
		payTypes.add(new PayType("1", "貨到付款"));
		payTypes.add(new PayType(alipayId, "支付寶"));
		couponCodes.put("HK10", 10.0);
		takeoutMenus.put("101", takeoutMenu("101"));
		takeoutMenus.put("102", takeoutMenu("102"));
		shop("101").telephone = new String[] {"21234567"};
		shop("101").takeoutPromotions.add(new TakeoutPromotion("滿$100送凍檸茶", 100));
	}

	/** A menu: dim sum (plain dishes, one promoted), rice (a dish in two styles) and a set meal with a choice. */
	public List<Cuisine> takeoutMenu(String shopId) {
		List<Cuisine> menu = new ArrayList<Cuisine>();
		Cuisine dimSum = new Cuisine(shopId + "1", "點心");
		dimSum.cookbookRemaks.add(new Remark("少辣"));
		dimSum.cookbookRemaks.add(new Remark("走蔥"));
		dimSum.cookbookList.add(dish(shopId + "11", "蝦餃", 28, 26, 0));
		dimSum.cookbookList.add(dish(shopId + "12", "燒賣", 24, 22, 20));
		menu.add(dimSum);
		Cuisine rice = new Cuisine(shopId + "2", "飯類");
		Dish charSiu = dish(shopId + "21", "叉燒飯", 38, 36, 0);
		charSiu.isMoreStyle = 1;
		charSiu.price.get(0).style = "細";
		charSiu.price.add(price("大", 45, 43, 0));
		rice.cookbookList.add(charSiu);
		menu.add(rice);
		Cuisine sets = new Cuisine(shopId + "3", "套餐");
		Dish set = dish(shopId + "31", "午市套餐", 58, 55, 0);
		set.isPackage = 1;
		set.packfee = 2;
		PackageGroup main = new PackageGroup(shopId + "311", "主菜", 0, 1);
		main.list.add(new SubItem(shopId + "3111", "豉汁排骨飯", 0));
		PackageGroup drink = new PackageGroup(shopId + "312", "飲品", 1, 1);
		drink.list.add(new SubItem(shopId + "3121", "奶茶", 0));
		drink.list.add(new SubItem(shopId + "3122", "凍檸茶", 3));
		set.packageItem.add(main);
		set.packageItem.add(drink);
		sets.cookbookList.add(set);
		menu.add(sets);
		return menu;
	}

	public Dish dish(String id, String name, double price, double price2, double promotePrice) {
		Dish dish = new Dish();
		dish.dishesId = id;
		dish.dishesName = name;
		dish.dishesCode = "A" + id;
		dish.dishesDescription = name;
		dish.picture = image("dish/" + id, 0xA1887F, 320, 240);
		dish.pictureThumb = dish.picture;
		dish.price.add(price("", price, price2, promotePrice));
		return dish;
	}

	static Price price(String style, double price, double price2, double promotePrice) {
		Price p = new Price();
		p.style = style;
		p.price = price;
		p.price2 = price2;
		p.promotePrice = promotePrice;
		return p;
	}

	/** The dish with this id in the shop's menu, or null. */
	public Dish dish(String shopId, String dishId) {
		for (Cuisine cuisine : takeoutMenus.getOrDefault(shopId, new ArrayList<Cuisine>())) {
			for (Dish dish : cuisine.cookbookList) {
				if (dish.dishesId.equals(dishId)) {
					return dish;
				}
			}
		}
		return null;
	}

	/** The member's cart at this shop, or null. */
	public Cart cart(User user, String shopId) {
		for (Cart cart : carts) {
			if (cart.userID.equals(user.userID) && cart.shopId.equals(shopId)) {
				return cart;
			}
		}
		return null;
	}

	public TakeoutOrder takeoutOrder(String orderId) {
		for (TakeoutOrder order : takeoutOrders) {
			if (order.orderId.equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	/** Registers the placeholder image name.png and returns its URL. */
	public String image(String name, int rgb, int width, int height) {
		String path = "/" + name + ".png";
		images.put(path, new Image(rgb, width, height));
		return "http://" + IMAGE_HOST + path;
	}

	/** An advert whose picture is a new placeholder image. */
	public Advert advert(String imageName, int rgb, int width, int height, String link, int advertway, String advName) {
		Advert advert = new Advert();
		advert.picture = image(imageName, rgb, width, height);
		advert.link = link;
		advert.advertway = advertway;
		advert.advName = advName;
		return advert;
	}

	public MenuSection section(String name) {
		MenuSection section = new MenuSection();
		section.sectionName = name;
		menus.add(section);
		return section;
	}

	public MenuItem menuItem(int sortId, String title, String itemKey, int iconRgb) {
		MenuItem item = new MenuItem();
		item.sortId = sortId;
		item.title = title;
		item.titleColor = "#333333";
		item.interName = "";
		item.itemKey = itemKey;
		item.imageUrl = image("menu/" + itemKey, iconRgb, 48, 48);
		return item;
	}

	/** The menu item with this sortId, or null. */
	public MenuItem menuItem(int sortId) {
		for (MenuSection section : menus) {
			for (MenuItem item : section.cellArray) {
				if (item.sortId == sortId) {
					return item;
				}
			}
		}
		return null;
	}

	public Shop shop(String id) {
		for (Shop shop : shops) {
			if (shop.id.equals(id)) {
				return shop;
			}
		}
		return null;
	}

	static Area area(String id, String name) {
		Area area = new Area();
		area.id = id;
		area.name = name;
		return area;
	}

	static List<InfoItem> infoItems(String... titlesAndValues) {
		List<InfoItem> items = new ArrayList<InfoItem>();
		for (int i = 0; i + 1 < titlesAndValues.length; i += 2) {
			InfoItem item = new InfoItem();
			item.infoTitle = titlesAndValues[i];
			item.infoValue = titlesAndValues[i + 1];
			items.add(item);
		}
		return items;
	}

	/** A landmark group with (name, latitude, longitude) triples. */
	static Landmark landmark(String name, String... subs) {
		Landmark landmark = new Landmark();
		landmark.name = name;
		for (int i = 0; i + 2 < subs.length; i += 3) {
			SubLandmark sub = new SubLandmark();
			sub.name = subs[i];
			sub.latitude = subs[i + 1];
			sub.longitude = subs[i + 2];
			landmark.list.add(sub);
		}
		return landmark;
	}

	/** ui.models.AdvertInfo. */
	public static class Advert {
		public String picture;
		public String link;
		public int advertway;
		public String advName;
		public int resouseId;
	}

	/** ui.models.GlobalMenu. */
	public static class MenuSection {
		public String sectionName;
		public List<MenuItem> cellArray = new ArrayList<MenuItem>();
	}

	/** ui.models.GlobalMenuItem. */
	public static class MenuItem {
		public String title;
		public String titleColor;
		public String interName;
		public String itemKey;
		public String imageUrl;
		public int isShowMessagePoint;
		public int sortId;
	}

	/** ui.models.AreaItem. */
	public static class Area {
		@SerializedName("ID") public String id;
		@SerializedName("Name") public String name;
		@SerializedName("Next") public List<Area> next = new ArrayList<Area>();
		// The centre of a region (0 = none), which the geocoders match a fix to
		public transient double latitude;
		public transient double longitude;
	}

	/** ui.models.UpdateModel. */
	public static class Update {
		public int responseStatus;
		public long updateTime;
		public String appUrl;
		public String promptMessage;
	}

	/** ui.models.AccountInfo.InfoItem. */
	public static class InfoItem {
		public String infoTitle;
		public String infoValue;
	}

	/** ui.models.ShopTypes.ShoptypeItem. */
	public static class Option {
		public String sortID;
		public String sortName;

		public Option(String sortID, String sortName) {
			this.sortID = sortID;
			this.sortName = sortName;
		}
	}

	/** ui.models.ShopTypes.CommonType: loginType 0 is shown to guests too. */
	public static class SortOrder {
		public String sortID;
		public String sortName;
		public int loginType;

		public SortOrder(String sortID, String sortName, int loginType) {
			this.sortID = sortID;
			this.sortName = sortName;
			this.loginType = loginType;
		}
	}

	/** ui.models.ShopTypes.LandmarkItem. */
	public static class Landmark {
		public String name;
		public List<SubLandmark> list = new ArrayList<SubLandmark>();
	}

	/** ui.models.SubLandmark. */
	public static class SubLandmark {
		public String name;
		public String latitude;
		public String longitude;
	}

	/** A shop, with what the endpoints read of it. */
	public static class Shop {
		public String id;
		public String name;
		public String cityId;
		public String moneyType = "HK$";
		/** Delivery ("takeout") and pick-up ("takeoutSelf") settings (ui.models.OrderMenuItems.TakeoutInfo). */
		public TakeoutSetting takeout = new TakeoutSetting(50, 15);
		public TakeoutSetting takeoutSelf = new TakeoutSetting(0, 0);
		/** The shop's offers on takeout orders (promoteItemUrl type checkPromote). */
		public List<TakeoutPromotion> takeoutPromotions = new ArrayList<TakeoutPromotion>();

		// What the shop search, the map and CheckPromote read
		public String address;
		public String photo;
		public double latitude;
		public double longitude;
		/** The region (third-level area) it is in. */
		public String regionId;
		/** Option ids of getTypesUrl: shop type, theme, cuisine, expense, foods. */
		public String shopTypeId;
		public String themeId;
		public String cuisineId;
		public String expenseId;
		public List<String> foodIds = new ArrayList<String>();
		/** 1 = the service is offered; the *Open flags: 1 = open now. */
		public int booking, bookingOpen, selfTakeout, selfTakeoutOpen, roomTakeout, roomTakeoutOpen;
		public int isOnline = 1;
		public int isRecommend;
		public int commentCount;
		public int integral;
		public String couponMessage;

		// What shopview, the comment list, photo upload and the booking form read
		public String[] telephone = {};
		public String openTime = "";
		/** The menu pictures (OrderMenu). */
		public List<String> cookbookPictures = new ArrayList<String>();
		/** The stars before any review: taste, environment, service (key "ervice"), health. */
		public Map<String, Integer> baseStars = new LinkedHashMap<String, Integer>();
		/** Photos members uploaded of the shop (type shopPic). */
		public final List<Photo> photos = new ArrayList<Photo>();
		/** Reviews, oldest first. */
		public final List<Comment> comments = new ArrayList<Comment>();
		/** The events of the shop (RestaurantCoupon tab), as LatestCouponInfos.PromoteItem. */
		public final List<Promotion> promotions = new ArrayList<Promotion>();
		/** Booking: the times of a day, the days ahead (from today) and the bookings one time takes. */
		public List<String> bookingTimes = new ArrayList<String>(Arrays.asList("12:00", "13:00", "19:00", "20:00"));
		public int bookingDays = 7;
		public int bookingsPerTime = 5;
		public List<String> bookingInstruction = new ArrayList<String>();

		public Shop(String id, String name, String cityId) {
			this.id = id;
			this.name = name;
			this.cityId = cityId;
		}
	}

	// Shop lists a menu item can name (interName → ApiUrls.apiUrl(interName)), the
	// message for shops not taking orders, the centres of the regions and the shops' facts

	/** Named shop lists by interName: the shop ids, in the list's order. */
	public final Map<String, List<String>> shopLists = new LinkedHashMap<String, List<String>>();
	/** Sent with every shop list ("notOnlineMsg"): shown when a closed takeout shop is tapped. */
	public String notOnlineMsg = "此餐廳暫停外賣服務";

	private void placeAreasAndShops() {
		centre("3951", 22.2819, 114.1582);
		centre("3952", 22.2803, 114.1838);
		centre("3953", 22.2976, 114.1722);
		centre("3954", 22.3193, 114.1694);
		centre("771", 22.5431, 114.0579);
		centre("772", 22.5485, 114.1315);
		centre("773", 22.5329, 113.9305);
		centre("761", 23.1246, 113.3613);
		centre("762", 23.1290, 113.2668);
		centre("781", 23.0430, 113.7510);

		Shop shop = place("101", "中環德輔道中88號", 22.2830, 114.1560, "3951", "1", "41", "11", "22", "31", "32");
		shop.booking = shop.bookingOpen = shop.selfTakeout = shop.selfTakeoutOpen = shop.roomTakeout = shop.roomTakeoutOpen = 1;
		shop.isRecommend = 1;
		shop.commentCount = 12;
		shop.integral = 50;
		shop = place("102", "銅鑼灣駱克道301號", 22.2795, 114.1830, "3952", "3", "43", "11", "21", "31");
		shop.booking = shop.selfTakeout = shop.selfTakeoutOpen = 1;
		shop.couponMessage = "新店開張 全單九折";
		shop.commentCount = 30;
		shop.integral = 20;
		shop = place("103", "尖沙咀廣東道100號", 22.2960, 114.1690, "3953", "2", "42", "12", "24", "33");
		shop.booking = shop.bookingOpen = 1;
		shop.isRecommend = 1;
		shop.commentCount = 5;
		shop.integral = 80;
		shop = place("201", "福田區深南大道6008號", 22.5400, 114.0550, "771", "2", "41", "11", "23", "31");
		shop.booking = shop.bookingOpen = shop.roomTakeout = shop.roomTakeoutOpen = 1;
		shopLists.put("hotShops", new ArrayList<String>(Arrays.asList("103", "101")));
	}

	private void centre(String regionId, double latitude, double longitude) {
		Area region = area(regionId);
		region.latitude = latitude;
		region.longitude = longitude;
	}

	/** Gives the shop its address, place, region and option ids (shop type, theme, cuisine, expense, foods…). */
	public Shop place(String id, String address, double latitude, double longitude, String regionId,
			String shopTypeId, String themeId, String cuisineId, String expenseId, String... foodIds) {
		Shop shop = shop(id);
		shop.address = address;
		shop.latitude = latitude;
		shop.longitude = longitude;
		shop.regionId = regionId;
		shop.shopTypeId = shopTypeId;
		shop.themeId = themeId;
		shop.cuisineId = cuisineId;
		shop.expenseId = expenseId;
		shop.foodIds = new ArrayList<String>(Arrays.asList(foodIds));
		return shop;
	}

	/** The area (province, city or region) with this id, or null. */
	public Area area(String id) {
		for (Area province : provinces) {
			if (province.id.equals(id)) {
				return province;
			}
			for (Area city : province.next) {
				if (city.id.equals(id)) {
					return city;
				}
				for (Area region : city.next) {
					if (region.id.equals(id)) {
						return region;
					}
				}
			}
		}
		return null;
	}

	/** Province, city and region of the region centre nearest the point, within 30 km; null when none is. */
	public Area[] locate(double latitude, double longitude) {
		Area[] found = null;
		double best = 30000;
		for (Area province : provinces) {
			for (Area city : province.next) {
				for (Area region : city.next) {
					double d = distance(latitude, longitude, region.latitude, region.longitude);
					if ((region.latitude != 0 || region.longitude != 0) && d < best) {
						best = d;
						found = new Area[] {province, city, region};
					}
				}
			}
		}
		return found;
	}

	/** Metres between two points (haversine). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The option with this id in the list, or null. */
	public static Option option(List<Option> options, String id) {
		for (Option option : options) {
			if (option.sortID.equals(id)) {
				return option;
			}
		}
		return null;
	}

	/** The name of the option with this id, or "" (a shop's expense, type or cuisine as the app shows it). */
	public static String optionName(List<Option> options, String id) {
		Option option = option(options, id);
		return option == null ? "" : option.sortName;
	}

	/** The member with this account name or mobile, or null. */
	public User user(String account) {
		for (User user : users) {
			if (account != null && (account.equals(user.account) || account.equals(user.mobile))) {
				return user;
			}
		}
		return null;
	}

	/** A member: what ui.models.AccountInfo.Data reads of it, and the password it logs in with. */
	public static class User {
		public String userID;
		public String account;
		public transient String password;
		public String userName;
		public String nickname;
		public String mobile;
		/** 1 or 3: the phone is bound. */
		public int dataVerify;
		public String email;
		public int integral;
		public String OAUTH_TOKEN;
		// The profile (ui.models.AccountInfo.Data)
		public String areaCode;
		public String number;
		public String userLevel = "普通會員";
		public String UserGrade = "普通會員";
		public String userIcon;
		public transient byte[] userIconData;
		public int sex;
		public String education;
		public String job;
		public String age;
		public String address;
		public List<Address> orderAddress = new ArrayList<Address>();
		public transient List<ClaimedCoupon> claimedCoupons = new ArrayList<ClaimedCoupon>();

		// The member centre's account, points, e-coupons, favourites and push opt-in
		/** Points per shop id (integralUrl shopListIntegral); integral is their sum. */
		public transient Map<String, Integer> shopPoints = new LinkedHashMap<String, Integer>();
		/** The point log, newest first (userIntegralLogs, shopIndegralLog). */
		public transient List<PointLog> pointLogs = new ArrayList<PointLog>();
		/** The member's e-coupons (editUserInfoUrl type 1, "ecounps"). */
		public transient List<ECoupon> ecoupons = new ArrayList<ECoupon>();
		/** Favourite shop ids, newest first (myFavoriteUrl listtype 3; collectUrl type shop). */
		public transient List<String> favouriteShops = new ArrayList<String>();
		/** The favourite shops that may send push messages (pushInfoUrl). */
		public transient Set<String> pushShops = new LinkedHashSet<String>();
		/** Lucky-wheel draws used per shop id, and the key of the last wheel handed out per shop. */
		public transient Map<String, Integer> drawsUsed = new LinkedHashMap<String, Integer>();
		public transient Map<String, String> prizeKeys = new LinkedHashMap<String, String>();
		/** The prizes won, by award name. */
		public transient List<String> prizesWon = new ArrayList<String>();
		// The text and link a member shares to recommend the app
		public String shareMessageConnent = "我喺食客指南搵食訂座，你都試下！";
		public String shareMessageURL = "http://www.foodguide.example/app";
		public int guestSex = 1;

		public User(String userID, String account, String password, String userName) {
			this.userID = userID;
			this.account = account;
			this.password = password;
			this.userName = userName;
			this.nickname = userName;
		}
	}

	// Reviews, photos, bookings

	/** Table bookings of every member (myFavoriteUrl listtype 5, orderView, cancelorder). */
	public final List<Booking> bookings = new ArrayList<Booking>();
	/** Pictures uploaded for a review (upload type comment), by the key handed back. */
	public final Map<String, Photo> uploads = new LinkedHashMap<String, Photo>();
	/** The last id handed out to a review, photo or booking. */
	public int lastId = 5000;

	void shopDetails() {
		String[][] details = {
				{"101", "2523-1234"}, {"102", "2890-5678"}, {"103", "2730-9999"}, {"201", "0755-8888 1234"}};
		for (String[] d : details) {
			Shop shop = shop(d[0]);
			shop.telephone = new String[] {d[1]};
			shop.openTime = "11:00-22:00";
			shop.photo = image("shop/" + d[0], 0x8D6E63, 640, 360);
			shop.cookbookPictures.add(image("menu/" + d[0] + "-1", 0xFFCC80, 480, 640));
			shop.cookbookPictures.add(image("menu/" + d[0] + "-2", 0xFFAB91, 480, 640));
			shop.baseStars.put("taste", 4);
			shop.baseStars.put("environment", 3);
			shop.baseStars.put("ervice", 4);
			shop.baseStars.put("health", 3);
			shop.bookingInstruction.add("訂座保留15分鐘");
		}
		shop("102").promotions.add(new Promotion("102", null, 0, "", "").text("新店開張", "全單九折"));
	}

	/** A new id for a review, photo or booking. */
	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** A photo: its small and big picture (a shopCommentPics or review photos entry). */
	public static class Photo {
		public String small;
		public String big;
		/** Its id in a review (UserLastcomment photos; photoIds deletes it). */
		public String photoID;
	}

	/** A review; stars by the keys the app sends (taste, environment, ervice, health). */
	public static class Comment {
		public String id;
		public String userId;
		public String userName;
		public String time;
		public String content;
		public Map<String, Integer> stars = new LinkedHashMap<String, Integer>();
		public List<Photo> photos = new ArrayList<Photo>();
		public int editCount;
		public String editTime;
	}

	/** A table booking as ui.models.MyOrderedInfo reads it. Status 0 waiting, 1 confirmed, 2 cancelled. */
	public static class Booking {
		public String orderId;
		public String shopId;
		public String orderShopName;
		public String orderShopPhoto;
		public String address;
		public String[] telephone;
		public String orderMealTime;
		public String orderAddtime;
		public String orderPeopleNum;
		public String orderGuestName;
		public int orderGuestSex;
		public String orderGuestPhone;
		public int orderType = 1;
		public int orderStatus;
		public String orderStatusString;
		public int reminderStatus;
		public String orderMessage;
		public List<Map<String, String>> logList = new ArrayList<Map<String, String>>();
		public transient String userId;
		public transient boolean deleted;

		/** Sets the status and the text the list shows for it. */
		public void status(int status) {
			orderStatus = status;
			orderStatusString = status == 0 ? "等待餐廳確認" : status == 1 ? "訂座成功" : status == 2 ? "已取消" : "已完成";
		}

		/** Waiting or confirmed: it holds a table and can be cancelled or reminded. */
		public boolean active() {
			return orderStatus == 0 || orderStatus == 1 || orderStatus == 3;
		}
	}

	/** The languages langUrl offers, with the texts langDataUrl hands out (first those of the app's own language.json). */
	public final List<Language> languages = new ArrayList<Language>(Arrays.asList(
			new Language("CHT", "繁體中文", "2"), new Language("CHS", "简体中文", "3"), new Language("ENG", "English", "1")));
	/** The bytes served at update.appUrl: the app's new package. */
	public byte[] appPackage = new byte[48 * 1024];
	{
		new java.util.Random(18).nextBytes(appPackage);
	}
	/** The messages sent through feedbackUrl, oldest first. */
	public final List<Feedback> feedbacks = new ArrayList<Feedback>();

	/** The error reports the app sent (saveLog), oldest first. */
	public final List<String> errorLogs = new ArrayList<String>();
	/** The invitations sent through smsUrl, oldest first. */
	public final List<Invite> invites = new ArrayList<Invite>();

	/** One invitation: who sent it, how ("sms" or "email") and to whom ("areaCode mobile" or the address). */
	public static class Invite {
		public final String userId;
		public final String channel;
		public final String to;

		public Invite(String userId, String channel, String to) {
			this.userId = userId;
			this.channel = channel;
			this.to = to;
		}
	}

	/** The message centre's messages, oldest first; each goes to a device once. */
	public final List<Message> messages = new ArrayList<Message>();

	/** Adds a message for a member (spyUserId; "0" = everyone) and counts it as unread. */
	public Message message(String spyUserId, int pushType, String id, String mainTitle, String subTitle, String time) {
		Message message = new Message();
		message.id = id;
		message.pushType = pushType;
		message.mainTitle = mainTitle;
		message.subTitle = subTitle;
		message.time = time;
		message.spyUserId = spyUserId;
		messages.add(message);
		messageInfoCount++;
		return message;
	}

	/** ui.models.MessageCenterItem: pushType 1 booking, 2 takeout, 3 queue, 4 call service, 5 shop, 6 reward; id names the thing. */
	public static class Message {
		public String id;
		public String mainTitle;
		public int pushType;
		public String subTitle;
		public String time;
		public String spyUserId;
		/** The devices that fetched it. */
		public final transient java.util.Set<String> fetchedBy = new java.util.HashSet<String>();
	}

	public Language language(String code) {
		for (Language language : languages) {
			if (language.code.equals(code)) {
				return language;
			}
		}
		return null;
	}

	/** A language pack: its code (CHT, CHS), name, id, version and texts by key. */
	public static class Language {
		public final String code;
		public final String title;
		public final String langId;
		public String langVersion;
		public final Map<String, String> langData = new LinkedHashMap<String, String>();

		Language(String code, String title, String langId) {
			this.code = code;
			this.title = title;
			this.langId = langId;
			try {
				com.google.gson.JsonObject pack = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
						java.nio.file.Paths.get("src/main/assets/language.json")), "UTF-8")).getAsJsonObject().getAsJsonObject(code);
				langVersion = pack.get("langVersion").getAsString();
				for (Map.Entry<String, com.google.gson.JsonElement> entry : pack.getAsJsonObject("langData").entrySet()) {
					langData.put(entry.getKey(), entry.getValue().getAsString());
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** One message sent from Contact us. */
	public static class Feedback {
		public final String message;
		public final String contact;
		public final String username;

		public Feedback(String message, String contact, String username) {
			this.message = message;
			this.contact = contact;
			this.username = username;
		}
	}

	/** The lucky wheels (prizeUrl) by shop id. */
	public final Map<String, Wheel> wheels = new LinkedHashMap<String, Wheel>();

	private void seedMemberData() {
		User demo = user("demo");
		demo.UserGrade = "金卡會員";
		demo.number = "M1001";
		demo.userIcon = image("avatar/1001", 0x8D6E63, 96, 96);
		demo.shopPoints.put("101", 300);
		demo.shopPoints.put("102", 200);
		demo.pointLogs.add(new PointLog(shop("102"), "+200", "消費積分", "2026-11-20 19:30:00"));
		demo.pointLogs.add(new PointLog(shop("101"), "+300", "消費積分", "2026-11-02 12:15:00"));
		demo.ecoupons.add(new ECoupon("7", "HK$50 現金券", shop("101"), "2026-01-01", "2027-06-30", 0));
		demo.ecoupons.add(new ECoupon("8", "九折優惠券", shop("102"), "2025-01-01", "2025-12-31", 1));
		Wheel harbour = new Wheel(shop("101"), 100, 3, image("wheel/101", 0xFFB300, 300, 300));
		harbour.prizes.add(new Prize("1", "謝謝參與", 50));
		harbour.prizes.add(new Prize("2", "凍檸茶一杯", 30));
		harbour.prizes.add(new Prize("3", "HK$20 現金券", 20));
		wheels.put("101", harbour);
		Wheel congee = new Wheel(shop("102"), 50, 3, image("wheel/102", 0x7CB342, 300, 300));
		congee.prizes.add(new Prize("1", "謝謝參與", 60));
		congee.prizes.add(new Prize("2", "油炸鬼一條", 40));
		wheels.put("102", congee);
	}

	/** ui.models.MemberIntegralItem: one entry of a member's point log. */
	public static class PointLog {
		public String shopID, shopName, action, logType, integral, logTime, typeName;

		public PointLog(Shop shop, String integral, String typeName, String logTime) {
			this.shopID = shop.id;
			this.shopName = shop.name;
			this.integral = integral;
			this.action = integral.startsWith("-") ? "使用" : "獲得";
			this.logType = integral.startsWith("-") ? "2" : "1";
			this.typeName = typeName;
			this.logTime = logTime;
		}
	}

	/** ui.models.OrderMenuItems.EcounpItem: an e-coupon a member holds. */
	public static class ECoupon {
		public String ecounpId, ecounpName, shopName, shopId, pic, onTime, offTime, description;
		public int ecounpStatus, isExpiry, allowUseButton = 1;

		public ECoupon(String id, String name, Shop shop, String onTime, String offTime, int isExpiry) {
			this.ecounpId = id;
			this.ecounpName = name;
			this.shopId = shop.id;
			this.shopName = shop.name;
			this.onTime = onTime;
			this.offTime = offTime;
			this.isExpiry = isExpiry;
			this.description = shop.name + " 外賣自取適用";
		}
	}

	/** A shop's lucky wheel: each draw costs points, a member has so many draws, the prizes have chances in percent. */
	public static class Wheel {
		public final Shop shop;
		public final int cost;
		public final int draws;
		public final String picture;
		public final List<Prize> prizes = new ArrayList<Prize>();

		public Wheel(Shop shop, int cost, int draws, String picture) {
			this.shop = shop;
			this.cost = cost;
			this.draws = draws;
			this.picture = picture;
		}
	}

	/** ui.models.PrizeInfos.Probability. */
	public static class Prize {
		public String sortId;
		public String awardName;
		public float probably;

		public Prize(String sortId, String awardName, float probably) {
			this.sortId = sortId;
			this.awardName = awardName;
			this.probably = probably;
		}
	}

	/** ui.models.AddressItem: a delivery address of a member. */
	public static class Address {
		public String aId;
		public String addressCity;
		public String addressArea;
		public String addressHouse;
		public String addressRoom;
		public int defaultStatus;

		@Override
		public String toString() {
			return addressCity + addressArea + addressHouse + addressRoom;
		}
	}

	/** ui.models.OrderMenuItems.CouponInfo: a coupon a member claimed by binding the phone (dataType savetakeout). */
	public static class ClaimedCoupon {
		public transient String shopid;
		public String couponNumber;
		public double price;
		public int isLogin = 1;
		public String mobile;
		public int couponStatus = 1;
	}

	/** ui.models.OrderMenuItems.OrderMenuItem. */
	public static class Cuisine {
		public String cuisineId;
		public String cuisineName;
		public List<Dish> cookbookList = new ArrayList<Dish>();
		public List<Remark> cookbookRemaks = new ArrayList<Remark>();

		public Cuisine(String cuisineId, String cuisineName) {
			this.cuisineId = cuisineId;
			this.cuisineName = cuisineName;
		}
	}

	/** ui.models.CookbookItem as the menu sends it. */
	public static class Dish {
		public String dishesId;
		public String dishesName;
		public String dishesCode;
		public String dishesDescription;
		public String picture;
		public String pictureThumb;
		public List<Price> price = new ArrayList<Price>();
		public int isMoreStyle;
		public int isPackage;
		public double packfee;
		public int isSoldOut;
		public int isStop;
		public int isCollect;
		public List<PackageGroup> packageItem = new ArrayList<PackageGroup>();
	}

	/** CookbookItem.PriceType: takeout and pick-up price of one style; both modes offered. */
	public static class Price {
		public String style;
		public double price;
		public double price2;
		public double promotePrice;
		public int type = 1;
		public int type2 = 1;
	}

	/** CookbookItem.PackageItem. */
	public static class PackageGroup {
		public String pid;
		public String pname;
		public int isChoose;
		public int chooseNum;
		public List<SubItem> list = new ArrayList<SubItem>();

		public PackageGroup(String pid, String pname, int isChoose, int chooseNum) {
			this.pid = pid;
			this.pname = pname;
			this.isChoose = isChoose;
			this.chooseNum = chooseNum;
		}
	}

	/** CookbookItem.SubMenuItem. */
	public static class SubItem {
		public String sid;
		public String sname;
		public double sprice;

		public SubItem(String sid, String sname, double sprice) {
			this.sid = sid;
			this.sname = sname;
			this.sprice = sprice;
		}
	}

	/** ui.models.CheckedModel: a remark a dish of the category may carry. */
	public static class Remark {
		public String title;

		public Remark(String title) {
			this.title = title;
		}
	}

	/** OrderMenuItems.PaymentType. */
	public static class PayType {
		public String payId;
		public String payName;

		public PayType(String payId, String payName) {
			this.payId = payId;
			this.payName = payName;
		}
	}

	/** OrderMenuItems.TakeoutInfo: open, with a minimum order and a delivery fee (0 = none). */
	public static class TakeoutSetting {
		public int isOpen = 1;
		public int status = 1;
		public double takeoutMinimumConsumption;
		public double carryfee;
		public List<String> businessHours = new ArrayList<String>(Arrays.asList("11:00-21:00"));
		public List<String> times = new ArrayList<String>(Arrays.asList("12:00", "12:30", "13:00", "18:30", "19:00"));

		public TakeoutSetting(double takeoutMinimumConsumption, double carryfee) {
			this.takeoutMinimumConsumption = takeoutMinimumConsumption;
			this.carryfee = carryfee;
		}
	}

	/** An offer a takeout order gets from this amount of dishes on. */
	public static class TakeoutPromotion {
		public String title;
		public double minimum;

		public TakeoutPromotion(String title, double minimum) {
			this.title = title;
			this.minimum = minimum;
		}
	}

	/** A member's unfinished cart at one shop: the dish lines as the app sent them (addCart). */
	public static class Cart {
		public String cartId;
		public String userID;
		public String shopId;
		public String addTime;
		public int deliveryWay = -1;
		public int isInvoicing;
		public String remark = "";
		public com.google.gson.JsonArray dishes = new com.google.gson.JsonArray();
	}

	/** A saved takeout order: the lines and total of savetakeout, and where it stands. */
	public static class TakeoutOrder {
		public String orderId;
		public String orderNumber;
		public String userID;
		public String shopId;
		public String addTime;
		public String mealTime;
		public String guestName;
		public String guestPhone;
		public int guestSex;
		public String address;
		public String remark;
		public int deliveryWay;
		public int isInvoicing;
		public int takeoutRoom;
		public double discount;
		public double carryfee;
		public double couponAmount;
		public double total;
		public com.google.gson.JsonArray payments = new com.google.gson.JsonArray();
		/** 1 new, 2 accepted, 3 delivery fee changed (awaiting the member), 4 cancelled, 5 done. */
		public int status = 1;
		public int paymentStatus;
		public int reminderStatus;
		/** When the member last reminded the shop (ms), 0 = never. */
		public long remindedAt;
		public int isDeleted;
		public String cancelReason;
		public com.google.gson.JsonArray dishes = new com.google.gson.JsonArray();
		public List<String> log = new ArrayList<String>();
	}

	/** A placeholder image: one solid colour. */
	public static class Image {
		public final int rgb;
		public final int width;
		public final int height;

		public Image(int rgb, int width, int height) {
			this.rgb = rgb;
			this.width = width;
			this.height = height;
		}
	}

	/** The queue tickets (queueListUrl), each of one member; the dishes pre-ordered are kept on them. */
	public final List<QueueTicket> queueTickets = new ArrayList<QueueTicket>(Arrays.asList(
			new QueueTicket("q1", "1001", "101", "A", 2, "A012", "A008", 0),
			new QueueTicket("q2", "1001", "102", "B", 4, "B003", "B003", 3)));
	/** The dishes of each shop's menu (the Takeout menu, cookbookOption), by shop id. */
	public final Map<String, List<TableDish>> dishes16 = new LinkedHashMap<String, List<TableDish>>();

	{
		for (String shopId : new String[] {"101", "102", "103", "201"}) {
			List<TableDish> dishes = new ArrayList<TableDish>();
			dishes.add(new TableDish(shopId + "01", "1", "點心", "蝦餃", 28));
			dishes.add(new TableDish(shopId + "02", "1", "點心", "燒賣", 24));
			dishes.add(new TableDish(shopId + "03", "2", "飯麵", "乾炒牛河", 58));
			dishes16.put(shopId, dishes);
		}
		queueTickets.get(1).orderCart.add(new Gson().toJsonTree(dishes16.get("102").get(2).ordered(2)).getAsJsonObject());
	}

	/** The shops' tables, each with the text of the QR code on it. */
	public final List<Table> tables = new ArrayList<Table>(Arrays.asList(
			new Table("t1011", "101", "1號枱", "FG-TABLE-101-1"),
			new Table("t1012", "101", "2號枱", "FG-TABLE-101-2"),
			new Table("t1021", "102", "8號枱", "FG-TABLE-102-8")));
	/** The tables bound on each device (header device_token), by table id. */
	public final Map<String, List<String>> boundTables = new LinkedHashMap<String, List<String>>();
	/** The calls sent from the tables (water, other, checkout), oldest first. */
	public final List<TableMessage> tableMessages = new ArrayList<TableMessage>();

	/** A table of a shop; its orders are the dishes sent from it (cs/Savedishes), one list a round. */
	public static class Table {
		public String tableID;
		public String shopId;
		public String tableName;
		public String qrCode;
		public List<List<JsonObject>> orders = new ArrayList<List<JsonObject>>();

		public Table(String tableID, String shopId, String tableName, String qrCode) {
			this.tableID = tableID;
			this.shopId = shopId;
			this.tableName = tableName;
			this.qrCode = qrCode;
		}
	}

	/** One call from a table (message: water, other or checkout), pending until the staff answer it. */
	public static class TableMessage {
		public int msgId;
		public String tableID;
		public String message;

		public TableMessage(int msgId, String tableID, String message) {
			this.msgId = msgId;
			this.tableID = tableID;
			this.message = message;
		}
	}

	/** The shops' promotions (promoteUrl, promoteItemUrl), newest last. */
	public final List<Promotion> promotions = new ArrayList<Promotion>();

	{
		promotions.add(new Promotion("201", null, 0, "", "").text("點心半價", "逢星期一至五 14:00-17:00"));
		promotions.add(new Promotion("103", image("promote/103", 0x1565C0, 400, 300), 6, "103", "午市優惠"));
		promotions.add(new Promotion("101", null, 0, "", "").text("外賣九折", "全單九折，不設最低消費"));
		String[] titles = {"", "官方網站", "餐廳介紹", "推廣活動", "外賣自取", "預訂餐桌", "最新優惠", "電子優惠券", "會員中心"};
		String[] contents = {"", "www.foodguide.example/101", "", "www.foodguide.example/event/101", "", "", "", "", ""};
		for (int tag = 0; tag <= 8; tag++) {
			promotions.add(new Promotion("101", image("promote/101-" + tag, 0xC62828 + tag * 0x10, 400, 300), tag, "101", titles[tag]));
			promotions.get(promotions.size() - 1).imgAction.content = contents[tag];
		}
	}

	/** A promotion: ui.models.LatestCouponInfos.PromoteItem, a picture with what a tap on it does (imgAction) or a text. */
	public static class Promotion {
		public transient String shopId;
		public String picture;
		public List<JsonObject> description = new ArrayList<JsonObject>();
		public ImageAction imgAction = new ImageAction();

		public Promotion(String shopId, String picture, int tag, String actionShopId, String title) {
			this.shopId = shopId;
			this.picture = picture;
			imgAction.tag = String.valueOf(tag);
			imgAction.shopId = actionShopId;
			imgAction.title = title;
		}

		/** Adds a description: a title and its lines. */
		public Promotion text(String title, String... lines) {
			JsonObject item = new JsonObject();
			item.addProperty("title", title);
			item.add("content", new Gson().toJsonTree(lines));
			description.add(item);
			return this;
		}
	}

	/** ui.models.LatestCouponInfos.ImageActionItem: tag 1 web address, 2 shop, 3/9 web page, 4 takeout, 5 booking, 6 promotions, 7 e-coupons, 8 member. */
	public static class ImageAction {
		public String key = "";
		public String title;
		public String content = "";
		public String shopId;
		public String tag;
	}

	/** The e-coupons offered for points (ecouponUrl ecouponList), oldest first. */
	public final List<EcouponOffer> ecouponOffers = new ArrayList<EcouponOffer>(Arrays.asList(
			new EcouponOffer("e1", "101", "1", "HK$20 現金券", 100, 20),
			new EcouponOffer("e2", "102", "3", "粥麵買一送一", 150, 10),
			new EcouponOffer("e3", "103", "2", "海鮮拼盤八折", 400, 5),
			new EcouponOffer("e4", "103", "2", "HK$100 現金券", 300, 8)));

	{
		for (EcouponOffer offer : ecouponOffers) {
			offer.pic = image("ecoupon/" + offer.ecounpId, 0xFFA000, 200, 200);
		}
	}

	/** An e-coupon for points: ui.models.CouponShopInfos.CouponShopItem, what is left (stock) and what went (sold). */
	public static class EcouponOffer {
		public String ecounpId;
		public String shopId;
		public transient String shoptypeId;
		public String ecounpName;
		public String costIntegral;
		public String description;
		public String pic;
		public String onTime = "2026-12-01";
		public String offTime = "2027-06-30";
		public transient int stock;
		public transient int sold;

		public EcouponOffer(String ecounpId, String shopId, String shoptypeId, String ecounpName, int costIntegral, int stock) {
			this.ecounpId = ecounpId;
			this.shopId = shopId;
			this.shoptypeId = shoptypeId;
			this.ecounpName = ecounpName;
			this.costIntegral = String.valueOf(costIntegral);
			this.description = ecounpName + "，外賣自取適用";
			this.stock = stock;
		}
	}

	/** A queue ticket: ui.models.QueueItemInfo.QueueItem (the shop's name, statusName and buttonName are added when it goes out). */
	public static class QueueTicket {
		public String queueID;
		public transient String userID;
		public String shopId;
		public String deskName;
		public String people;
		public String addtime = "2026-12-15 12:00";
		public String queueNum;
		public String currentNum;
		public int beforeNum;
		public int maxNum;
		/** 0 waiting, 1 called, 2 missed, 3 seated. */
		public int status;
		public String moneyType = "HK$";
		/** The dishes as the app sent them (ui.models.CookbookItem). */
		public List<JsonObject> orderCart = new ArrayList<JsonObject>();
		public JsonObject orderCartInfo = new JsonObject();

		public QueueTicket(String queueID, String userID, String shopId, String deskName, int people, String queueNum, String currentNum, int status) {
			this.queueID = queueID;
			this.userID = userID;
			this.shopId = shopId;
			this.deskName = deskName;
			this.people = String.valueOf(people);
			this.queueNum = queueNum;
			this.currentNum = currentNum;
			this.status = status;
			this.beforeNum = Integer.parseInt(queueNum.substring(1)) - Integer.parseInt(currentNum.substring(1));
			this.maxNum = beforeNum + 3;
		}
	}

	/** A dish of a shop's menu: ui.models.CookbookItem with one style. */
	public static class TableDish {
		public String dishesId;
		public transient String cuisineId;
		public transient String cuisineName;
		public String dishesName;
		public String dishesCode = "";
		public String dishesDescription = "";
		public TablePrice[] price;
		public int isMoreStyle;
		public int isPackage;
		public double packfee;
		public int isSoldOut;
		public int isStop;
		public int quantity;
		public String currentStyle;
		public double currentPrice;
		public double originalPrice;

		public TableDish(String dishesId, String cuisineId, String cuisineName, String dishesName, double price) {
			this.dishesId = dishesId;
			this.cuisineId = cuisineId;
			this.cuisineName = cuisineName;
			this.dishesName = dishesName;
			this.price = new TablePrice[] {new TablePrice("", price)};
		}

		/** This dish as ordered: so many of it at its price. */
		public TableDish ordered(int quantity) {
			TableDish dish = new TableDish(dishesId, cuisineId, cuisineName, dishesName, price[0].price);
			dish.quantity = quantity;
			dish.currentStyle = price[0].style;
			dish.currentPrice = price[0].price;
			dish.originalPrice = price[0].price;
			return dish;
		}
	}

	/** ui.models.CookbookItem.PriceType: the takeout (price) and pick-up (price2) price of a style; type/type2 1 = offered. */
	public static class TablePrice {
		public String style;
		public double price;
		public double price2;
		public int type = 1;
		public int type2 = 1;

		public TablePrice(String style, double price) {
			this.style = style;
			this.price = price;
			this.price2 = price;
		}
	}
}

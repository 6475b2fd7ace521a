// Stand-in for the data of the app's server (sd.api.foodguide.example), which can't be had here:
// the state StubServer answers from. Fields are public so a test can change them between calls;
// the classes that go out as JSON carry the field names the app's Gson models read.
package com.sytavel.server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

	// issue 15
	/** Each shop's takeout menu (ORDER_MENU), by shop id: categories of dishes with styles, set meals and remarks. */
	public final Map<String, List<Cuisine>> takeoutMenus = new LinkedHashMap<String, List<Cuisine>>();
	/** The pay types a takeout order may use ("paymentType"); alipayId names one of them. */
	public final List<PayType> payTypes = new ArrayList<PayType>();
	/** Coupon codes a takeout order may use, with their value. */
	public final Map<String, Double> couponCodes = new LinkedHashMap<String, Double>();
	/** The unfinished carts: one per member and shop. */
	public final List<Cart> carts = new ArrayList<Cart>();
	/** The saved takeout orders, oldest first. */
	public final List<TakeoutOrder> takeoutOrders = new ArrayList<TakeoutOrder>();
	/** The favourite dishes of each member, by userID. */
	public final Map<String, List<String>> favouriteDishes = new LinkedHashMap<String, List<String>>();
	public int nextTakeoutId = 1;

	/** Every image URL handed out, by path: the colour and size of its placeholder. */
	public final Map<String, Image> images = new LinkedHashMap<String, Image>();

	public ServerState() {
		logo = advert("logo", 0x21B7A4, 360, 600, "", 0, "Food Guide");

		User demo = new User("1001", "demo", "123456", "陳大文");
		demo.mobile = "91234567";
		demo.dataVerify = 1;
		demo.integral = 500;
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

		// issue 15
		demo.addresses.add("香港中環皇后大道中1號");
		payTypes.add(new PayType("1", "貨到付款"));
		payTypes.add(new PayType(alipayId, "支付寶"));
		couponCodes.put("HK10", 10.0);
		takeoutMenus.put("101", takeoutMenu("101"));
		takeoutMenus.put("102", takeoutMenu("102"));
		shop("101").telephone = "21234567";
		shop("101").takeoutPromotions.add(new Promotion("滿$100送凍檸茶", 100));
		shop("102").telephone = "23456789";
	}

	// issue 15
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

	/** A shop; the job issues add what their endpoints need. */
	public static class Shop {
		public String id;
		public String name;
		public String cityId;
		// issue 15
		public String telephone;
		public String moneyType = "HK$";
		/** Delivery ("takeout") and pick-up ("takeoutSelf") settings (ui.models.OrderMenuItems.TakeoutInfo). */
		public TakeoutSetting takeout = new TakeoutSetting(50, 15);
		public TakeoutSetting takeoutSelf = new TakeoutSetting(0, 0);
		/** The shop's offers on takeout orders (promoteItemUrl type checkPromote). */
		public List<Promotion> takeoutPromotions = new ArrayList<Promotion>();

		public Shop(String id, String name, String cityId) {
			this.id = id;
			this.name = name;
			this.cityId = cityId;
		}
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
		// issue 15
		/** Delivery addresses (ui.models.AddressItem, the first is the default). */
		public transient List<String> addresses = new ArrayList<String>();
		public int guestSex = 1;

		public User(String userID, String account, String password, String userName) {
			this.userID = userID;
			this.account = account;
			this.password = password;
			this.userName = userName;
			this.nickname = userName;
		}
	}

	// issue 15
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
	public static class Promotion {
		public String title;
		public double minimum;

		public Promotion(String title, double minimum) {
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
}

/*
 * Static accessors over the private "userInfo" SharedPreferences, which are fetched from the
 * application on every call. Each setter commits synchronously. The stored data covers login
 * identity and token, display names, the bound phone, the chosen province, city and region, prompt
 * flags, language, caches and counters. Some methods build on others. logout clears several
 * groups, then rereads the keys that isLoggedIn checks. saveAreaFromJson resolves names for the
 * ids already saved. The recent-site list is JSON that updateRecentList writes and getStringList
 * reads.
 */
package com.sytavel.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.AreaItem;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 存储用户相关的信息
 *
 */
public class UserPrefs {
	
	/**
	 * Looks the preferences up through UIApplication.getInstance() each time, so the application
	 * instance must exist before any method here runs.
	 */
	private static SharedPreferences prefs() {
		return UIApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}
	
	/**
	 * Keys are case-sensitive: "userName" here is a different key from the "UserName" that
	 * getDisplayName reads. A null argument removes its key, which is how logout clears the login.
	 */
	public static void saveUser(String userName, String userId, String oauthToken, String email, String mobile) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("email", email);
		editor.putString("mobile", mobile);
		editor.putString("OAUTH_TOKEN", oauthToken);
		editor.putString("userName", userName);
		editor.putString("UserId", userId);
		editor.commit();
	}
	
	/**
	 * Finds names for the saved province, city and region ids in a JSON tree of areas, then saves
	 * ids and names together. The search is nested: a city is only sought inside the matching
	 * province, and a region inside the matching city.
	 */
	public static void saveAreaFromJson(String areaJson){
		Type areaClassType = new AreaItemArrayType().getType();
		try {
			// If parsing throws IOException, nothing is saved.
			AreaItem[] areaItems = JsonParser.parseArray(areaJson, areaClassType, AreaItem.class);
			
			
			// These ids are written back unchanged by saveArea. Because getCityId falls back to
			// "77", an absent city id gets stored as "77" afterwards.
			final String provinceId=UserPrefs.getProvinceId();
			final String cityId=UserPrefs.getCityId();
			final String regionId=UserPrefs.getRegionId();
			
            String tmpProvinceName=""; 
			String tmpCityName="";
			String tmpRegionName="";
			for(AreaItem areaItem:areaItems){
				// String.valueOf on a null id gives the text "null", so an absent id matches no
				// normal ID. The loops never break, so when several items share an ID, the last
				// match wins.
				if(String.valueOf(provinceId).equals(areaItem.getID())){
					tmpProvinceName=areaItem.getName();
					//市区					
					for(AreaItem ttareaItem:areaItem.getSubAreaItem()){
						if(ttareaItem!=null && String.valueOf(cityId).equals(ttareaItem.getID())){
							tmpCityName=ttareaItem.getName();
							//区域
							AreaItem[] region=ttareaItem.getSubAreaItem();
							for(AreaItem area:region){
								if(String.valueOf(regionId).equals(area.getID()))
									tmpRegionName=area.getName();
							}
						}
					}
				}
			}	
			
			// Example: with saved ids 1, 77 and 5, where region 5 sits under city 77 in province
			// 1, all three names are saved. If region 5 is missing, regionName is saved as "".
			saveArea(provinceId, tmpProvinceName, cityId, tmpCityName, regionId, tmpRegionName);
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates only the three contact keys and leaves the token and user id untouched.
	 */
	public static void saveAccount(String userName, String email, String mobile) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("email", email);
		editor.putString("mobile", mobile);
		editor.putString("userName", userName);
		editor.commit();
	}
	
	public static void setNickname(String nickname) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("Nickname", nickname);
		editor.commit();
	}
	
	/**
	 * Writes the "UserName" and "Number" keys that getDisplayName falls back to.
	 */
	public static void saveUserNames(String userName, String nickname, String number) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("UserName", userName);
		editor.putString("Nickname", nickname);
		editor.putString("Number", number);
		editor.commit();
	}
	
	
	/**
	 * Picks the first non-empty value among nickname, "UserName" and "Number", so it returns ""
	 * when none of them is saved. The result is then converted to match LanguageManager's type:
	 * "CHS" applies t2s, "CHT" applies s2t, and any other type leaves the text as stored.
	 */
	public static String getDisplayName() {
		String userName = prefs().getString("UserName", "");
		String nickName = prefs().getString("Nickname", "");
		String number = prefs().getString("Number", "");
		String result=null;
		if(!TextUtils.isEmpty(nickName))
			result=nickName;
		else if(!TextUtils.isEmpty(userName))
			result=userName;
		else 
			result=number;
		
		try {
			JChineseConvertor jChineseConvertor = JChineseConvertor.getInstance();
			LanguageManager manager = LanguageManager.getInstance();
	    	String language=manager.getLanguageType();
			if("CHS".equals(language)){
				result = jChineseConvertor.t2s(result);
	    	}else if("CHT".equals(language)){
	    		result = jChineseConvertor.s2t(result);
	    	}
		} catch (IOException e) {
			// If the converter throws, the unconverted name is returned.
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Writes the same key as setNickname.
	 */
	public static void setNicknameOnly(String nickname) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("Nickname", nickname);
		editor.commit();
	}
	
	/**
	 * Returns null when absent, whereas isLoggedIn and logout read this same key with "0" as the
	 * fallback.
	 */
	public static String getOauthToken() {
		return prefs().getString("OAUTH_TOKEN", null);
	}
	
	public static String getOauthTokenService() {
		return prefs().getString("OAUTH_TOKEN_SERVICE", null);
	}
	public static void setShareMessageContent(String shareMessageContent) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("ShareMessageContent", shareMessageContent);
		editor.commit();
	} 
	
	
	public static String getShareMessageContent() {
		return prefs().getString("ShareMessageContent", null);
	}
	
	/**
	 * The key is spelled "ShareMessageURl" in both the setter and the getter, so both sides must
	 * change together.
	 */
	public static void setShareMessageUrl(String shareMessageUrl) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("ShareMessageURl", shareMessageUrl);
		editor.commit();
	}
	
	public static String getShareMessageUrl() {
		return prefs().getString("ShareMessageURl", null);
	}
	public static void setDefaultInfo(String defaultInfo) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("DefaultInfo", defaultInfo);
		editor.commit();
	}
	
	public static String getDefaultInfo() {
		return prefs().getString("DefaultInfo", null);
	}
	
	public static void setOauthTokenService(String oauthTokenService) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("OAUTH_TOKEN_SERVICE", oauthTokenService);
		editor.commit();
	}
	
	public static String getEmail() {
		return prefs().getString("email", null);
	}
	
	public static String getMobile() {
		return prefs().getString("mobile", null);
	}
	
	public static String getUserName() {
		return prefs().getString("userName", null);
	}
	
	public static String getUserId(){
		return prefs().getString("UserId", "");
	}
	
	/**
	 * Logged in means a non-empty userName or mobile, plus a token that is present and not "0".
	 * Example: mobile "123" with token "abc" gives true; the same mobile with no stored token
	 * reads "0" and gives false.
	 */
	public static boolean isLoggedIn() {
		String userName = prefs().getString("userName", null);
		String mobile=prefs().getString("mobile", null);
		String token=prefs().getString("OAUTH_TOKEN", "0");
		return (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(mobile)) &&
				!token.equals("0");
	}
	
	/**
	 * Zeroes the news counts, which also broadcasts, and removes the five saveUser keys. It then
	 * removes the phone and sets dataVerify to -1, turns the prompt flag off, removes the nickname
	 * and zeroes the score. "UserName", "Number", the token service and the area data are left as
	 * they were.
	 */
	public static boolean logout() {
		saveNewsCounts(0, 0);
		saveUser(null, null, null, null, null);
		saveBindingPhone(null, -1);
		setPrompt(false);
		setNicknameOnly(null);
		setScore(0);
		// Returns true when the removals took effect, which means isLoggedIn now returns false.
		String userName = prefs().getString("userName", null);
		String mobile=prefs().getString("mobile", null);
		String token=prefs().getString("OAUTH_TOKEN", "0");
		return TextUtils.isEmpty(userName) && TextUtils.isEmpty(mobile) && 
				token.equals("0");		
	}
	
	public static void setPromptGPS(boolean isPromptGPS){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("IsPromptGPS", isPromptGPS);
		editor.commit();
	}
	
	/**
	 * Every prompt flag in this class defaults to true until its setter stores false.
	 */
	public static boolean isPromptGPS(){
		return prefs().getBoolean("IsPromptGPS", true);
	}
	
	public static void setPrompt(boolean isPrompt){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("IsPrompt", isPrompt);
		editor.commit();
	}
	
	public static boolean isPrompt(){
		return prefs().getBoolean("IsPrompt", true);
	}
	
	public static void setPromptHomeNav(boolean isPrompt){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("IsPromptHomeNav", isPrompt);
		editor.commit();
	}
	
	public static boolean isPromptHomeNav(){
		return prefs().getBoolean("IsPromptHomeNav", true);
	}
	public static boolean isPromptOrderNav(){
		return prefs().getBoolean("IsPromptOrderNav", true);
	}
	
	public static void setPromptOrderNav(boolean isPrompt){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("IsPromptOrderNav", isPrompt);
		editor.commit();
	}
	
	public static void setPromptTakeOutNav(boolean isPrompt){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("IsPromptTakeOutNav", isPrompt);
		editor.commit();
	}
	
	public static boolean isPromptTakeOutNav(){
		return prefs().getBoolean("IsPromptTakeOutNav", true);
	}
	
	
	/**
	 * Non-empty values are lowercased, so "zh-CN" becomes "zh-cn", matching getLanguage2's default
	 * format. A null value removes the key.
	 */
	public static void setLanguage(String language){
		SharedPreferences.Editor editor = prefs().edit();
		if(!TextUtils.isEmpty(language)){
			language = language.toLowerCase();
		}
		editor.putString("Language", language);
		editor.commit();
	}
	
	/**
	 * Falls back to the device locale as lowercase language-country, so "zh" and "TW" give
	 * "zh-tw". A locale with no country gives a value ending in a hyphen, such as "en-".
	 */
	public static String getLanguage2(){
		return prefs().getString("Language", (Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).toLowerCase());
	}
	
	public static void setHkCityId(String cityId){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("HK_CityId", cityId);
		editor.commit();
	}
	
	public static void setOtherCountryCity(String city){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("OTHER_COUNTRY_CITY", city);
		editor.commit();
	}
	
	public static String getOtherCountryCity(){
		return prefs().getString("OTHER_COUNTRY_CITY", "");
	}
	
	public static void setAlipayId(String alipayId){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("client_alipayId", alipayId);
		editor.commit();
	}
	
	public static String getAlipayId(){
		return prefs().getString("client_alipayId", null);
	}
	
	/**
	 * Stores the phone and its verification code together, since isPhoneBound needs both.
	 */
	public static void saveBindingPhone(String phone, int dataVerify){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("bindingPhone", phone);
		editor.putInt("dataVerify", dataVerify);
		editor.commit();
	}
	
	/**
	 * Unlike saveBindingPhone(null, -1), this keeps the phone key and stores an empty string in
	 * it.
	 */
	public static void clearBindingPhone(){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("dataVerify", -1);
		editor.putString("bindingPhone", "");
		editor.commit();
	}
	
	/**
	 * A stored "0" is treated as no phone and returned as "", the same as an absent key.
	 */
	public static String getBindingPhone(){
		String phoneNumber = prefs().getString("bindingPhone", "");
		if("0".equals(phoneNumber)){
			return "";
		}else{
			return phoneNumber;
		}
	}
	
	/**
	 * True only when dataVerify is 1 or 3 and the phone is non-empty, so dataVerify 2 gives false.
	 * Unlike getBindingPhone, a stored "0" counts as a phone here.
	 */
	public static boolean isPhoneBound(){
		return (prefs().getInt("dataVerify", -1)==1 || prefs().getInt("dataVerify", -1)==3)
				&& !TextUtils.isEmpty(prefs().getString("bindingPhone", null));
	}
	
	public static void setServerTime(long time){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putLong("ServerTime", time);
		editor.commit();
	}
	
	public static long getServerTime(){
		return prefs().getLong("ServerTime", 0);
	}
	
	public static void setLogoUrl(String url){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("LogoUrl", url);
		editor.commit();
	}
	
	public static String getLogoUrl(){
		return prefs().getString("LogoUrl", null);
	}
	
	/*
	 * 保存用户点评信息
	 * */
	public static void saveCommentary(String date,int count){
		// The date and the count are committed together so that they stay in step.
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("commentaryDate", date);
		editor.putInt("commentaryCount", count);
		editor.commit();
	}
	
	
	/*
	 * 获取点评日期
	 * */
	public static String getCommentaryDate(){
		return prefs().getString("commentaryDate", "");
	}
	
	/*
	 * 获取点评次数
	 * */
	public static int getCommentaryCount(){
		return prefs().getInt("commentaryCount", 0);
	}
	
	//设置城市信息列表JSON
	public static void setCityDataList(String cityDataList){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("cityDataList", cityDataList);
		editor.commit();
	}
	//获取城市信息列表JSON
	public static String getCityDataList(){
		return prefs().getString("cityDataList", null);
	}
	
	//设置是否显示轮播图
	public static void setShowGuide(boolean isShowGuide){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("isShowGuide", isShowGuide);
		editor.commit();
	}
	
	//获取是否显示轮播图
	public static boolean isShowGuide(){
		return prefs().getBoolean("isShowGuide", true);
	}
	
	/**
	 * Writes all six values in one commit so ids and names change together. A null value removes
	 * its key.
	 */
	public static void saveArea(String provinceId,String provinceName,String cityId,String cityName,String regionId,String regionName){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("provinceId", provinceId);
		editor.putString("provinceName", provinceName);
		editor.putString("cityId", cityId);
		editor.putString("cityName", cityName);
		editor.putString("regionId", regionId);
		editor.putString("regionName", regionName);
		editor.commit();
	}
	
	/**
	 * Builds the same "province-city-region" key as saveSiteRegion, using "" for absent parts, so
	 * ids 1, 77, 5 give "1-77-5" and nothing saved gives "--". Returns true when the recent list
	 * is absent, empty or lacks that key. It reads cityId directly, so an absent city counts as
	 * "", not "77".
	 */
	public static boolean isSiteUnsaved(){
		SharedPreferences prefs = prefs();
		String tempkey=prefs.getString("provinceId", "")+"-"+prefs.getString("cityId", "")
				+"-"+prefs.getString("regionId", "");
		
	   ArrayList<String> recentList = getStringList("siteDataFile.bat");
	   if(recentList==null || recentList.size()<=0 || !recentList.contains(tempkey)){
		   return true;
		}else{
			return false;
		}
	}
	
	public static String getProvinceId(){
		return prefs().getString("provinceId", null);
	}
	
	public static String getProvinceName(){
		return prefs().getString("provinceName", null);
	}
	
	/**
	 * Unlike the other area getters, which return null when absent, this falls back to "77".
	 */
	public static String getCityId(){
		return prefs().getString("cityId", "77");
	}
	
	public static String getCityName(){
		return prefs().getString("cityName", null);
	}
	
	public static String getRegionId(){
		return prefs().getString("regionId", null);
	}
	
	public static String getRegionName(){
		return prefs().getString("regionName", null);
	}
	
	public static void saveFirstInit(boolean isFirstInit, String versionName){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putBoolean("isFirstInit", isFirstInit);
		editor.putString("Version", versionName);
		editor.commit();
	}
	
	/**
	 * True when the first-init flag was never stored as false, or the stored version name differs
	 * from the running one. For example, stored "1.2" with the app at "1.3" gives true.
	 */
	public static boolean needsInit(){
		return prefs().getBoolean("isFirstInit", true)
				|| !UIApplication.getInstance().getVersionName().equals(prefs().getString("Version", ""));
	}
	
	public static void setUserIcon(String uri){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("UserIcon", uri);
		editor.commit();
	}
	
	public static void setScore(long score){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putLong("score", score);
		editor.commit();
	}
	
	public static long getScore(){
		return prefs().getLong("score", 0);
	}
	
	/**
	 * The broadcast carries no counts, so receivers must read them from these preferences. The
	 * intent is sent before commit() writes the values.
	 */
	public static void saveNewsCounts(int bookingNewsCount, int takeoutNewsCount){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("bookingNewsCount", bookingNewsCount);
		editor.putInt("takeoutNewsCount", takeoutNewsCount);
	    Intent intent = new Intent();
	    intent.setAction("ANDROID.ACTION.UPDATE_HOME_ACTION_NEWS_ACTION");
	    UIApplication.getInstance().sendBroadcast(intent);
		editor.commit();
	}
	
	/**
	 * Returns null when the key is absent or holds "", because Gson yields null for null or empty
	 * input. Returns an empty list when the stored text fails to parse. Callers must handle both
	 * cases.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> getStringList(String key) {
		ArrayList<String> recentList = null;
		try{
			String oldJson = prefs().getString(key, null);
			Type type = new StringListType().getType();
			recentList = new Gson().fromJson(oldJson, type);
		}catch(Exception e){
			recentList=new ArrayList<String>();
		}
		return recentList;
	}
		
	/**
	 * Pushes the current area key to the front of the recent-site list, so isSiteUnsaved then
	 * returns false for the same ids.
	 */
	public static void saveSiteRegion(){
		SharedPreferences prefs = prefs();
		String tempkey=prefs.getString("provinceId", "")+"-"+prefs.getString("cityId", "")
				+"-"+prefs.getString("regionId", "");
		updateRecentList("siteDataFile.bat", tempkey, false);
	}
	
		
	/**
	 * Keeps a most-recent-first JSON list of at most ten strings under key. With cleanData and a
	 * non-empty key, it stores "" and returns without adding the item. Otherwise both key and item
	 * must be non-empty, or nothing happens.
	 */
	public static void updateRecentList(String key, String item, boolean cleanData){
			if(cleanData && !TextUtils.isEmpty(key)){
				SharedPreferences.Editor editor = prefs().edit();
				try {
					editor.putString(key, "");
				} catch (Exception e) { }
				editor.commit();
				return;
			}
			
			if(TextUtils.isEmpty(item) || TextUtils.isEmpty(key)){
				return;
			}
			
			
			ArrayList<String> list = null;
			if(!TextUtils.isEmpty(key)){
				list = getStringList(key);
			}
			
			if(list == null){
				list = new ArrayList<String>();
			}
			//经过排序,第一个是通过上次输入日期经过排序后最新的
			list.remove(item);
			// Removing the item first turns re-adding an existing item into a move to the front:
			// adding b to [a, b, c] gives [b, a, c].
			list.add(0, item);
			// Each call adds at most one entry, so dropping the last one keeps a full list at ten:
			// adding k to [a..j] gives [k, a..i].
			if(list.size() > 10){
				list.remove(list.size() - 1);
			}
			
			SharedPreferences.Editor editor = prefs().edit();
			try {
				editor.putString(key, new Gson().toJson(list));
			} catch (Exception e) { }
			editor.commit();
	}
	
	
	
	public static void setCurrentTableId(String tempTableId){
	    SharedPreferences.Editor editor = prefs().edit();
	    editor.putString("currentTableID", tempTableId);
	    editor.commit();
	}
	
	public static String getCurrentTableId(){
	    return prefs().getString("currentTableID", null);
	}
	
	
	/**
	 * 获取网络选择
	 */
	public static String getNetworkProtocol(){
		return prefs().getString("NetworkProtocol", "");
	}
	
	/**
	 * 设置网络选择
	 * @param networkProtocol
	 */
	public static void setNetworkProtocol(String networkProtocol){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("NetworkProtocol", networkProtocol);
		editor.commit();
	}
	/**
	 * 获取更新信息
	 */
	public static String getUpdateInfo(){
		return prefs().getString("UpdateInfo", "");
	}
	
	/**
	 * 设置更新信息
	 * @param updateInfo
	 */
	public static void setUpdateInfo(String updateInfo){
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("UpdateInfo", updateInfo);
		editor.commit();
	}
	
	public static int getMessageInfoCount() {
		return prefs().getInt("messageInfoCount", 0);
	}
	
	public static void setMessageInfoCount(int count) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("messageInfoCount", count);
		editor.commit();
	}
	
	// 缓存网络的key
	public static String getNetworkKey() {
		return prefs().getString("NETWORK_KEY", null);
	}
	
	public static void setNetworkKey(String key) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("NETWORK_KEY", key);
		editor.commit();
	}
	// 缓存global menu
	public static String getGlobalMenu() {
		return prefs().getString("GLOBAL_MENU", null);
	}
	
	public static void setGlobalMenu(String json) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString("GLOBAL_MENU", json);
		editor.commit();
	}
	
	// 缓存的版本代码
	public static int getVersionCode() {
		// Returns 0 until setVersionCode has stored a value.
		return prefs().getInt("VERSION_CODE", 0);
	}
	
	public static void setVersionCode(int versionCode) {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("VERSION_CODE", versionCode);
		editor.commit();
	}
}

/*
 * Stores app settings, login flags, account ids, tokens and cached enterprise content as key-value
 * pairs in one private preferences file named "hdinfo", so each getter reads back what its
 * matching setter wrote earlier, in this run or a previous one. The class has no fields. Each
 * method opens the file from the Context it is passed, so any instance behaves the same and the
 * file is the only shared state. Setters write one key through an Editor and call commit(), and
 * getters supply a fixed default when the key was never written. The two list setters join a list
 * into one comma-terminated string, and their getters split that string back apart.
 */
package com.taltaria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * @title 保持参数到本地小utils
 */
public class SharedPreferenceUtils {
	/**
	 * 保存商户类别信息
	 * @param context
	 * @param info
	 */
	public void setCategoryInfo(Context context,String info){
		// Each method opens "hdinfo" by this literal name, and a setter is linked to its getter
		// only by an identical key literal. A misspelling in either one would store or read under
		// a different file or key, and nothing would report it.
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Category_info", info);
        // commit() writes the change to storage before it returns, which blocks the calling thread
        // until the write ends.
        editor.commit();
	}
	
	/**
	 * 获取商户类别信息
	 * @param context
	 * @return
	 */
	public String getCategoryInfo(Context context){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        // Returns "" rather than null when no category was ever saved, so callers can test
        // isEmpty() without a null check.
        return preferences.getString("Category_info", "");
	}
	
	/**
	 * 获取保存的信息
	 * @param context
	 * @return 
	 */
	public String getInfo(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Reads the value written by setInfo under the key "info", or "" if it was never set.
		return info.getString("info", "");
	}

	/**
	 * 保存信息
	 * @param context
	 * @param info
	 */
	public void setInfo(Context context, String info) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("info", info);
        // Overwrites any earlier "info" value; a later setInfo call replaces it completely.
        editor.commit();
	}
	
	/**
	 * 获取最新的推送标题
	 * @param context
	 * @return 
	 */
	public String getPushTitle(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns the title last saved by setPushTitle, or "" before any push title has been
		// stored.
		return info.getString("title", "");
	}

	/**
	 * 保存最新的推送标题
	 * @param context
	 * @param title
	 */
	public void setPushTitle(Context context, String title) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("title", title);
        editor.commit();
	}
	
	
	/**
	 * 获取企业引导图片
	 * @param context
	 * @return 
	 */
	public List<String> getGuideImageList(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Reads the joined string written by setGuideImageList; if nothing was ever saved, this is
		// "".
		String storedImageList = info.getString("guide_image_list", "");
		// split drops trailing empty strings, so the stored "a,b," comes back as ["a","b"]. A
		// stored "" gives [""], a list with one empty entry rather than an empty list. A URL that
		// itself contains a comma comes back as two separate entries.
		String[] imageUrls = storedImageList.split(",");
		// Arrays.asList returns a fixed-size list backed by the array, so set() works but add() or
		// remove() throw UnsupportedOperationException.
		return Arrays.asList(imageUrls);
	}

	/**
	 * 保存企业引导图片
	 * @param context
	 * @param guideImageList
	 */
	public void setGuideImageList(Context context, List<String> guideImageList) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // StringBuffer collects every element with a comma after it, including after the last one.
        StringBuffer sbImageList = new StringBuffer();
        // An empty list produces "", an element that is null is appended as "null,", and a null
        // list throws NullPointerException when the loop starts.
        for (String imageUrl : guideImageList) {
        	sbImageList.append(imageUrl+",");
		}
        // Because the reader drops trailing empties, ["a",""] is saved as "a,," and read back as
        // ["a"]. Empties in the middle survive: ["a","","b"] is saved as "a,,b," and read back as
        // ["a","","b"].
        editor.putString("guide_image_list", sbImageList.toString());
        editor.commit();
	}
	
	
	/**
	 * 获取关于自己简介图片
	 * @param context
	 * @return 
	 */
	public String  getAboutImg(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns the saved about-image string, or "" if none was stored.
		return info.getString("about_img", "");
	}

	/**
	 * 保存关于自己简介图片
	 * @param context
	 * @param aboutImg
	 */
	public void setAboutImg(Context context, String aboutImg) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("about_img", aboutImg);
        editor.commit();
	}
	
	/**
	 * 获取企业联系电话
	 * @param context
	 * @return 
	 */
	public String  getEnterprisePhone(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Unlike the other string getters, the default here is null, so callers must check for
		// null before using the phone number.
		return info.getString("enterprise_phone", null);
	}

	/**
	 * 保存企业联系电话
	 * @param context
	 * @param enterprisePhone
	 */
	public void setEnterprisePhone(Context context, String enterprisePhone) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("enterprise_phone", enterprisePhone);
        editor.commit();
	}
	
	
	
	
	/**
	 * 获取企业公司图片
	 * @param context
	 * @return 
	 */
	public List<String>  getEnterpriseImageList(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Same format as the guide list, but under its own key "enterprise_image_list", so the two
		// lists never overwrite each other.
		String storedImageList = info.getString("enterprise_image_list", "");
		// As in getGuideImageList, trailing empties are dropped and a never-saved list yields a
		// single "" entry.
		String[] imageUrls = storedImageList.split(",");
		// The result is fixed-size and cannot be grown or shrunk in place.
		return Arrays.asList(imageUrls);
	}

	/**
	 * 保存企业公司图片
	 * @param context
	 * @param enterpriseImageList
	 */
	public void setEnterpriseImageList(Context context, List<String> enterpriseImageList) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        StringBuffer sbImageList = new StringBuffer();
        // Joined exactly like setGuideImageList: ["x","y"] is stored as "x,y,".
        for (String imageUrl : enterpriseImageList) {
        	sbImageList.append(imageUrl+",");
		}
        editor.putString("enterprise_image_list", sbImageList.toString());
        editor.commit();
	}
	
	
	/**
	 * 获取企业logo
	 * @param context
	 * @return 
	 */
	public String getEnterpriseLogo(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns the saved logo string, or "" when none exists.
		return info.getString("enterprise_logo", "");
	}

	/**
	 * 保存企业logo
	 * @param context
	 * @param enterpriseLogo
	 */
	public void setEnterpriseLogo(Context context, String enterpriseLogo) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("enterprise_logo", enterpriseLogo);
        editor.commit();
	}
	
	/**
	 * 最后时间记录
	 * @param context
	 * @param time
	 */
	public void setNowTime(Context context, int time) {
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saved as an int under "now_time", which getLastTime reads back. Preferences keep the
        // stored type, so reading this key with getLong or getString would throw
        // ClassCastException.
        editor.putInt("now_time", time);
        editor.commit();
	}
	/**
	 * 获取最后时间记录
	 * @param context
	 * @return 
	 */
	public int getLastTime(Context context) {
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns 0 until setNowTime has been called at least once.
		return info.getInt("now_time", 0);
	}
	
	
	/**
	 * 大字体模式是否生效
	 * @param context
	 * @return
	 */
	public boolean getIsBigTextFaceModel(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to false, so the mode is off until it is explicitly saved as true.
		return info.getBoolean("is_big_text_face_model", false);
	}
	
	/**
	 * 大字体模式是否生效
	 * @param context
	 * @param isBigTextFaceModel
	 */
	public void setIsBigTextFaceModel(Context context,boolean isBigTextFaceModel){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_big_text_face_model", isBigTextFaceModel);
        // Stores the flag that getIsBigTextFaceModel reads under the same key.
        editor.commit();
		
	}
	
	/**
	 * 夜间模式是否生效
	 * @param context
	 * @return
	 */
	public boolean getIsNightModel(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to false, so the mode is off until setIsNightModel(true) is called.
		return info.getBoolean("is_night_model", false);
	}
	
	/**
	 * 夜间模式是否生效
	 * @param context
	 * @param isNightModel
	 */
	public void setIsNightModel(Context context,boolean isNightModel){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_night_model", isNightModel);
        editor.commit();
		
	}
	
	/**
	 * 是否更新过app的版本
	 * @param context
	 * @return
	 */
	public boolean getIsUpdateVersion(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports true until setIsUpdateVersion(false) is
		// called.
		return info.getBoolean("is_update_version", true);
	}
	
	/**
	 * 是否更新过app的版本
	 * @param context
	 * @param isUpdateVersion
	 */
	public void setIsUpdateVersion(Context context,boolean isUpdateVersion){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_update_version", isUpdateVersion);
        editor.commit();
		
	}
	
	/**
	 * 是否是第一次去设置
	 * @param context
	 * @return
	 */
	public boolean getIsFirstSetup(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to true, so the first call on a new install returns true until
		// setIsFirstSetup(false) is stored.
		return info.getBoolean("is_first_setup", true);
	}
	
	/**
	 * 是否是第一次去设置
	 * @param context
	 * @param isFirstSetup
	 */
	public void setIsFirstSetup(Context context,boolean isFirstSetup){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_first_setup", isFirstSetup);
        editor.commit();
		
	}
	
	/**
	 * 是否显示引导图
	 * @param context
	 * @return
	 */
	public boolean getIsShowGuide(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Uses the key "is_first_show_guide", which is separate from "is_first_show" used by
		// getIsShow, so these two flags change independently. It defaults to true.
		return info.getBoolean("is_first_show_guide", true);
	}
	
	/**
	 * 是否显示引导图
	 * @param context
	 * @param isShowGuide
	 */
	public void setIsShowGuide(Context context,boolean isShowGuide){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the same key that getIsShowGuide reads; calling setIsShow does not affect it.
        editor.putBoolean("is_first_show_guide", isShowGuide);
        editor.commit();
		
	}
	
	/**
	 * 是否第一次显示
	 * @param context
	 * @return
	 */
	public boolean getIsShow(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to true until setIsShow(false) is saved.
		return info.getBoolean("is_first_show", true);
	}
	
	/**
	 * 是否第一次显示
	 * @param context
	 * @param isShow
	 */
	public void setIsShow(Context context,boolean isShow){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_first_show", isShow);
        editor.commit();
		
	}
	
	
	/**
	 * 获取sina是否登陆
	 * @param context
	 * @return
	 */
	public boolean getSinaIsLogin(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to false, so the user counts as logged out of sina until setSinaIsLogin(true)
		// is stored.
		return info.getBoolean("sina_is_login", false);
	}
	
	/**
	 * 设置sina是否登陆
	 *
	 * @param context
	 * @param isLogin
	 */
	public void setSinaIsLogin(Context context,boolean isLogin){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sina_is_login", isLogin);
        editor.commit();
		
	}
	
	
	/**
	 * 设置sinauserId
	 * @param context
	 * @param userId
	 */
	public void setSinaLastUserID(Context context,long userId){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The sina user id is stored as a long, while the Tencent id below is stored as a String.
        // Each getter must use the same type as its setter, or the read throws ClassCastException.
        editor.putLong("sina_user_id", userId);
        editor.commit();
	}
	
	
	/**
	 * 存放sina大token
	 * @param context
	 * @param sinaRequestToken
	 */
	public void setSinaLastRequestToken(Context context,String sinaRequestToken){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sina_request_token", sinaRequestToken);
        // Overwrites the previous sina token; only the latest value is kept.
        editor.commit();
	}
	
	/**
	 * 获取 sina大token
	 * @param context
	 * @return
	 */
	public String getSinaLastRequestToken(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns "" when no sina token has been stored.
		return info.getString("sina_request_token", "");
	}
	
	
	/**
	 * 获取sinauserId
	 * @param context
	 * @return
	 */
	public long getSinaLastUserID(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns 0 when no id was saved, so a stored id of 0 looks the same as no id.
		return info.getLong("sina_user_id", 0);
	}
	
	
	/**
	 * 获取腾讯是否登陆
	 * @param context
	 * @return
	 */
	public boolean getTencentIsLogin(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to false until setTencentIsLogin(true) is stored.
		return info.getBoolean("tencent_is_login", false);
	}
	
	/**
	 * 设置腾讯是否登陆
	 * @param context
	 * @param isLogin
	 */
	public void setTencentIsLogin(Context context,boolean isLogin){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tencent_is_login", isLogin);
        editor.commit();
		
	}
	
	
	/**
	 * 存放腾讯登陆返回的id到本地
	 * @param context
	 * @param userID
	 */
	public void setTencentLastUserID(Context context,String userID){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The Tencent id is kept as a String, so getTencentLastUserID uses getString on this key.
        editor.putString("tencent_user_id", userID);
        editor.commit();
	}
	
	/**
	 * 获取腾讯登陆返回的id
	 * @param context
	 * @return
	 */
	public String getTencentLastUserID(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns "" when no Tencent id has been stored.
		return info.getString("tencent_user_id", "");
	}
	
	
	/**
	 * 存放腾讯大token
	 * @param context
	 * @param tencentRequestToken
	 */
	public void setTencentLastRequestToken(Context context,String tencentRequestToken){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tencent_request_token", tencentRequestToken);
        // Replaces any earlier Tencent token under "tencent_request_token".
        editor.commit();
	}
	
	
	/**
	 * 获取腾讯大token
	 * @param context
	 * @return
	 */
	public String getTencentLastRequestToken(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns "" when no Tencent token has been stored.
		return info.getString("tencent_request_token", "");
	}
	
	
	
	/**
	 * 获取淘宝是否登陆
	 * @param context
	 * @return
	 */
	public boolean getTaobaoIsLogin(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to false until setTaobaoIsLogin(true) is stored.
		return info.getBoolean("taobao_is_login", false);
	}
	
	/**
	 * 设置淘宝是否登陆
	 * @param context
	 * @param isLogin
	 */
	public void setTaobaoIsLogin(Context context,boolean isLogin){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("taobao_is_login", isLogin);
        editor.commit();
		
	}
	
	
	/**
	 * 存放淘宝的id到本地
	 * @param context
	 * @param userID
	 */
	public void setTaobaoLastUserID(Context context,long userID){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a long under "taobao_user_id", the same type that getTaobaoLastUserID reads.
        editor.putLong("taobao_user_id", userID);
        editor.commit();
	}
	
	/**
	 * 获取淘宝的id
	 * @param context
	 * @return
	 */
	public long getTaobaoLastUserID(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns 0 when no taobao id was saved, so 0 cannot be told apart from a missing id.
		return info.getLong("taobao_user_id", 0);
	}
	
	
	
	/**
	 * 获取自己是否登陆
	 * @param context
	 * @return
	 */
	public boolean getOwnerIsLogin(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Defaults to false, so the app's own login counts as absent until setOwnerIsLogin(true)
		// is stored.
		return info.getBoolean("owner_is_login", false);
	}
	
	/**
	 * 设置自己是否登陆
	 * @param context
	 * @param isLogin
	 */
	public void setOwnerIsLogin(Context context,boolean isLogin){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("owner_is_login", isLogin);
        editor.commit();
		
	}
	
	
	/**
	 * 存放自己登陆返回的id到本地
	 * @param context
	 * @param userID
	 */
	public void setOwnerLastUserID(Context context,long userID){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a long under "owner_user_id", which is kept separate from the sina and taobao
        // id keys.
        editor.putLong("owner_user_id", userID);
        editor.commit();
	}
	
	/**
	 * 获取自己登陆返回的id
	 * @param context
	 * @return
	 */
	public long getOwnerLastUserID(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns 0 when no owner id has been saved.
		return info.getLong("owner_user_id", 0);
	}
	
	

	
	/**
	 * 存放rid
	 * @param context
	 * @param rid
	 */
	public void setRID(Context context,int rid){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as an int, so getRID must read it with getInt.
        editor.putInt("rid", rid);
        editor.commit();
	}
	
	
	/**
	 * 获取rid
	 * @param context
	 * @return
	 */
	public int getRID(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns 0 until setRID has been called.
		return info.getInt("rid", 0);
	}
	
	
	
	/**
	 * 保存用户定位位置字符串
	 * @param context
	 * @param location
	 */
	public void setLocation(Context context,String location){
		SharedPreferences preferences= context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the location as one opaque string; this class does not parse or check its format.
        editor.putString("location", location);
        editor.commit();
	}
	
	
	/**
	 * 获取用户定位位置字符串
	 * @param context
	 * @return
	 */
	public String getLocation(Context context){
		SharedPreferences info = context.getSharedPreferences("hdinfo", Context.MODE_PRIVATE);
		// Returns "" when no location has been saved yet.
		return info.getString("location", "");
	}
	
	

}

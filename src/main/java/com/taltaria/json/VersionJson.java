/*
 * Turns the configuration response into a Config, and reads the boolean result of a comment
 * submission. getConfig copies the version, update path, description, logo, phone and about-image
 * strings. It also collects the "Enterprise_large_image" and "Setup_image" string arrays into two
 * lists.
 */
package com.taltaria.json;

import com.taltaria.modle.Config;
import com.taltaria.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionJson {

	private static final String TAG = VersionJson.class.getSimpleName();
	private static final String TOKEN = "token";

	/**
	 * Returns null only when the string is not a JSON object. A JSONException after that point
	 * returns a partly filled Config; a list whose setter was not yet reached stays null.
	 */
	public Config getConfig(String str) {
		Config config = null;
		ArrayList<String> imageList = new ArrayList<String>();
		ArrayList<String> guideImageList = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			config = new Config();
			config.setmVersionCode(jsonObject.optString("Version_code"));
			config.setmUpdatePath(jsonObject.optString("Update_path"));
			config.setVersionDesc(jsonObject.optString("Version_desc"));
			config.setmEnterpriseLogo(jsonObject.optString("Enterprise_logo"));
			JSONArray enterpriseLargeImageArray = jsonObject
					.optJSONArray("Enterprise_large_image");
			// When the array is missing or empty, the loop is skipped and an empty, non-null list
			// is still set on the Config.
			if (enterpriseLargeImageArray != null
					&& enterpriseLargeImageArray.length() > 0) {
				for (int i = 0; i < enterpriseLargeImageArray.length(); i++) {
					imageList.add(enterpriseLargeImageArray.getString(i));
				}
			}
			config.setmEnterpriseLargeImageList(imageList);
			config.setmEnterprisePhone(jsonObject.optString("Enterprise_phone"));
			config.setmAboutImg(jsonObject.optString("AboutImg"));
			JSONArray guideImageArray = jsonObject
					.optJSONArray("Setup_image");
			if (guideImageArray != null
					&& guideImageArray.length() > 0) {
				for (int i = 0; i < guideImageArray.length(); i++) {
					guideImageList.add(guideImageArray.getString(i));
				}
			}
			config.setmGuideImageList(guideImageList);
		} catch (JSONException e) {
			Logger.d(TAG, "JSONException", e);
		}
		return config;
	}

	/**
	 * Returns the "success" value. getBoolean throws when that key is missing or cannot be read as
	 * a boolean, and the catch leaves result false. Any parse failure therefore reports false.
	 */
	public boolean addComment(String str) {
		boolean result = false;
		try {
			JSONObject addObj = new JSONObject(str);
			if (addObj != null) {
				result = addObj.getBoolean("success");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;

	}
}

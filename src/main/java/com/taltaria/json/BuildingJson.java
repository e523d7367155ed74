/*
 * Parses JSON response strings into lists of Series and Buildings. getBuildings reads the "pdts"
 * array and passes each entry's "User_message" array to getUserMessageList, which builds the
 * nested Message list stored on that Buildings. getSeries reads the "imgs" array into Series
 * objects holding a title, an image and an id. Both top-level parsers log a JSONException and
 * return the list as filled up to that point. A malformed element therefore drops itself and every
 * later element, but keeps the earlier ones.
 */
package com.taltaria.json;

import com.taltaria.modle.Buildings;
import com.taltaria.modle.Message;
import com.taltaria.modle.Series;
import com.taltaria.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingJson {

	private static final String TAG = VersionJson.class.getSimpleName();

	/**
	 * Returns an empty list when the string is not a JSON object, or when it has no "imgs" array
	 * or an empty one.
	 */
	public ArrayList<Series> getSeries(String str) {
		ArrayList<Series> seriesList = new ArrayList<Series>();
		try {
			JSONArray seriesJSONArray = new JSONObject(str).optJSONArray("imgs");
			if (seriesJSONArray != null && seriesJSONArray.length() > 0) {
				for (int i = 0; i < seriesJSONArray.length(); i++) {
					// getJSONObject throws for an element that is not an object. That ends the
					// loop, and the series added before it are still returned.
					JSONObject seriesObject = seriesJSONArray.getJSONObject(i);
					Series series = new Series();
					series.setmTitle(seriesObject.optString("title"));
					series.setmImg(seriesObject.optString("img"));
					series.setId(seriesObject.optInt("id"));
					seriesList.add(series);
				}
				return seriesList;
			}
		} catch (JSONException e) {
			Logger.d(TAG, "JSONException", e);
		}
		return seriesList;
	}

	/**
	 * Keys are case-sensitive and mixed in style, for example "Title" but "spec", so each must
	 * match the response's spelling exactly. Absent string keys become empty strings and absent
	 * ids become 0.
	 */
	public ArrayList<Buildings> getBuildings(String str) {
		ArrayList<Buildings> buildingsList = new ArrayList<Buildings>();
		try {
			JSONArray buildingsJSONArray = new JSONObject(str).optJSONArray("pdts");
			if (buildingsJSONArray != null && buildingsJSONArray.length() > 0) {
				for (int i = 0; i < buildingsJSONArray.length(); i++) {
					JSONObject buildingObject = buildingsJSONArray.getJSONObject(i);
					Buildings buildings = new Buildings();
					buildings.setmBuildingsId(buildingObject.optLong("Building_id"));
					buildings.setmBuildingChannelId(buildingObject.optLong("Building_channel_id"));
					buildings.setmBuildingsTitle(buildingObject.optString("Title"));
					buildings.setKeyWords(buildingObject.optString("Keywords"));
					buildings.setmDesc(buildingObject.optString("Desc"));
					buildings.setSn(buildingObject.optString("Sn"));
					buildings.setSpec(buildingObject.optString("spec"));
					buildings.setmDtTime(buildingObject.optString("dtTime"));
					buildings.setmCounts(buildingObject.optString("Counts"));
					buildings.setmSellPrice(buildingObject.optString("sellingPrice"));
					buildings.setmPreferPrice(buildingObject.optString("preferPrice"));
					buildings.setmBuildingImageThumbUrl(buildingObject.optString("Building_image_thumb_url"));
					buildings.setmBuildingImageLageUrl(buildingObject.optString("Building_image_lage_url"));
					buildings.setBuildingName(buildingObject.optString("Building_name"));
					buildings.setmContent(buildingObject.optString("Content"));
					// optJSONArray yields null when "User_message" is absent or not an array.
					// getUserMessageList then returns an empty list, so every Buildings built here
					// holds a non-null message list.
					JSONArray userMessageArray = buildingObject.optJSONArray("User_message");
					ArrayList<Message> userMessageList = getUserMessageList(userMessageArray);
					buildings.setmUserMessage(userMessageList);
					buildingsList.add(buildings);
				}
				return buildingsList;
			}
		} catch (JSONException e) {
			Logger.d(TAG, "JSONException", e);
		}
		return buildingsList;
	}

	/**
	 * Unlike the other parsers, this one catches a bad element for each index separately, so it
	 * skips that element and carries on. For example, an array of [object, 5, object] yields two
	 * messages. A null or empty array gives an empty list.
	 */
	public ArrayList<Message> getUserMessageList(JSONArray userMessageJSONArray) {
		ArrayList<Message> userMessageList = new ArrayList<Message>();
		if (userMessageJSONArray != null && userMessageJSONArray.length() > 0) {
			for (int i = 0; i < userMessageJSONArray.length(); i++) {
				JSONObject userMessageObject;
				try {
					userMessageObject = userMessageJSONArray.getJSONObject(i);
					Message message = new Message();
					message.setmMessageId(userMessageObject.optLong("Id"));
					message.setmUserName(userMessageObject.optString("Name"));
					message.setmUserEmail(userMessageObject.optString("email"));
					message.setmHomePage(userMessageObject.optString("Home_page"));
					message.setmMessageContent(userMessageObject.optString("content"));
					message.setmMessageContent1(userMessageObject.optString("content1"));
					message.setmMessageDtTime(userMessageObject.optString("dtTime"));
					message.setmMessageTelephone(userMessageObject.optString("telephone"));
					userMessageList.add(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return userMessageList;
		}
		return userMessageList;
	}
}

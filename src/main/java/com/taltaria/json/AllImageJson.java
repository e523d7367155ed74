/*
 * Parses a JSON response string into a list of ImageModel objects, one for each element of its
 * "imgs" array, copying each element's URL, id, group id and description. A JSONException is
 * logged and the list built so far is returned, so the result is never null.
 */
package com.taltaria.json;

import com.taltaria.modle.ImageModel;
import com.taltaria.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllImageJson {

	private static final String TAG = AllImageJson.class.getSimpleName();

	/**
	 * Missing keys do not fail: optString gives an empty string and optInt gives 0. A missing or
	 * empty "imgs" array gives an empty list.
	 */
	public ArrayList<ImageModel> getAllImageModelList(String str) {
		ArrayList<ImageModel> imageModelList = new ArrayList<ImageModel>();
		try {
			JSONArray imagesJSONArray = new JSONObject(str).optJSONArray("imgs");
			if (imagesJSONArray != null && imagesJSONArray.length() > 0) {
				for (int i = 0; i < imagesJSONArray.length(); i++) {
					ImageModel image = new ImageModel();
					JSONObject imageObject = imagesJSONArray.optJSONObject(i);
					image.setImageUrl(imageObject.optString("img"));
					image.setId(imageObject.optInt("id"));
					image.setGroupId(imageObject.optInt("group_id"));
					image.setImageDesc(imageObject.optString("desc"));
					imageModelList.add(image);
				}
				return imageModelList;
			}
		} catch (JSONException e) {
			Logger.d(TAG, "JSONException", e);
		}
		return imageModelList;
	}
}

/*
 * Parses the "menus" array of a JSON response into Item objects holding a menu id, parent id,
 * title, picture and content. A JSONException is logged and the items read before it are returned.
 * A missing or empty array gives an empty list.
 */
package com.taltaria.json;

import com.taltaria.modle.Item;
import com.taltaria.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsJson {

	private static final String TAG = VersionJson.class.getSimpleName();

	public ArrayList<Item> getItems(String str) {
		ArrayList<Item> itemList = new ArrayList<Item>();
		try {
			JSONArray itemsArray = new JSONObject(str).optJSONArray("menus");
			if (itemsArray != null && itemsArray.length() > 0) {
				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject jsonObject = itemsArray.getJSONObject(i);
					Item item = new Item();
					item.setmMenuId(jsonObject.optLong("menuId"));
					item.setmParentId(jsonObject.optLong("parentId"));
					item.setmTitle(jsonObject.optString("title"));
					item.setmOriginalPic(jsonObject.optString("originalPic"));
					// Reads the key exactly as "cotent"; if that key is absent, the field is set
					// to an empty string.
					item.setmCotent(jsonObject.optString("cotent"));
					itemList.add(item);
				}
				return itemList;
			}
		} catch (JSONException e) {
			Logger.d(TAG, "JSONException", e);
		}
		return itemList;
	}
}

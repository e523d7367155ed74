/*
 * Parses the "lists" array of a JSON response into Informations objects, each carrying ids, title,
 * style, keywords, description, author, source, counts, creation and edit times, and content.
 */
package com.taltaria.json;

import com.taltaria.modle.Informations;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationJson {

	private static final String TAG = InformationJson.class.getSimpleName();

	/**
	 * The list is created only after the top-level string parses. An unparseable string therefore
	 * returns null, while an object with no "lists" array, or an empty one, returns an empty list.
	 * An element that is not an object ends the loop, and the entries before it are returned.
	 */
	public ArrayList<Informations> getInformationList(String str) {
		ArrayList<Informations> informationsList = null;
		try {
			JSONArray informationJSONArray = new JSONObject(str)
					.optJSONArray("lists");
			informationsList = new ArrayList<Informations>();
			if (informationJSONArray != null && informationJSONArray.length() > 0) {
				for (int i = 0; i < informationJSONArray.length(); i++) {
					JSONObject informationObject = informationJSONArray
							.getJSONObject(i);
					Informations informations = new Informations();
					// Key casing is mixed ("Id" next to "channelId", "title" next to "Content")
					// and must match the response exactly. Absent keys become 0 or empty strings.
					informations.setmInformationsId(informationObject
							.optLong("Id"));
					informations
							.setmInformationChannelId(informationObject
									.optLong("channelId"));
					informations.setmInformationsTitle(informationObject
							.optString("title"));
					informations.setmInformationStyle(informationObject
							.optString("Style"));
					informations.setmInformationKeywords(informationObject
							.optString("Keywords"));
					informations.setmInformationDesc(informationObject
							.optString("Description"));
					informations.setmInformationAuthor(informationObject
							.optString("Author"));
					informations.setmInformationSource(informationObject
							.optString("Source"));
					informations.setmInformationCounts(informationObject
							.optString("Counts"));
					informations.setmInformationDtTime(informationObject
							.optString("dtTime"));
					informations.setmInformationEditTime(informationObject
							.optString("editTime"));
					informations.setmInformationsContent(informationObject
							.optString("Content"));
					informationsList.add(informations);
				}
				return informationsList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return informationsList;
	}
}

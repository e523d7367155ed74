/*
 * Maps one JSON object string onto a single EnterpriseAbstract. Ids are copied as longs, and the
 * title, keywords, description, content, time and picture fields as strings. Unlike the list
 * parsers, the result is null when the string cannot be parsed as a JSON object, so callers must
 * check for null.
 */
package com.taltaria.json;

import com.taltaria.modle.EnterpriseAbstract;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseAbstractJson {

	private static final String TAG = EnterpriseAbstractJson.class
			.getSimpleName();

	/**
	 * Absent keys become 0 or empty strings through optLong and optString rather than raising an
	 * error. Only a top-level parse failure changes the outcome.
	 */
	public EnterpriseAbstract getEnterpriseAbstract(String str) {
		EnterpriseAbstract enterpriseAbstract = null;
		try {
			JSONObject enterpriseAbstractJsonObject = new JSONObject(str);
			if (enterpriseAbstractJsonObject != null) {
				enterpriseAbstract = new EnterpriseAbstract();
				enterpriseAbstract
						.setmEnterpriseId(enterpriseAbstractJsonObject
								.optLong("id"));
				enterpriseAbstract
						.setmEnterpriseChannelId(enterpriseAbstractJsonObject
								.optLong("channel_id"));
				enterpriseAbstract
						.setmEnterprisePageId(enterpriseAbstractJsonObject
								.optLong("pageId"));
				enterpriseAbstract
						.setmEnterpriseTitle(enterpriseAbstractJsonObject
								.optString("Title"));
				enterpriseAbstract
						.setmEnterpriseKeywords(enterpriseAbstractJsonObject
								.optString("Keywords"));
				enterpriseAbstract
						.setmEnterpriseDescription(enterpriseAbstractJsonObject
								.optString("Description"));
				enterpriseAbstract
						.setmEnterpriseContent(enterpriseAbstractJsonObject
								.optString("Content"));
				enterpriseAbstract
						.setmEnterpriseContentDesc(enterpriseAbstractJsonObject
								.optString("ContentDesc"));
				enterpriseAbstract
						.setmEnterpriseDtTime(enterpriseAbstractJsonObject
								.optString("dtTime"));
				enterpriseAbstract
						.setmEnterpriseSmallPic(enterpriseAbstractJsonObject
								.optString("smallPic"));
				enterpriseAbstract
						.setmEnterpriseOriginalPic(enterpriseAbstractJsonObject
								.optString("originalPic"));
			}

		} catch (JSONException e) {
			// On a parse failure the stack trace is printed and enterpriseAbstract is still null,
			// and that null is what gets returned.
			e.printStackTrace();
		}
		return enterpriseAbstract;
	}
}

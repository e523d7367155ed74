/*
 * Checks the product detail screen against the stub server's data. The stub server is started, the
 * product list screen is built and its sixth row is clicked, and the intent that click starts is
 * replayed into a new BuildingInfoActivity. Every expected value comes from the stub's product
 * rows of channel 4. Those rows are compared with the text fields, the web content, the message
 * list, the paging buttons and the intents for the image viewer and the consult form. At the end
 * the same captured intent is reused with a changed position extra to test both ends of the list.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.modle.Buildings;
import com.taltaria.modle.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildingInfoActivityTest {

	/**
	 * Reads the title text view, which is the value every paging step below checks.
	 */
	private static String title(BuildingInfoActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_gp_introduce_title)).getText().toString();
	}

	@Test
	public void rowOpensItsProductAndStepsThroughList() throws Exception {
		StubServer.start();
		BuildingActivity building = Robolectric.buildActivity(BuildingActivity.class).setup().get();
		final ListView list = (ListView) building.findViewById(R.id.lv_news_center);
		// The list fills asynchronously, so the test waits for more than one row before position 5
		// can be rendered and clicked.
		StubServer.waitFor(() -> list.getCount() > 1);
		// Position 5 is passed as both position and id, so the detail screen opens on row index 5
		// of the query below.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		Intent intent = shadowOf(building).getNextStartedActivity();
		BuildingInfoActivity activity = Robolectric.buildActivity(BuildingInfoActivity.class, intent).setup().get();

		// These are the rows the list shows, so index 5 here is the row that was clicked.
		JSONArray rows = StubServer.rows("products", "Building_channel_id", 4);
		JSONObject row = rows.getJSONObject(5);
		// keys and ids are parallel arrays: keys[i] is the JSON field expected in the text view
		// ids[i].
		String[] keys = {"Title", "Building_name", "Sn", "spec", "sellingPrice", "preferPrice"};
		int[] ids = {R.id.tv_gp_introduce_title, R.id.tv_building_name, R.id.tv_building_sn, R.id.tv_building_spec,
				R.id.tv_sell_price, R.id.tv_prefer_price};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(row.getString(keys[i]), ((TextView) activity.findViewById(ids[i])).getText().toString());
		}
		WebView content = (WebView) activity.findViewById(R.id.wv_building_content);
		assertEquals(row.getString("Content"), shadowOf(content).getLastLoadDataWithBaseURL().data);
		ListView messages = (ListView) activity.findViewById(R.id.lv_user_message);
		JSONArray userMessages = row.getJSONArray("User_message");
		assertEquals(userMessages.length(), messages.getAdapter().getCount());
		assertEquals(userMessages.getJSONObject(1).getString("content"),
				((Message) messages.getAdapter().getItem(1)).getmMessageContent());

		// Next moves from 5 to 6, then two previous clicks land on 4, so each button is checked by
		// a single index.
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals(rows.getJSONObject(6).getString("Title"), title(activity));
		activity.findViewById(R.id.btn_previous).performClick();
		activity.findViewById(R.id.btn_previous).performClick();
		assertEquals(rows.getJSONObject(4).getString("Title"), title(activity));
		// The image and consult buttons act on the product now shown, index 4, not on the one the
		// screen opened with.
		activity.findViewById(R.id.iv_building_image).performClick();
		assertEquals(rows.getJSONObject(4).getString("Building_image_lage_url"),
				shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("image_list").get(0));
		activity.findViewById(R.id.btn_consult).performClick();
		Buildings consulted = shadowOf(activity).getNextStartedActivity().getParcelableExtra("informations");
		assertEquals(rows.getJSONObject(4).getLong("Building_id"), consulted.getmBuildingsId());

		// next and previous stop at the ends of the passed 20 rows
		for (int end : new int[] {0, 19}) {
			// putExtra overwrites the position in the same intent, so each pass starts at one end
			// of the 20 rows. The click that would step past that end leaves the title on the end
			// row.
			activity = Robolectric.buildActivity(BuildingInfoActivity.class, intent.putExtra("\tbuilding_position", end)).setup().get();
			activity.findViewById(end == 0 ? R.id.btn_previous : R.id.btn_next).performClick();
			assertEquals(rows.getJSONObject(end).getString("Title"), title(activity));
		}
	}
}

/*
 * Parses the stub server's first page of channel 4 products and checks one product field by field
 * against its server row. Hand-made replies then show how bad elements are handled.
 */
package com.taltaria.json;

import static org.junit.Assert.assertEquals;

import com.taltaria.modle.Buildings;
import com.taltaria.ui.StubServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildingJsonTest {

	@Test
	public void readsServerReplyAndBadElements() throws Exception {
		StubServer.start();
		BuildingJson json = new BuildingJson();
		ArrayList<Buildings> buildings = json.getBuildings(
				StubServer.get("/service.php?action=getHighQualityBuildings&channelId=4&num=20&page=1").toString());
		// num=20 on page 1 gives exactly twenty products.
		assertEquals(20, buildings.size());
		JSONObject row = StubServer.rows("products", "Building_channel_id", 4).getJSONObject(0);
		Buildings b = buildings.get(0);
		assertEquals(row.getLong("Building_id"), b.getmBuildingsId());
		assertEquals(row.getString("Keywords"), b.getKeyWords());
		assertEquals(row.getString("sellingPrice"), b.getmSellPrice());
		assertEquals(row.getString("Building_image_thumb_url"), b.getmBuildingImageThumbUrl());
		// User messages map in order, so index 1 in the JSON array is index 1 in the list.
		assertEquals(row.getJSONArray("User_message").getJSONObject(1).getString("content1"),
				b.getmUserMessage().get(1).getmMessageContent1());

		// a bad product ends the list, the products before it stay
		buildings = json.getBuildings("{\"pdts\":[{\"Title\":\"a\"},7,{\"Title\":\"c\"}]}");
		// 7 is not an object, so parsing stops there and c is never read.
		assertEquals(1, buildings.size());
		assertEquals("a", buildings.get(0).getmBuildingsTitle());
		// a bad message is skipped alone; no messages gives an empty list
		buildings = json.getBuildings("{\"pdts\":[{\"User_message\":[{\"Name\":\"x\"},\"bad\",{\"Name\":\"y\"}]},{}]}");
		// The string bad is dropped, so y moves up to index 1.
		assertEquals(2, buildings.get(0).getmUserMessage().size());
		assertEquals("y", buildings.get(0).getmUserMessage().get(1).getmUserName());
		assertEquals(0, buildings.get(1).getmUserMessage().size());
		// Non-JSON gives an empty list rather than null.
		assertEquals(0, json.getBuildings("<html>").size());
	}
}

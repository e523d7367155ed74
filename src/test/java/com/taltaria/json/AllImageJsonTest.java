/*
 * Parses the stub server's getAllImgs reply and compares each image, in order, with the img and
 * desc fields of the server's own imgs rows.
 */
package com.taltaria.json;

import static org.junit.Assert.assertEquals;

import com.taltaria.modle.ImageModel;
import com.taltaria.ui.StubServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllImageJsonTest {

	@Test
	public void readsServerReplyAndGivesEmptyListOnBadInput() throws Exception {
		StubServer.start();
		AllImageJson json = new AllImageJson();
		ArrayList<ImageModel> images = json.getAllImageModelList(StubServer.get("/service.php?action=getAllImgs").toString());
		JSONArray rows = StubServer.data().getJSONArray("imgs");
		assertEquals(rows.length(), images.size());
		for (int i = 0; i < rows.length(); i++) {
			assertEquals(rows.getJSONObject(i).getString("img"), images.get(i).getImageUrl());
			assertEquals(rows.getJSONObject(i).getString("desc"), images.get(i).getImageDesc());
		}
		// Empty text, non-JSON, an imgs value that is not an array and a reply without imgs each
		// give an empty list rather than null.
		for (String bad : new String[] {"", "not json", "{\"imgs\":\"none\"}", "{\"lists\":[{\"img\":\"x\"}]}"}) {
			assertEquals(0, json.getAllImageModelList(bad).size());
		}
		// missing keys give empty texts
		images = json.getAllImageModelList("{\"imgs\":[{\"id\":3}]}");
		// An image row without img or desc keys still yields an entry.
		assertEquals("", images.get(0).getImageUrl());
		assertEquals("", images.get(0).getImageDesc());
	}
}

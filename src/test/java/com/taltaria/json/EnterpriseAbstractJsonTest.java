/*
 * Parses the stub server's abstract for id 223 and matches each getter to its field in the server
 * row, then checks what malformed replies give.
 */
package com.taltaria.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltaria.modle.EnterpriseAbstract;
import com.taltaria.ui.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseAbstractJsonTest {
	private EnterpriseAbstractJson mJson = new EnterpriseAbstractJson();

	@Test
	public void readsServerAbstract() throws Exception {
		StubServer.start();
		EnterpriseAbstract a = mJson.getEnterpriseAbstract(
				StubServer.get("/service.php?action=getEnterpriseAbstract&id=223").toString());
		JSONObject row = StubServer.rows("abstracts", "id", 223).getJSONObject(0);
		assertEquals(223, a.getmEnterpriseId());
		assertEquals(row.getLong("channel_id"), a.getmEnterpriseChannelId());
		assertEquals(row.getLong("pageId"), a.getmEnterprisePageId());
		assertEquals(row.getString("Title"), a.getmEnterpriseTitle());
		assertEquals(row.getString("Content"), a.getmEnterpriseContent());
		assertEquals(row.getString("ContentDesc"), a.getmEnterpriseContentDesc());
		assertEquals(row.getString("originalPic"), a.getmEnterpriseOriginalPic());
	}

	@Test
	public void badInput() {
		// A top-level array and empty text both give null rather than an object.
		assertNull(mJson.getEnterpriseAbstract("[]"));
		assertNull(mJson.getEnterpriseAbstract(""));
		// Any JSON object gives a result: a non-numeric id reads as 0, and the lower-case title
		// key is not read, so the title stays empty.
		EnterpriseAbstract empty = mJson.getEnterpriseAbstract("{\"title\":\"x\",\"id\":\"abc\"}");
		assertEquals(0, empty.getmEnterpriseId());
		assertEquals("", empty.getmEnterpriseTitle());
		assertEquals("", empty.getmEnterpriseContent());
	}
}

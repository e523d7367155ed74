/*
 * Parses page 2 of the channel 454 news from the stub server and expects it to start at the
 * server's row 20, then checks what odd replies give.
 */
package com.taltaria.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltaria.modle.Informations;
import com.taltaria.ui.StubServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationJsonTest {
	private InformationJson mJson = new InformationJson();

	@Test
	public void readsServerPage() throws Exception {
		StubServer.start();
		String reply = StubServer.get("/service.php?action=getEnterpriseInformation&channelId=454&num=20&page=2").toString();
		ArrayList<Informations> list = mJson.getInformationList(reply);
		JSONArray news = StubServer.rows("news", "channelId", 454);
		// With 20 rows per page, page 2 holds every row after the first twenty, so its first item
		// is row 20.
		assertEquals(news.length() - 20, list.size());
		JSONObject row = news.getJSONObject(20);
		Informations first = list.get(0);
		assertEquals(row.getLong("Id"), first.getmInformationsId());
		// The channel ID is checked against the 454 from the request.
		assertEquals(454, first.getmInformationChannelId());
		assertEquals(row.getString("title"), first.getmInformationsTitle());
		assertEquals(row.getString("dtTime"), first.getmInformationDtTime());
		assertEquals(row.getString("Content"), first.getmInformationsContent());
	}

	@Test
	public void badInput() {
		// Non-JSON gives null here, while a JSON object with no lists, or with an empty one, gives
		// an empty list.
		assertNull(mJson.getInformationList("<html>"));
		assertEquals(0, mJson.getInformationList("{}").size());
		assertEquals(0, mJson.getInformationList("{\"lists\":[]}").size());
		// 非对象的条目终止解析，返回已读出的条目
		ArrayList<Informations> partial = mJson.getInformationList("{\"lists\":[{\"title\":\"a\"},3,{\"title\":\"b\"}]}");
		assertEquals(1, partial.size());
		assertEquals("a", partial.get(0).getmInformationsTitle());
		// Missing keys default to 0 and to the empty string.
		assertEquals(0, partial.get(0).getmInformationsId());
		assertEquals("", partial.get(0).getmInformationsContent());
	}
}

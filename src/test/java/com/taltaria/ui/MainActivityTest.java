/*
 * Checks that a launch through the start screen shows the enterprise description and the first
 * news items from the stub server, and saves the enterprise phone and image list in shared
 * preferences. It reuses the static launch and home helpers of PushNoticeTest, so it follows the
 * same splash-to-home path as a real start.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.modle.Informations;
import com.taltaria.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void launcherShowsServerContentAndStoresConfig() throws Exception {
		final MainActivity activity = PushNoticeTest.home(PushNoticeTest.launch());
		final TextView desc = (TextView) activity.findViewById(R.id.tv_enterprise_desc);
		final ListView list = (ListView) activity.findViewById(R.id.lv_information);
		final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		// The description, the list and the saved phone arrive independently, so all three must be
		// present before any assertion.
		StubServer.waitFor(() -> desc.length() > 0 && list.getAdapter().getCount() > 0
				&& prefs.getEnterprisePhone(activity) != null);

		// Expected values are read from the stub's own data, so the assertions follow the fixture
		// rather than copied text.
		String expectedDesc = StubServer.rows("abstracts", "id", 48).getJSONObject(0).getString("ContentDesc");
		assertEquals(expectedDesc, desc.getText().toString());
		JSONArray news = StubServer.rows("news", "channelId", 106);
		// The home list must show exactly four items, matching the first four rows of channel 106
		// in the order the stub returns them.
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(news.getJSONObject(i).getString("title"),
					((Informations) list.getAdapter().getItem(i)).getmInformationsTitle());
		}
		assertEquals(StubServer.data().getJSONObject("config").getString("Enterprise_phone"), prefs.getEnterprisePhone(activity));
		// Four image entries are saved from the config, and the first must be a .png path.
		assertEquals(4, prefs.getEnterpriseImageList(activity).size());
		assertTrue(prefs.getEnterpriseImageList(activity).get(0).endsWith(".png"));
	}
}

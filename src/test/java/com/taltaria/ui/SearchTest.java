/*
 * Checks the product search reached from three screens. search types a keyword, taps the button
 * and returns the activity that click started, or null when an empty keyword is rejected. open
 * builds BuildingActivity from that intent, and titles waits for its list and reads the product
 * titles above the footer. The first test derives its expected results from the stub's product
 * data. The second walks to the home and consult screens and checks that each search box sends the
 * keyword and search_action 1 to BuildingActivity.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.taltaria.modle.Buildings;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4: the search boxes of MainActivity, HomeMainActivity and ConsultActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/** Types the keyword, taps search and returns the screen it opened (null: none). */
	static Intent search(Activity a, int field, int button, String keyword) {
		((EditText) a.findViewById(field)).setText(keyword);
		a.findViewById(button).performClick();
		// Reading the started intent also removes it from the shadow's queue, so a later search
		// sees only its own start.
		return shadowOf(a).getNextStartedActivity();
	}

	static BuildingActivity open(Intent intent) {
		return Robolectric.buildActivity(BuildingActivity.class, intent).setup().get();
	}

	/** Waits for the product list and returns the titles shown above its footer. */
	static List<String> titles(final ListView list) throws InterruptedException {
		// More than one row means at least one product besides the footer.
		StubServer.waitFor(() -> list.getAdapter().getCount() > 1);
		List<String> shown = new ArrayList<String>();
		// The last adapter position is the footer, so it is left out of the titles.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			shown.add(((Buildings) list.getAdapter().getItem(i)).getmBuildingsTitle());
		}
		return shown;
	}

	@Test
	public void mainScreenSearchListsMatchingProducts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An empty keyword must start nothing and show the input_the_keywords toast.
		assertNull(search(main, R.id.et_search, R.id.iv_search, ""));
		assertEquals(main.getString(R.string.input_the_keywords), ShadowToast.getTextOfLatestToast());

		Intent intent = search(main, R.id.et_search, R.id.iv_search, "别墅");
		// A search that opened the product screen also clears the box.
		assertEquals("", ((EditText) main.findViewById(R.id.et_search)).getText().toString());
		final ListView list = (ListView) open(intent).findViewById(R.id.lv_news_center);
		List<String> expected = new ArrayList<String>();
		JSONArray products = StubServer.data().getJSONArray("products");
		// A product matches when its title or its keywords contain the word, kept in stub order
		// and capped at 20 to match one page of results.
		for (int i = 0; i < products.length() && expected.size() < 20; i++) {
			JSONObject p = products.getJSONObject(i);
			if (p.getString("Title").contains("别墅") || p.getString("Keywords").contains("别墅")) {
				expected.add(p.getString("Title"));
			}
		}
		assertEquals(expected, titles(list));

		// two words: a title holding the space is found; none holds "轻钢 别墅"
		ListView twoWords = (ListView) open(search(main, R.id.et_search, R.id.iv_search, "房屋 B01")).findViewById(R.id.lv_news_center);
		assertEquals(Arrays.asList("集成房屋 B01型"), titles(twoWords));
		ShadowToast.reset();
		open(search(main, R.id.et_search, R.id.iv_search, "轻钢 别墅"));
		// The empty result is only known after the asynchronous request returns, so the test waits
		// for the toast; the reset above means a null toast has not yet come.
		StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeAndConsultSearchBoxesOpenTheProductSearch() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		// The search starts only after start-up has saved all four enterprise images.
		StubServer.waitFor(() -> prefs.getEnterpriseImageList(main).size() == 4);
		// products screen, its home button, then the home screen's search box
		BuildingActivity products = open(search(main, R.id.et_search, R.id.iv_search, "厂房"));
		final ListView list = (ListView) products.findViewById(R.id.lv_news_center);
		StubServer.waitFor(() -> list.getAdapter().getCount() > 1);
		products.findViewById(R.id.btn_scan).performClick();
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class,
				shadowOf(products).getNextStartedActivity()).setup().get();
		assertNull(search(home, R.id.et_search_content, R.id.btn_search, ""));
		// The home screen's empty-search toast is compared as literal text, not through
		// input_the_keywords as on the other two screens.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		Intent fromHome = search(home, R.id.et_search_content, R.id.btn_search, "轻钢");
		assertEquals(BuildingActivity.class.getName(), fromHome.getComponent().getClassName());
		assertEquals("轻钢", fromHome.getStringExtra("key_words"));
		// getIntExtra defaults to 0 here, so a missing search_action extra fails this check.
		assertEquals(1, fromHome.getIntExtra("search_action", 0));

		// a product, its consult button, then the consult screen's search box
		list.performItemClick(list.getChildAt(0), 0, 0);
		BuildingInfoActivity detail = Robolectric.buildActivity(BuildingInfoActivity.class,
				shadowOf(products).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.btn_consult).performClick();
		ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertNull(search(consult, R.id.et_search, R.id.iv_search, ""));
		assertEquals(consult.getString(R.string.input_the_keywords), ShadowToast.getTextOfLatestToast());
		Intent fromConsult = search(consult, R.id.et_search, R.id.iv_search, "集成房屋");
		assertEquals(BuildingActivity.class.getName(), fromConsult.getComponent().getClassName());
		assertEquals("集成房屋", fromConsult.getStringExtra("key_words"));
		assertEquals(1, fromConsult.getIntExtra("search_action", 0));
	}
}

/*
 * Drives BuildingActivity against the stub server. The default list shows channel 4 products
 * twenty at a time, with a footer row that loads the next page; when a page comes back empty, the
 * footer hides and a toast appears. Choosing a sub-category from the more popup clears the list
 * and loads that category. In search mode the footer pages search results until a category is
 * chosen.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltaria.modle.Buildings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildingActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts the stub server first, because the activity requests data from it as
		// soon as it is set up.
		StubServer.start();
	}

	private static String title(ListView list, int position) {
		return ((Buildings) list.getItemAtPosition(position)).getmBuildingsTitle();
	}

	/** Taps "more", then the sub-category at index; returns its menu row. */
	private static JSONObject chooseCategory(BuildingActivity activity, int index) throws Exception {
		activity.findViewById(R.id.btn_more).performClick();
		// The popup is read back from the application's shadow; its menu fills asynchronously from
		// the server's channel 4 sub-menus.
		PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
		final ListView menu = (ListView) more.getContentView().findViewById(R.id.lv_more);
		StubServer.waitFor(() -> menu.getCount() > 0);
		JSONArray menus = StubServer.rows("menus", "parentId", 4);
		assertEquals(menus.length(), menu.getCount());
		// A freshly built row view is enough for the click, and the popup must close after the
		// choice.
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
		assertFalse(more.isShowing());
		return menus.getJSONObject(index);
	}

	@Test
	public void listPagesAndSwitchesCategory() throws Exception {
		BuildingActivity activity = Robolectric.buildActivity(BuildingActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_news_center);
		StubServer.waitFor(() -> list.getCount() > 1);
		assertEquals(21, list.getCount()); // 20 rows and the footer
		// Position 20, after the twenty rows, is the footer.
		final View footer = list.getAdapter().getView(20, null, list);
		footer.performClick();
		StubServer.waitFor(() -> list.getCount() > 21);
		JSONArray all = StubServer.rows("products", "Building_channel_id", 4);
		// After two pages every channel 4 product is shown, in server order.
		assertEquals(all.length() + 1, list.getCount());
		for (int i = 0; i < all.length(); i++) {
			assertEquals(all.getJSONObject(i).getString("Title"), title(list, i));
		}
		// The third page is empty: the footer hides, the empty-search toast shows and no row is
		// added.
		footer.performClick();
		StubServer.waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(activity.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(all.length() + 1, list.getCount());

		JSONObject category = chooseCategory(activity, 1);
		assertEquals(category.getString("title"), ((TextView) activity.findViewById(R.id.tv_gp_introduce_title)).getText().toString());
		// The list is cleared down to the footer alone before the new rows arrive.
		assertEquals(1, list.getCount());
		JSONArray sub = StubServer.rows("products", "Building_channel_id", category.getInt("menuId"));
		StubServer.waitFor(() -> list.getCount() > 1);
		assertEquals(sub.length() + 1, list.getCount());
		assertEquals(sub.getJSONObject(0).getString("Title"), title(list, 0));
	}

	@Test
	public void footerPagesSearchUntilCategoryChosen() throws Exception {
		Intent intent = new Intent().putExtra("search_action", 1).putExtra("key_words", "房");
		BuildingActivity activity = Robolectric.buildActivity(BuildingActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_news_center);
		StubServer.waitFor(() -> list.getCount() > 1);
		// The encoded keyword with num=40 asks for both pages in one call, so the test knows the
		// full hit count.
		JSONArray hits = StubServer.get("/service.php?action=getSearchProducts&keyword=%E6%88%BF&num=40&page=1").getJSONArray("pdts");
		assertEquals(21, list.getCount());
		final View footer = list.getAdapter().getView(20, null, list);
		footer.performClick();
		StubServer.waitFor(() -> list.getCount() > 21);
		assertEquals(hits.length() + 1, list.getCount());

		// after a category the footer pages the category (one page only), no longer the search
		JSONObject category = chooseCategory(activity, 0);
		int size = StubServer.rows("products", "Building_channel_id", category.getInt("menuId")).length();
		StubServer.waitFor(() -> list.getCount() > 1 && footer.getVisibility() == View.VISIBLE);
		assertEquals(size + 1, list.getCount());
		footer.performClick();
		StubServer.waitFor(() -> footer.getVisibility() == View.GONE);
		// The category fits on one page, so the next footer click adds nothing and hides the
		// footer.
		assertEquals(size + 1, list.getCount());
	}
}

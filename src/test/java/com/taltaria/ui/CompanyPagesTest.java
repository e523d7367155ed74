/*
 * Tests two company text pages that share one layout. Each page loads an abstract from the stub
 * server into a web view and offers a "更多" popup menu whose rows switch to another abstract.
 * waitForPage matches the web view's last loaded HTML against the stub's abstract content.
 * chooseMenu drives the popup and returns its titles for checking. The group intro test also calls
 * the page's JavaScript interface to follow an image into ShowWebImageActivity, then checks the
 * map and scan buttons.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltaria.modle.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest {

	@Before
	public void setUp() throws Exception {
		// Every test needs the stub server running before any activity is built.
		StubServer.start();
	}

	private static String abstractContent(int id) throws Exception {
		// Returns the HTML of the abstract row with this id; getJSONObject(0) throws if no such
		// row exists.
		return StubServer.rows("abstracts", "id", id).getJSONObject(0).getString("Content");
	}

	/** Waits until the web view shows the HTML of the abstract id. */
	private static void waitForPage(WebView webView, int id) throws Exception {
		final ShadowWebView shadow = shadowOf(webView);
		final String html = abstractContent(id);
		// The null check is needed because nothing has been loaded until the asynchronous request
		// completes.
		StubServer.waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null
				&& html.equals(shadow.getLastLoadDataWithBaseURL().data));
	}

	/** Taps "更多" and the menu row of the given title; returns the menu's titles. */
	private static String chooseMenu(Activity activity, String title) throws Exception {
		activity.findViewById(R.id.btn_more).performClick();
		// The popup is not in the activity's view tree, so it is fetched from the application's
		// shadow as the latest popup shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		final ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_more);
		// Menu rows arrive asynchronously; the adapter must hold rows before one can be found and
		// clicked.
		StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
		StringBuilder titles = new StringBuilder();
		// found ends up as the index of the last row whose title matches; both callers pass titles
		// that appear in the menu.
		int found = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String t = ((Item) list.getAdapter().getItem(i)).getmTitle();
			// Every title gets a trailing comma, so a menu of A and B yields "A,B,", which is the
			// form the expected strings use.
			titles.append(t).append(',');
			if (t.equals(title)) {
				found = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(found, null, list), found, found);
		// Choosing a row must also dismiss the popup.
		assertFalse(pop.isShowing());
		return titles.toString();
	}

	@Test
	public void groupIntroShowsAbstractOpensImageAndSwitchesPage() throws Exception {
		GroupIntroduceActivity activity = Robolectric.buildActivity(GroupIntroduceActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.tv_introduce_desc);
		TextView title = (TextView) activity.findViewById(R.id.tv_gp_introduce_title);
		// Abstract 48 is the page the screen opens on.
		waitForPage(webView, 48);
		assertEquals("关于我们", title.getText().toString());

		assertEquals("企业文化,发展历程,荣誉资质,", chooseMenu(activity, "发展历程"));
		assertEquals("发展历程", title.getText().toString());
		// Choosing 发展历程 switches the title right away, and the web view then loads abstract 482.
		waitForPage(webView, 482);

		// 页面中的图片（只在页面 HTML 中出现）：JavaScript 调用 imagelistner.openImage
		String img = "http://www.company.example/images/history_2003.png";
		// Confirms the image URL really appears in the page HTML, because the tap on the picture
		// is made through the script bridge.
		assertTrue(abstractContent(482).contains(img));
		Object js = shadowOf(webView).getJavascriptInterface("imagelistner");
		// Reflection is used because the interface object's class is not visible here. Invoking
		// openImage does what the page's script does when the picture is tapped.
		js.getClass().getMethod("openImage", String.class).invoke(js, img);
		Intent show = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(img, show.getStringExtra("image"));
		ShowWebImageActivity image = Robolectric.buildActivity(ShowWebImageActivity.class, show).setup().get();
		final ImageView imageView = (ImageView) image.findViewById(R.id.iv_web_image);
		// The viewer downloads the image asynchronously, and the drawable is a BitmapDrawable only
		// once the bitmap has arrived.
		StubServer.waitFor(() -> imageView.getDrawable() instanceof BitmapDrawable);
		// A tap on the image closes the viewer.
		imageView.performClick();
		assertTrue(image.isFinishing());

		activity.findViewById(R.id.btn_map).performClick();
		assertEquals(RoutePlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_scan).performClick();
		// On this page the scan button opens HomeMainActivity.
		assertEquals(HomeMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void managementTeamIsPage429WithItsMenu() throws Exception {
		DirectorAppearenceActivity activity = Robolectric.buildActivity(DirectorAppearenceActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.tv_introduce_desc);
		TextView title = (TextView) activity.findViewById(R.id.tv_gp_introduce_title);
		// This screen uses the same view ids as the group intro screen, so the same helpers work
		// for it.
		waitForPage(webView, 429);
		assertEquals("管理团队", title.getText().toString());
		assertEquals("董事会,经营团队,", chooseMenu(activity, "经营团队"));
		assertEquals("经营团队", title.getText().toString());
		waitForPage(webView, 4292);
	}
}

/*
 * Tests MainActivity, the home screen, against the stub server. It covers application setup,
 * stored config images on a second start, the product banner and news tabs, and navigation from
 * every button, banner tile and news row. It also covers the phone and share buttons and the dot
 * indicator methods. start, dotSelected and wait have package access, so HomeMainActivityTest
 * reuses them. Several tests start MainActivity twice: the first start stores the server config in
 * preferences, and only a later start shows what was stored.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltaria.broadcastreceiver.CacheBroadCastReciver;
import com.taltaria.modle.Buildings;
import com.taltaria.modle.Informations;
import com.taltaria.utils.SharedPreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** J1–J3 and J5 on the home screen, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/**
	 * Builds MainActivity and runs it through setup. Each call makes a fresh instance, which is
	 * how tests get a second start.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Whether the dots show the given one orange and the others grey. */
	static boolean dotSelected(LinearLayout dots, int selected) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Dot i must be orange only when i equals selected, so passing -1 expects every dot
			// grey.
			int res = i == selected ? R.drawable.main_orange_bg : R.drawable.main_gray_bg;
			// Drawables from the same resource share one constant state even when getDrawable
			// returns a new object, so the states are compared instead.
			if (((ImageView) dots.getChildAt(i)).getDrawable().getConstantState()
					!= dots.getContext().getDrawable(res).getConstantState()) {
				return false;
			}
		}
		return true;
	}

	static void wait(int seconds) {
		// Advances the paused main looper by the given seconds, so scheduled banner ticks run
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void appStartSetsUpAndSecondStartShowsStoredImages() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// Before any screen runs, the application must have an image downloader, an initialised
		// ImageLoader, and a CacheBroadCastReciver registered for ACTION_TIME_TICK.
		assertNotNull(app.getImageDownloader());
		assertTrue(ImageLoader.getInstance().isInited());
		boolean tick = false;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			// The |= keeps tick true once any registered receiver matches.
			tick |= w.broadcastReceiver instanceof CacheBroadCastReciver && w.intentFilter.hasAction(Intent.ACTION_TIME_TICK);
		}
		assertTrue(tick);

		final MainActivity first = start();
		ImageView about = (ImageView) first.findViewById(R.id.iv_about_img);
		// With no config stored yet, the about image shows the bundled logo.
		assertSame(first.getDrawable(R.drawable.logo).getConstantState(), about.getDrawable().getConstantState());
		final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		// Four enterprise images and a non-empty about image must be stored before the second
		// start can show them.
		StubServer.waitFor(() -> prefs.getEnterpriseImageList(first).size() == 4 && prefs.getAboutImg(first).length() > 0);

		// On the second start the banner items must equal the stored config URLs, in order.
		ActivityController<MainActivity> secondStart = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity second = secondStart.get();
		Gallery banner = (Gallery) second.findViewById(R.id.gl_banner_temp);
		LinearLayout dots = (LinearLayout) second.findViewById(R.id.ll_position_temp);
		JSONArray images = StubServer.data().getJSONObject("config").getJSONArray("Enterprise_large_image");
		assertEquals(4, banner.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(images.getString(i), banner.getAdapter().getItem(i));
		}
		assertEquals(4, dots.getChildCount());
		// After ten seconds the banner has moved once, to position 1.
		wait(10);
		assertEquals(1, banner.getSelectedItemPosition());
		assertTrue(dotSelected(dots, 1));
		final ImageView about2 = (ImageView) second.findViewById(R.id.iv_about_img);
		// The about image loads asynchronously; the wait ends once the view holds a bitmap 64
		// pixels wide.
		StubServer.waitFor(() -> about2.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) about2.getDrawable()).getBitmap().getWidth() == 64);
		// the banner timer ends with the screen
		secondStart.pause().stop().destroy();
		wait(10);
		// The banner stays at 1 after destroy, so the timer no longer advances it.
		assertEquals(1, banner.getSelectedItemPosition());
	}

	@Test
	public void homeScreenShowsProductBannerAndReloadsInformationTabs() throws Exception {
		MainActivity a = start();
		final Gallery banner = (Gallery) a.findViewById(R.id.gl_banner);
		final ListView list = (ListView) a.findViewById(R.id.lv_information);
		StubServer.waitFor(() -> banner.getCount() > 0 && list.getAdapter().getCount() > 0);

		// Channel 274 has twelve products shown four to a page, so the banner has three pages and
		// three dots.
		JSONArray products = StubServer.rows("products", "Building_channel_id", 274);
		assertEquals(12, products.length());
		assertEquals(3, banner.getCount());
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_position);
		assertEquals(3, dots.getChildCount());
		View page = banner.getSelectedView();
		// The first page shows products 0 to 3, with product 3 in tv_introduce3.
		assertEquals(products.getJSONObject(0).getString("Title"), ((TextView) page.findViewById(R.id.tv_introduce)).getText().toString());
		assertEquals(products.getJSONObject(3).getString("Title"), ((TextView) page.findViewById(R.id.tv_introduce3)).getText().toString());
		wait(10);
		assertEquals(1, banner.getSelectedItemPosition());
		assertTrue(dotSelected(dots, 1));

		// tabs and channels are parallel: the first tab loads news channel 222 and the second
		// loads channel 106.
		int[] tabs = {R.id.tv_line_information, R.id.tv_enterprise_information};
		int[] channels = {222, 106};
		for (int t = 0; t < 2; t++) {
			a.findViewById(tabs[t]).performClick();
			final String expected = StubServer.rows("news", "channelId", channels[t]).getJSONObject(0).getString("title");
			// Waiting on the first title, not just a non-empty list, makes sure the list holds the
			// new tab's rows and not the previous tab's.
			StubServer.waitFor(() -> list.getAdapter().getCount() > 0
					&& expected.equals(((Informations) list.getAdapter().getItem(0)).getmInformationsTitle()));
			// Each tab shows four rows, and row 3 must match that channel's fourth news item.
			assertEquals(4, list.getAdapter().getCount());
			assertEquals(StubServer.rows("news", "channelId", channels[t]).getJSONObject(3).getString("title"),
					((Informations) list.getAdapter().getItem(3)).getmInformationsTitle());
		}
	}

	@Test
	public void navigationOpensEveryScreenBannerTileAndNewsRow() throws Exception {
		MainActivity a = start();
		final Gallery banner = (Gallery) a.findViewById(R.id.gl_banner);
		final ListView list = (ListView) a.findViewById(R.id.lv_information);
		StubServer.waitFor(() -> banner.getCount() > 0 && list.getAdapter().getCount() > 0);

		// Parallel arrays. Both the group introduction row and its button open
		// GroupIntroduceActivity, and scan here opens GuideActivity.
		int[] buttons = {R.id.ll_group_introduction, R.id.btn_group_introduce, R.id.btn_news_center, R.id.btn_building,
				R.id.btn_goto_kanglong, R.id.btn_director_appearence, R.id.btn_leave_message, R.id.btn_contact_us,
				R.id.btn_map, R.id.btn_scan};
		Class<?>[] screens = {GroupIntroduceActivity.class, GroupIntroduceActivity.class, NewsCenterActivity.class,
				BuildingActivity.class, GotoKangLongActivity.class, DirectorAppearenceActivity.class,
				LeaveMessageActivity.class, ContactUsActivity.class, RoutePlanActivity.class, GuideActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// third tile of the second page: product 6 of channel 274
		banner.setSelection(1);
		// 100 ms of looper time lets the gallery lay out the newly selected page before its view
		// is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		banner.getSelectedView().findViewById(R.id.rl_building_thress).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(BuildingInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The position extra indexes the whole product list, not the tile's place on the page, and
		// the full list is sent along with it.
		assertEquals(6, detail.getIntExtra("\tbuilding_position", -1));
		ArrayList<Buildings> sent = detail.getParcelableArrayListExtra("building_list");
		assertEquals(StubServer.rows("products", "Building_channel_id", 274).getJSONObject(6).getString("Title"),
				sent.get(6).getmBuildingsTitle());

		// Row 2 opens the news detail with its position and all four loaded rows.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(2, news.getIntExtra("position", -1));
		assertEquals(4, news.getParcelableArrayListExtra("informations_list").size());
	}

	@Test
	public void phoneDialsStoredNumberOrToastsAndShareOpensChooser() throws Exception {
		// With no phone stored, the news center shows a fixed toast and starts nothing.
		NewsCenterActivity news = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		news.findViewById(R.id.btn_phone).performClick();
		assertEquals("暂无号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(news).getNextStartedActivity());

		final MainActivity first = start();
		// MainActivity shows its own string resource for the same case on a first start.
		first.findViewById(R.id.btn_phone).performClick();
		assertEquals(first.getString(R.string.telephone_impassability), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());
		final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		StubServer.waitFor(() -> prefs.getEnterprisePhone(first) != null);

		// Once the phone is stored, a new start calls it directly with ACTION_CALL and the
		// config's Enterprise_phone.
		MainActivity second = start();
		second.findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + StubServer.data().getJSONObject("config").getString("Enterprise_phone"), call.getDataString());

		// Share wraps an ACTION_SEND intent carrying share_contents in a chooser.
		second.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(second.getString(R.string.share_contents), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void changePositionImageHighlightsOnlyTheSelectedDot() {
		MainActivity a = start();
		LinearLayout dots = new LinearLayout(a);
		// loadTempPositionImage adds four dots to the empty layout, with the first one selected.
		a.loadTempPositionImage(dots, 4);
		assertTrue(dotSelected(dots, 0));
		// Selecting 2 of 4 turns dot 2 orange and the rest grey.
		a.changePositionImage(dots, 2, 4);
		assertTrue(dotSelected(dots, 2));
		// a position past the last dot greys them all
		a.changePositionImage(dots, 4, 4);
		assertTrue(dotSelected(dots, -1));
	}
}

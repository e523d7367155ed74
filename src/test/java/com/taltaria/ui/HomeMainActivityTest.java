/*
 * Tests HomeMainActivity, reached from MainActivity through the product screen's scan button.
 * MainActivity first runs until the stub config is stored: four enterprise images and the phone
 * number. The home screen's pager and dial button use those stored values. The test checks that
 * the pager and dots advance after ten seconds, that each tile opens its screen, and the dial and
 * share intents. Finally it checks that destroying the screen stops the banner timer.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.taltaria.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J8: the home screen reached by a "home" button. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void pagerShowsStoredImagesAndTilesOpenTheirScreens() throws Exception {
		// the home screen stores the config; products screen; its home button
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		StubServer.waitFor(() -> prefs.getEnterpriseImageList(main).size() == 4 && prefs.getEnterprisePhone(main) != null);
		main.findViewById(R.id.btn_building).performClick();
		BuildingActivity products = Robolectric.buildActivity(BuildingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		products.findViewById(R.id.btn_scan).performClick();
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<HomeMainActivity> homeStart = Robolectric.buildActivity(HomeMainActivity.class,
				shadowOf(products).getNextStartedActivity()).setup();
		HomeMainActivity home = homeStart.get();

		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_position_temp);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// Dot 0 starts selected. After ten seconds of main-looper time the pager has moved once,
		// to page 1, and the dots follow.
		assertTrue(HomeScreenTest.dotSelected(dots, 0));
		HomeScreenTest.wait(10);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(HomeScreenTest.dotSelected(dots, 1));

		// tiles and screens are parallel arrays; the scan button here reopens HomeMainActivity
		// itself.
		int[] tiles = {R.id.ll_about, R.id.ll_news, R.id.ll_goods, R.id.ll_shebei, R.id.ll_honor, R.id.ll_message,
				R.id.ll_contact_us, R.id.btn_map, R.id.btn_scan};
		Class<?>[] screens = {GroupIntroduceActivity.class, NewsCenterActivity.class, BuildingActivity.class,
				GotoKangLongActivity.class, DirectorAppearenceActivity.class, LeaveMessageActivity.class,
				ContactUsActivity.class, RoutePlanActivity.class, HomeMainActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// This phone button opens the dialer with ACTION_DIAL and the stored number.
		home.findViewById(R.id.btn_phone).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + prefs.getEnterprisePhone(main), dial.getDataString());
		home.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(home.getString(R.string.share_contents),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// the banner timer ends with the screen
		homeStart.pause().stop().destroy();
		// After destroy, another ten seconds leave the pager on page 1, which shows no timer tick
		// reaches it any more.
		HomeScreenTest.wait(10);
		assertEquals(1, pager.getCurrentItem());
	}
}

/*
 * Tests the guide screen shown at launch once the server's setup images are stored. A first launch
 * through PushNoticeTest stores the config, and the next launch must route to GuideDetailActivity
 * with those images. fling sends synthetic swipes through the activity. Long flings page forward.
 * On the last page a short fling does nothing and a long one opens MainActivity and finishes.
 * Later launches go straight to MainActivity, and the close button does the same.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.taltaria.modle.ImageModel;
import com.taltaria.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideDetailActivityTest {

	/** A quick horizontal swipe from x = from to x = to. */
	private static void fling(GuideDetailActivity activity, float from, float to) {
		// All events share the down time t and advance in 10 ms steps, so the whole swipe lasts 50
		// ms.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		for (int i = 1; i < 5; i++) {
			// Four intermediate moves at fifths of the distance at a fixed y of 200, for example
			// 280 to 40 passes x = 232, 184, 136 and 88.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 200, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 200, 0));
	}

	private static String started(GuideDetailActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started, so assertNull can check that a gesture did
		// nothing.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void storedGuideOpensOnceFromTheLauncherAndLongLeftFlingOnLastPageOrCloseOpensHome() throws Exception {
		StubServer.start();
		// the first start stores the server's config, guide images among them
		final Context app = RuntimeEnvironment.getApplication();
		// A first launch is run and left so the config, guide images among it, is stored before
		// the launch that should show the guide.
		PushNoticeTest.home(PushNoticeTest.launch());
		JSONArray guide = StubServer.get("/service.php?action=getServerVersionInfo").getJSONArray("Setup_image");
		// The guide can only show once every Setup_image URL has been stored.
		StubServer.waitFor(() -> new SharedPreferenceUtils().getGuideImageList(app).size() == guide.length());

		Intent intent = PushNoticeTest.launch();
		assertEquals(GuideDetailActivity.class.getName(), intent.getComponent().getClassName());
		GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(guide.length(), pager.getAdapter().getCount());
		assertEquals(guide.getString(0), ((ImageModel) intent.getParcelableArrayListExtra("image_list").get(0)).getImageUrl());
		assertEquals(0, pager.getCurrentItem());

		// before the last page a fling only pages; on it a short one does nothing
		for (int page = 1; page < guide.length(); page++) {
			// A 240 px right-to-left swipe moves one page.
			fling(activity, 280, 40);
			assertEquals(page, pager.getCurrentItem());
		}
		// A swipe of only 80 px on the last page neither pages nor leaves the screen.
		fling(activity, 280, 200);
		assertEquals(guide.length() - 1, pager.getCurrentItem());
		assertNull(started(activity));
		assertFalse(activity.isFinishing());
		fling(activity, 280, 40);
		assertEquals(MainActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());

		// shown once
		assertEquals(MainActivity.class.getName(), PushNoticeTest.launch().getComponent().getClassName());

		// The same intent reopens the guide to check the close button.
		activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
		activity.findViewById(R.id.iv_close_guide).performClick();
		assertEquals(MainActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
	}
}

package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.taltaria.json.AllImageJson;
import com.taltaria.modle.ImageModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideDetailActivityTest {

	/** A quick horizontal swipe from x = from to x = to. */
	private static void fling(GuideDetailActivity activity, float from, float to) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		for (int i = 1; i < 5; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 200, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 200, 0));
	}

	private static String started(GuideDetailActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void longLeftFlingOnLastPageOrCloseOpensHome() throws Exception {
		StubServer.start();
		ArrayList<ImageModel> images = new AllImageJson().getAllImageModelList(StubServer.get("/service.php?action=getAllImgs").toString());
		int last = images.size() - 1;
		Intent intent = new Intent().putExtra("image_list", images).putExtra("image_position", last - 1);
		GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(images.size(), pager.getAdapter().getCount());
		assertEquals(last - 1, pager.getCurrentItem());

		// before the last page a fling only pages; on it a short one does nothing
		fling(activity, 280, 40);
		assertEquals(last, pager.getCurrentItem());
		fling(activity, 280, 200);
		assertEquals(last, pager.getCurrentItem());
		assertNull(started(activity));
		assertFalse(activity.isFinishing());
		fling(activity, 280, 40);
		assertEquals(MainActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
		activity.findViewById(R.id.iv_close_guide).performClick();
		assertEquals(MainActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
	}
}

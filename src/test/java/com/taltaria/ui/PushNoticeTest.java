/*
 * Checks the server's push notice and the notice screen opened from a JPush notification. launch
 * and home are static so MainActivityTest can reuse them. They follow the real start path: the
 * launcher intent must name SplashActivity, the splash must finish on its own, and the intent it
 * started must open MainActivity. Only after MainActivity's information list loads may the notice
 * show.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.dialog.PushPopDialog;
import com.taltaria.utils.SharedPreferenceUtils;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/** Starts the app from its launcher entry; returns the screen the start screen opened. */
	static Intent launch() throws Exception {
		// The package name must match the app's manifest, or there is no launch intent and the
		// next line fails on null.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.taltaria.ui");
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		final SplashActivity start = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Waiting on isFinishing rather than a fixed delay lets the splash take as long as its own
		// start-up work needs.
		StubServer.waitFor(() -> start.isFinishing());
		// getNextStartedActivity removes the intent from the shadow's queue, so each launch
		// returns only the screen that splash started.
		return shadowOf(start).getNextStartedActivity();
	}

	/** Opens the home screen with the intent and waits for its information list. */
	static MainActivity home(Intent intent) throws Exception {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_information);
		// Home returns only once the list has items, because the notice only appears after that
		// load.
		StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
		return activity;
	}

	@Test
	public void serversNoticeShowsOnHomeOnceTheInformationListLoadedAndOnlyOnce() throws Exception {
		JSONObject push = StubServer.get("/service.php?action=getPush");
		home(launch());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PushPopDialog);
		assertEquals(push.getString("title"), ((TextView) dialog.findViewById(R.id.tv_push_title)).getText().toString());
		assertEquals(push.getString("content"), ((TextView) dialog.findViewById(R.id.tv_push_content)).getText().toString());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());

		// the same title at the next start (guide already seen): no notice
		new SharedPreferenceUtils().setIsShowGuide(RuntimeEnvironment.getApplication(), false);
		// Without the reset, the first run's dialog would still be latest and the null check could
		// not pass.
		ShadowDialog.reset();
		Intent again = launch();
		assertEquals(0, again.getIntExtra("push_flag", 0));
		home(again);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void testActivityShowsNoticeAndBackOpensHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
				.putExtra(JPushInterface.EXTRA_TITLE, "通知").putExtra(JPushInterface.EXTRA_MESSAGE, "展会邀请");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		assertEquals("通知", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("展会邀请", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
		// Back must start exactly one MainActivity and finish the notice screen; the second
		// getNextStartedActivity being null proves nothing else was started.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}

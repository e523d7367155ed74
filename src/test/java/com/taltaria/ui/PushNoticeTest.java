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

import cn.jpush.android.api.JPushInterface;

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

	@Test
	public void pushedNoticeShowsOnceTheInformationListLoaded() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("push_flag", 1).putExtra("push_title", "新品上市").putExtra("push_content", "轻钢别墅新品发布");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_information);
		StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PushPopDialog);
		assertEquals("新品上市", ((TextView) dialog.findViewById(R.id.tv_push_title)).getText().toString());
		assertEquals("轻钢别墅新品发布", ((TextView) dialog.findViewById(R.id.tv_push_content)).getText().toString());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noFlagNoDialog() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_information);
		StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PushPopDialog);
	}

	@Test
	public void testActivityShowsNoticeAndBackOpensHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
				.putExtra(JPushInterface.EXTRA_TITLE, "通知").putExtra(JPushInterface.EXTRA_MESSAGE, "展会邀请");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		assertEquals("通知", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("展会邀请", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

/*
 * Checks the news center: paging a channel through a "load more" footer, retrying a failed page,
 * ignoring clicks while a page loads, stopping at the end, opening a story with previous and next,
 * and switching channel from the more menu. The paging test swaps the activity's private
 * mInformationExec, through reflection, for PagesAsked. PagesAsked records every page requested
 * and can fail one request, so the test can see which requests the footer clicks caused.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltaria.modle.Informations;
import com.taltaria.modle.Item;
import com.taltaria.net.execution.InformationExec;

import java.lang.reflect.Field;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/** The app's news request, which records the pages asked for and can fail the next one. */
	static class PagesAsked extends InformationExec {
		/**
		 * Page numbers in the order requested, including the one made to fail.
		 */
		final List<Integer> pages = new ArrayList<Integer>();
		boolean failNext;

		@Override
		public void execGetInformation(Handler handler, String channelId, int num, int pageNum) {
			pages.add(pageNum);
			if (failNext) {
				failNext = false;
				handler.sendEmptyMessage(17); // 超时或网络异常
			} else {
				super.execGetInformation(handler, channelId, num, pageNum);
			}
		}
	}

	private static String title(ListView list, int i) {
		return ((Informations) list.getAdapter().getItem(i)).getmInformationsTitle();
	}

	@Test
	public void pagesToTheEndAndOpensDetail() throws Exception {
		NewsCenterActivity activity = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_news_center);
		JSONArray news = StubServer.rows("news", "channelId", 454);
		// 列表含底部“加载更多”
		StubServer.waitFor(() -> list.getAdapter().getCount() == 21);
		assertEquals(news.getJSONObject(0).getString("title"), title(list, 0));
		View footer = list.getAdapter().getView(20, null, list);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// a failed page is asked for again; a click while a page loads asks for none
		PagesAsked exec = new PagesAsked();
		// The swap happens after the first page has loaded, so only the footer-driven requests are
		// recorded.
		Field field = NewsCenterActivity.class.getDeclaredField("mInformationExec");
		field.setAccessible(true);
		field.set(activity, exec);
		exec.failNext = true;
		// This click asks for page 2 and gets the error; idling the main looper delivers that
		// error before the next clicks.
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This click asks for page 2 again. The next arrives while that request is still running
		// and must ask for nothing, which gives exactly [2, 2].
		footer.performClick();
		footer.performClick();
		// Page 2 brings the rest of the channel, so the count reaches the channel's size plus the
		// footer.
		StubServer.waitFor(() -> list.getAdapter().getCount() == news.length() + 1);
		assertEquals(Arrays.asList(2, 2), exec.pages);
		assertEquals(news.getJSONObject(20).getString("title"), title(list, 20));
		assertEquals(news.getJSONObject(news.length() - 1).getString("title"), title(list, news.length() - 1));
		// With every item loaded, a further click must show the end toast and hide the footer
		// instead of requesting a page 3.
		footer.performClick();
		StubServer.waitFor(() -> "已经到最后了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, footer.getVisibility());

		// 点击第二条进入新闻详情，上一条/下一条
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), intent.getComponent().getClassName());
		NewsInfoActivity info = Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
		TextView infoTitle = (TextView) info.findViewById(R.id.tv_news_title);
		JSONObject second = news.getJSONObject(1);
		assertEquals(second.getString("title"), infoTitle.getText().toString());
		assertEquals(second.getString("dtTime"), ((TextView) info.findViewById(R.id.tv_news_time)).getText().toString());
		assertEquals(second.getString("Content"),
				shadowOf((WebView) info.findViewById(R.id.wv_news_content)).getLastLoadDataWithBaseURL().data);
		// Next moves to item 2, and two presses of previous go back to item 0, so the detail
		// screen walks the loaded list in both directions.
		info.findViewById(R.id.btn_next).performClick();
		assertEquals(news.getJSONObject(2).getString("title"), infoTitle.getText().toString());
		info.findViewById(R.id.btn_previous).performClick();
		info.findViewById(R.id.btn_previous).performClick();
		assertEquals(news.getJSONObject(0).getString("title"), infoTitle.getText().toString());
	}

	@Test
	public void moreMenuSwitchesChannelAndRestartsPaging() throws Exception {
		NewsCenterActivity activity = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_news_center);
		StubServer.waitFor(() -> list.getAdapter().getCount() == 21);
		list.getAdapter().getView(20, null, list).performClick();
		// Page 2 is loaded before switching, so the new channel must start again from its first
		// page rather than continue the old paging.
		StubServer.waitFor(() -> list.getAdapter().getCount() > 21);

		activity.findViewById(R.id.btn_more).performClick();
		// The popup is not part of the activity's view tree, so it is found through the
		// application's shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView menu = (ListView) pop.getContentView().findViewById(R.id.lv_more);
		// The menu entries arrive asynchronously; three are expected.
		StubServer.waitFor(() -> menu.getAdapter().getCount() == 3);
		Item item = (Item) menu.getAdapter().getItem(1);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertEquals(item.getmTitle(), ((TextView) activity.findViewById(R.id.tv_gp_introduce_title)).getText().toString());
		JSONArray news = StubServer.rows("news", "channelId", item.getmMenuId());
		// The list must hold exactly the chosen channel's rows plus the footer, starting from its
		// first row.
		StubServer.waitFor(() -> list.getAdapter().getCount() == news.length() + 1);
		assertEquals(news.getJSONObject(0).getString("title"), title(list, 0));
	}
}

/*
 * Tests the contact screen as it is reached from the home screen. MainActivity is first run until
 * it has stored the enterprise images in preferences. The intent from its contact button then
 * opens ContactUsActivity. That screen must show abstract 223's title and content, hide the
 * loading overlay, and page through the stored images.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaria.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void showsAbstract223AndStoredImages() throws Exception {
		// 从首页进入：首页先存好服务器配置中的图片
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The contact screen's pictures are the ones the home screen stores, so the test waits
		// until more than one is saved before moving on.
		StubServer.waitFor(() -> new SharedPreferenceUtils().getEnterpriseImageList(main).size() > 1);
		main.findViewById(R.id.btn_contact_us).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());

		ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
		final TextView title = (TextView) activity.findViewById(R.id.tv_introduce_title);
		final TextView desc = (TextView) activity.findViewById(R.id.tv_introduce_desc);
		StubServer.waitFor(() -> title.length() > 0);
		JSONObject contact = StubServer.rows("abstracts", "id", 223).getJSONObject(0);
		assertEquals(contact.getString("Title"), title.getText().toString());
		// The view shows the content with its HTML rendered, so the expected text is passed
		// through Html.fromHtml first.
		assertEquals(Html.fromHtml(contact.getString("Content")).toString(), desc.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
		JSONArray images = StubServer.data().getJSONObject("config").getJSONArray("Enterprise_large_image");
		// The pager has one page per URL in the config's Enterprise_large_image list.
		assertEquals(images.length(), pager.getAdapter().getCount());
		final ImageView page = (ImageView) pager.getChildAt(0);
		// The first page's image loads asynchronously.
		StubServer.waitFor(() -> page.getDrawable() != null);
	}
}

/*
 * Tests the product picture guide opened by the home screen's scan button. The gallery, the grid
 * toggle, the description popup and the full-screen LargeImage pager are all checked against the
 * stub's "imgs" array, using item 3 throughout. Finally the same start intent is replayed with no
 * active network. This checks that the screen shows its stored copy of the last reply at once.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltaria.modle.ImageModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void galleryGridDescriptionPagerAndOfflineCopy() throws Exception {
		StubServer.start();
		JSONArray images = StubServer.data().getJSONArray("imgs");
		int total = images.length();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_scan).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
		final Gallery gallery = (Gallery) activity.findViewById(R.id.gProductPicture);
		// Waiting for a selected view as well as a count makes sure the first page is laid out
		// before the label and pages are read.
		StubServer.waitFor(() -> gallery.getCount() > 0 && gallery.getSelectedView() != null);
		TextView label = (TextView) activity.findViewById(R.id.tv_change);
		assertEquals(total, gallery.getCount());
		// The label shows the position counted from 1 over the total, for example "1/12" for the
		// first of twelve images.
		assertEquals("1/" + total, label.getText().toString());

		// Tapping the label switches to the grid: the gallery hides and the label shows only the
		// total.
		label.performClick();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals(total + "", label.getText().toString());
		assertEquals(total, grid.getCount());
		// The grid click passes no view, only position 3. Idling the main looper lets posted work
		// finish before the checks.
		grid.performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(3, gallery.getSelectedItemPosition());
		// Picking grid item 3 returns to the gallery at index 3, shown as "4/" because the label
		// counts from 1.
		assertEquals("4/" + total, label.getText().toString());

		View page = gallery.getSelectedView();
		TextView desc = (TextView) page.findViewById(R.id.tv_desc);
		View info = page.findViewById(R.id.iv_check_info);
		assertEquals(images.getJSONObject(3).getString("desc"), desc.getText().toString());
		// Opening the info popup hides the page's own description and info icon. Tapping the popup
		// content closes it and shows both again.
		info.performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertEquals(desc.getText(), ((TextView) popup.getContentView().findViewById(R.id.tv_product_desc)).getText());
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(View.GONE, desc.getVisibility());
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(View.VISIBLE, desc.getVisibility());

		// A click on the gallery page sends the whole image list together with the position, so
		// LargeImage opens on page 3.
		gallery.performItemClick(page, 3, 3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(images.getJSONObject(3).getString("img"),
				intent.<ImageModel>getParcelableArrayListExtra("image_list").get(3).getImageUrl());
		ViewPager pager = (ViewPager) Robolectric.buildActivity(LargeImage.class, intent).setup().get().findViewById(R.id.viewpager);
		assertEquals(total, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());

		// offline: the stored copy of the last reply is shown at once, with no request
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
		// A single idle, with no waitFor, checks that the stored copy appears without waiting for
		// a reply.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(total, ((Gallery) activity.findViewById(R.id.gProductPicture)).getCount());
		assertEquals("1/" + total, ((TextView) activity.findViewById(R.id.tv_change)).getText().toString());
	}
}

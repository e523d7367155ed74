/*
 * Checks the full-screen product picture. One image from the intent gives a gallery of one with a
 * "1" of "1" counter, the picture fills the page at scale 1, a two-finger pinch doubles it, and a
 * single tap finishes the activity. It also checks that a ZoomGallery built in code survives touch
 * and scroll on an item without a picture view. touch builds multi-pointer events and sends them
 * to mGallery, which the test points at whichever gallery it is driving.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltaria.modle.AttireDetailHolder;
import com.taltaria.view.ZoomGallery;
import com.taltaria.view.ZoomImageView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailLargePictureActivityTest {
	/**
	 * Target of touch; it is reassigned to the code-built gallery for the last part.
	 */
	private Gallery mGallery;

	/** Sends a touch event, one pointer per (x, y) pair, and lets animations finish. */
	private void touch(int action, float... xy) {
		// Two values per pointer, so four values make two pointers; an odd trailing value is
		// dropped by the integer division.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Ids follow array order, so a finger keeps the same id from one event to the next.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// Down time equals event time, and precision is 1 on both axes; meta state, buttons,
		// device, edge flags, source and flags are 0.
		mGallery.dispatchTouchEvent(MotionEvent.obtain(t, t, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Advancing the main looper by 10 ms runs posted work before the next event, so each step
		// sees the state the previous one left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void zoomableGalleryWithNumbersAndTapCloses() throws Exception {
		StubServer.start();
		// what the product detail's image sends
		ArrayList<String> images = new ArrayList<String>();
		// Sends the large image URL of the second product under the same extras a detail screen
		// uses, starting at position 0.
		images.add(StubServer.data().getJSONArray("products").getJSONObject(1).getString("Building_image_lage_url"));
		Intent intent = new Intent().putStringArrayListExtra("image_list", images).putExtra("image_position", 0);
		ProductDetailLargePictureActivity activity = Robolectric.buildActivity(ProductDetailLargePictureActivity.class, intent).setup().get();
		mGallery = (Gallery) activity.findViewById(R.id.gBanner);
		assertEquals(1, mGallery.getCount());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llPosition)).getChildCount());
		assertEquals("1", ((TextView) activity.findViewById(R.id.tvCurrentNum)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.tvTotalNum)).getText().toString());
		// The picture loads asynchronously, so the test waits until the selected item's image view
		// reports a width.
		StubServer.waitFor(() -> mGallery.getSelectedView() != null
				&& ((AttireDetailHolder) mGallery.getSelectedView().getTag()).mImageView.getImageWidth() > 0);
		ZoomImageView image = ((AttireDetailHolder) mGallery.getSelectedView().getTag()).mImageView;
		// the picture fills the page (ZoomGallery pans only what is larger than the screen)
		assertEquals(mGallery.getWidth(), image.getWidth());
		assertEquals(1f, image.getScale(), 0.001f);

		// pinch: fingers 100 px apart, then 200 px
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// Shifting 1 by 8 puts pointer index 1 in the action's index bits, marking the second
		// finger as the one that went down.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 200, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 200, 200, 200);
		// The fingers move from 100 px apart to 200 px apart, a ratio of 2, which is where the
		// expected scale of 2 comes from.
		touch(MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 50, 200, 250, 200);
		touch(MotionEvent.ACTION_UP, 50, 200);
		assertEquals(2f, image.getScale(), 0.001f);
		assertFalse(activity.isFinishing());

		// a tap closes it
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		touch(MotionEvent.ACTION_UP, 160, 200);
		assertTrue(activity.isFinishing());

		// a gallery built in code takes touch and scroll, without a crash, on an item that has no
		// picture view
		ZoomGallery built = new ZoomGallery(activity);
		built.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View item = super.getView(position, convertView, parent);
				// Each item carries a bare AttireDetailHolder with no image view assigned, which
				// is the case the gallery must tolerate.
				item.setTag(new AttireDetailHolder());
				return item;
			}
		});
		activity.addContentView(built, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Idling lays out the added gallery so it has a child to receive the touch.
		shadowOf(Looper.getMainLooper()).idle();
		mGallery = built;
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		long t = SystemClock.uptimeMillis();
		// onScroll is called directly with a 50 px leftward drag; nothing is asserted, so the test
		// only requires that it does not throw.
		built.onScroll(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0),
				MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 200, 0), 50, 0);
	}
}

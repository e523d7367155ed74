/*
 * Checks ZoomImageView's zoom and pan on a 200 x 100 view that holds a 400 x 200 bitmap, reading
 * the scale and translation out of its image matrix.
 */
package com.taltaria.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View.MeasureSpec;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

	/** Checks the image matrix: scale and where the picture's top left corner is. */
	private static void assertMatrix(ZoomImageView view, float scale, float x, float y) {
		// getValues fills a row-major 3 x 3 matrix: index 0 is the x scale, 2 the x translation
		// and 5 the y translation.
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		assertEquals(scale, v[0], 0.001f);
		assertEquals(x, v[2], 0.001f);
		assertEquals(y, v[5], 0.001f);
	}

	@Test
	public void zoomStaysBetweenFitAndThreeAndPanKeepsPictureOnScreen() {
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
		view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 100);
		// a 400 x 200 picture fits the 200 x 100 view at half size
		view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		// getScale is relative to the fitted size, so 1 means fit while the matrix holds 0.5.
		assertEquals(1f, view.getScale(), 0f);
		assertEquals(200f, view.getImageWidth(), 0.001f);
		assertMatrix(view, 0.5f, 0, 0);

		// Zoom 2 about (100, 50) gives a matrix scale of 0.5 × 2 = 1 and keeps the pivot in place:
		// 100 − 100 × 2 = −100 and 50 − 50 × 2 = −50.
		view.zoomTo(2f, 100, 50);
		assertMatrix(view, 1f, -100, -50);
		// 5 is clamped to 3, a matrix scale of 1.5 and a 600 x 300 picture; the pivot gives 100 −
		// 200 × 1.5 = −200 and 50 − 100 × 1.5 = −100.
		view.zoomTo(5f, 100, 50);
		assertEquals(3f, view.getScale(), 0f);
		assertMatrix(view, 1.5f, -200, -100);
		// 0.2 is raised to 1, the fit, which puts the picture back at 0, 0.
		view.zoomTo(0.2f, 0, 0);
		assertEquals(1f, view.getScale(), 0f);
		assertMatrix(view, 0.5f, 0, 0);

		// panning stops at the picture's edges
		view.zoomTo(2f, 0, 0);
		view.postTranslate(-150, -30);
		assertMatrix(view, 1f, -150, -30);
		// At scale 1 the picture is 400 x 200 in a 200 x 100 view, so x stays within −200..0 and y
		// within −100..0: −650 is held at −200 and −530 at −100.
		view.postTranslate(-500, -500);
		assertMatrix(view, 1f, -200, -100);
		view.postTranslate(1000, 1000);
		assertMatrix(view, 1f, 0, 0);

		// the animated zoom (double tap) reaches its target
		view.zoomTo(3f, 0, 0, 200f);
		// Moves the main looper's clock on 500 ms so that the posted animation steps run to the
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertMatrix(view, 1.5f, 0, 0);
	}
}

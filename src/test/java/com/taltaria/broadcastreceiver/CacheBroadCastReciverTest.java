/*
 * Drives the cache receiver with real time-tick broadcasts and watches one file in the photo cache
 * folder to see when the folder is cleared.
 */
package com.taltaria.broadcastreceiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taltaria.common.PathCommonDefines;
import com.taltaria.utils.SharedPreferenceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheBroadCastReciverTest {

	@Test
	public void minuteTickClearsTheImageCacheOnceADay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Stores 1 through setNowTime so the first tick finds the stored time far from now.
		new SharedPreferenceUtils().setNowTime(app, 1);
		File cached = new File(PathCommonDefines.PHOTOCACHE_FOLDER, "1.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Runs the queued broadcast on the main looper before the file is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cached.exists());

		assertTrue(cached.createNewFile());
		// The second tick follows at once, so the file must survive it.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cached.exists());
	}
}

/*
 * Tests the update path. MainActivity compares the server's version with its own and, when the
 * server's is newer, shows a VersionDialog whose update button starts DownLoadService with the
 * configured Update_path as its url extra. The service is driven through Robolectric's
 * ServiceController and writes its file to INSTALL_APK_PATH. The tests steer the stub server
 * through reset, which sets the offered version, and through URL suffixes such as ?chunked and
 * .missing.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.taltaria.common.PathCommonDefines;
import com.taltaria.dialog.VersionDialog;
import com.taltaria.json.VersionJson;
import com.taltaria.modle.Config;
import com.taltaria.service.DownLoadService;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Puts the offered version back to the data's own, so a newer version set by one test
		// shows no dialog in the others.
		StubServer.reset("");
	}

	@Test
	public void newerServerVersionOffersUpdateAndDownloadsIt() throws Exception {
		// 1.1 is newer than the served 1.0, which the same-version test shows the app already has,
		// so the main screen's check shows the dialog.
		StubServer.reset("1.1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The version check runs on a reply from another thread, so the test waits for the dialog
		// to appear.
		StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());

		dialog.findViewById(R.id.btn_update).performClick();
		// The intent is captured, not started: its url extra is checked, then the service is built
		// from it below.
		Intent intent = shadowOf(activity).getNextStartedService();
		String updatePath = StubServer.data().getJSONObject("config").getString("Update_path");
		assertEquals(updatePath, intent.getStringExtra("url"));

		final File apk = new File(PathCommonDefines.INSTALL_APK_PATH);
		// Deleting first makes the length check below prove that this run wrote the file.
		apk.delete();
		ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, intent).create();
		// create alone already shows one notification, before anything is downloaded.
		assertEquals(1, shadowOf(activity.getSystemService(android.app.NotificationManager.class)).size());
		// startCommand begins the download; the service stops itself when it ends, and that is
		// what the wait watches for.
		service.startCommand(0, 1);
		StubServer.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		// The stub's file is not an APK signed like the app: it is kept, not handed to the installer.
		assertEquals(4096, apk.length());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadWithoutLengthIsWrittenWholeAFailedOneIsReportedARestartStops() throws Exception {
		// Services are built straight from intents, without the dialog, so each case picks its own
		// URL.
		String updatePath = StubServer.data().getJSONObject("config").getString("Update_path");
		final File apk = new File(PathCommonDefines.INSTALL_APK_PATH);
		apk.delete();
		// a server that sends the file chunked gives no length
		ServiceController<DownLoadService> chunked = Robolectric.buildService(DownLoadService.class,
				new Intent().putExtra("url", updatePath + "?chunked")).create().startCommand(0, 1);
		// Without a length the whole body is still written: the same 4096 bytes as the plain
		// download.
		StubServer.waitFor(() -> shadowOf(chunked.get()).isStoppedBySelf());
		assertEquals(4096, apk.length());

		// an error page is no update: nothing is kept, the user is told
		apk.delete();
		ServiceController<DownLoadService> missing = Robolectric.buildService(DownLoadService.class,
				new Intent().putExtra("url", updatePath + ".missing")).create().startCommand(0, 1);
		StubServer.waitFor(() -> shadowOf(missing.get()).isStoppedBySelf());
		assertFalse(apk.exists());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// create shows one notification, as the first test checks; a count of 0 means the failure
		// removed it.
		assertEquals(0, shadowOf(missing.get().getSystemService(android.app.NotificationManager.class)).size());

		// the system restarts the sticky service without an intent
		DownLoadService restarted = Robolectric.buildService(DownLoadService.class).create().get();
		// A null intent has no url, so the service stops itself at once instead of downloading.
		restarted.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void sameServerVersionShowsNoDialog() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Config config = new VersionJson().getConfig(StubServer.get("/service.php?action=getServerVersionInfo").toString());
		// false means the server's version is not newer, and in that case no dialog is shown.
		assertFalse(activity.checkVersion(config));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void isUpgradeComparesPartsAsNumbers() throws Exception {
		// Built but not set up: isUpgrade needs no created screen.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// isUpgrade is private, so reflection reaches it; the first argument is the current
		// version and the second the server's.
		Method isUpgrade = MainActivity.class.getDeclaredMethod("isUpgrade", String.class, String.class);
		isUpgrade.setAccessible(true);
		// 1.0 against 1.0.1: the shared parts are equal, then the extra part makes the second
		// newer. 1.9 against 1.10 compares 9 with 10 as numbers, where string order would rank 9
		// higher.
		assertTrue((Boolean) isUpgrade.invoke(activity, "1.0", "1.0.1"));
		assertTrue((Boolean) isUpgrade.invoke(activity, "1.9", "1.10"));
		assertFalse((Boolean) isUpgrade.invoke(activity, "1.10", "1.9"));
		// 1.2.5 against 1.2: a shorter server version is not an upgrade over a longer current one.
		assertFalse((Boolean) isUpgrade.invoke(activity, "1.2.5", "1.2"));
	}

	@Test
	public void versionJsonReadsTheServerConfig() throws Exception {
		Config config = new VersionJson().getConfig(StubServer.get("/service.php?action=getServerVersionInfo").toString());
		assertEquals("1.0", config.getmVersionCode());
		assertEquals(StubServer.data().getJSONObject("config").getString("Enterprise_phone"), config.getmEnterprisePhone());
		// These counts are the lists in the served data's config.
		assertEquals(4, config.getmEnterpriseLargeImageList().size());
		assertEquals(3, config.getmGuideImageList().size());
		assertTrue(config.getVersionDesc().length() > 0);
		// Text that is not JSON gives null, not an exception.
		assertNull(new VersionJson().getConfig("not json"));
	}
}

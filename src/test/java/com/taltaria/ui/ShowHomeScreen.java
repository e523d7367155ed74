/*
 * Launches the app to its home screen through PushNoticeTest's launch and home helpers, waits
 * until the stub server's replies have filled the enterprise text, the information list and the
 * banner, then prints what they show and the latest dialog when it is a push notice.
 */
package com.taltaria.ui;

import android.app.Dialog;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.dialog.PushPopDialog;
import com.taltaria.modle.Informations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from its launcher activity under Robolectric,
 * against stubs/server.py, and prints what the home screen shows, its push notice too. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHomeScreen {

	@Test
	public void show() throws Exception {
		// Starts the server if needed and always resets it, so the home screen's requests get the
		// data's own replies.
		StubServer.start();
		MainActivity activity = PushNoticeTest.home(PushNoticeTest.launch());
		final TextView desc = (TextView) activity.findViewById(R.id.tv_enterprise_desc);
		final ListView list = (ListView) activity.findViewById(R.id.lv_information);
		final Gallery banner = (Gallery) activity.findViewById(R.id.gl_banner);
		// These views fill from replies on other threads; waitFor runs the main looper until all
		// three have content, or fails after about 200 rounds.
		StubServer.waitFor(() -> desc.length() > 0 && list.getCount() > 0 && banner.getCount() > 0);
		System.out.println("== " + activity.getString(R.string.app_name) + " home screen ==");
		System.out.println("enterprise: " + desc.getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("information: " + ((Informations) list.getAdapter().getItem(i)).getmInformationsTitle());
		}
		System.out.println("product banner pages: " + banner.getCount()
				+ ", image banner pages: " + ((Gallery) activity.findViewById(R.id.gl_banner_temp)).getCount());
		// Only a PushPopDialog is printed; any other latest dialog, or none at all, prints
		// nothing.
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice instanceof PushPopDialog) {
			System.out.println("push notice: " + ((TextView) notice.findViewById(R.id.tv_push_title)).getText()
					+ " - " + ((TextView) notice.findViewById(R.id.tv_push_content)).getText());
		}
	}
}

/*
 * Tests the consult form. setUp builds the form with the same "informations" parcelable that the
 * product detail sends, parsed by BuildingJson from the first high-quality product of channel 4.
 * submit fills name, content, email and phone in that order and presses the enquiry button. One
 * test walks through the validation messages in order. The other posts a valid form and finds it
 * among the stub server's stored messages.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.taltaria.json.BuildingJson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsultActivityTest {
	private ConsultActivity mActivity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// what the product detail's consult button sends
		Intent intent = new Intent().putExtra("informations", new BuildingJson().getBuildings(
				StubServer.get("/service.php?action=getHighQualityBuildings&channelId=4&num=1&page=1").toString()).get(0));
		mActivity = Robolectric.buildActivity(ConsultActivity.class, intent).setup().get();
	}

	/**
	 * form needs at least four values, matched by index to ids; extra entries, such as the
	 * expected message key below, are ignored.
	 */
	private void submit(String... form) {
		int[] ids = {R.id.et_input_name, R.id.et_input_content, R.id.et_input_email, R.id.et_input_phone};
		for (int i = 0; i < ids.length; i++) {
			((EditText) mActivity.findViewById(ids[i])).setText(form[i]);
		}
		mActivity.findViewById(R.id.btn_enquiry).performClick();
	}

	@Test
	public void eachCheckInOrderStopsTheForm() {
		// Each row holds name, content, email, phone and the resource name of the single toast
		// expected. Together the rows fix the order of the checks. A ten-character name fails on
		// length even though every other field is valid. An empty content is reported before an
		// empty email. An empty email is reported before a short phone.
		String[][] forms = {
				{"", "", "", "", "input_your_name"},
				{"一二三四五六七八九十", "内容", "a@mail.example", "13800000000", "the_name_length_is_not_greater_than_10"},
				{"钱先生", "", "", "", "input_content"},
				{"钱先生", "内容", "", "123", "input_email"},
				{"钱先生", "内容", "a@mail", "123", "email_incorrect"},
				{"钱先生", "内容", "a@mail.example", "", "input_phone_number"},
				{"钱先生", "内容", "a@mail.example", "1380000000", "please_input_11_phone_number"},
		};
		for (String[] form : forms) {
			// Resetting makes the count below cover only this submit, so exactly one toast proves
			// the first failed check stops the rest.
			ShadowToast.reset();
			submit(form);
			// Resolves the resource name to an id at run time, so the table can list keys as plain
			// strings.
			int id = mActivity.getResources().getIdentifier(form[4], "string", mActivity.getPackageName());
			assertEquals(mActivity.getString(id), ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
			// the overlay shows only when the form is sent
			assertEquals(View.GONE, mActivity.findViewById(R.id.rlLoading).getVisibility());
		}
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void validFormIsPostedAndCloses() throws Exception {
		// The nanoTime suffix makes it unlikely that rows left by earlier runs share the name, so
		// the lookup below finds this post.
		String name = "孙" + System.nanoTime() % 100000;
		submit(name, "想了解 B03 & 安装", "sun@mail.example", "13900000000");
		// The loading overlay shows as soon as a valid form is sent.
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rlLoading).getVisibility());
		// The activity finishes only after the post completes, so waiting on isFinishing waits for
		// the reply.
		StubServer.waitFor(mActivity::isFinishing);
		assertEquals(mActivity.getString(R.string.consulting_success), ShadowToast.getTextOfLatestToast());
		// Reads back up to 100 stored messages; the post must be among them or the test fails
		// below.
		JSONArray stored = StubServer.get("/service.php?action=postUserMessage&num=100&page=1").getJSONArray("messages");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject row = stored.getJSONObject(i);
			if (row.getString("Name").equals(name)) {
				// The content, with its spaces and ampersand, must come back unchanged.
				assertEquals("想了解 B03 & 安装|sun@mail.example|13900000000",
						row.getString("content") + "|" + row.getString("email") + "|" + row.getString("telephone"));
				return;
			}
		}
		throw new AssertionError("not stored: " + name);
	}
}

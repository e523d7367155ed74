/*
 * Checks the leave-message form: each invalid entry is rejected with its own toast before anything
 * is sent, and a valid entry is posted, stored by the stub server and clears the form. Each test
 * starts the stub server and builds the activity, then drives it through commit, which fills the
 * four fields, taps the button and returns the latest toast. stored then looks for the message on
 * the server by its content, which is unique for each run.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {
	private LeaveMessageActivity mActivity;

	@Before
	public void setUp() throws Exception {
		// Started before the activity is built, so any request the activity makes while it is
		// created reaches the stub.
		StubServer.start();
		mActivity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
	}

	private String commit(String name, String content, String email, String phone) {
		// Reset first, so a null result means this click showed no toast, not that an older toast
		// was still latest.
		ShadowToast.reset();
		((EditText) mActivity.findViewById(R.id.et_input_name)).setText(name);
		((EditText) mActivity.findViewById(R.id.et_input_content)).setText(content);
		((EditText) mActivity.findViewById(R.id.et_input_email)).setText(email);
		((EditText) mActivity.findViewById(R.id.et_input_phone)).setText(phone);
		mActivity.findViewById(R.id.btn_commit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message the server stored with this content, or null. */
	private static JSONObject stored(String content) throws Exception {
		// Only the first page of up to 100 messages is scanned, so a matching message beyond it
		// would read as not stored.
		JSONArray all = StubServer.get("/service.php?action=postUserMessage&num=100&page=1").getJSONArray("messages");
		for (int i = 0; i < all.length(); i++) {
			if (content.equals(all.getJSONObject(i).getString("content"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void eachCheckInOrderHasItsToast() throws Exception {
		// nanoTime makes the content differ on every run, so stored cannot match a message left by
		// an earlier run.
		String content = "无效留言 " + System.nanoTime();
		// Each call fixes the field the previous one failed on, so the sequence pins the order of
		// the checks; the ten-character name gets the length toast while content is still empty,
		// so the name checks run before the content check.
		assertEquals(mActivity.getString(R.string.input_your_name), commit("", content, "wang@mail.example", "13800000009"));
		assertEquals(mActivity.getString(R.string.the_name_length_is_not_greater_than_10), commit("王小明王小明王小明王", "", "", ""));
		assertEquals(mActivity.getString(R.string.input_content), commit("王小明", "", "", ""));
		assertEquals(mActivity.getString(R.string.input_email), commit("王小明", content, "", ""));
		assertEquals(mActivity.getString(R.string.email_incorrect), commit("王小明", content, "wang@", ""));
		assertEquals(mActivity.getString(R.string.input_phone_number), commit("王小明", content, "wang@mail.example", ""));
		assertEquals(mActivity.getString(R.string.please_input_11_phone_number), commit("王小明", content, "wang@mail.example", "1380000"));
		// 未发送：没有加载层，服务器没有存下
		assertEquals(View.GONE, mActivity.findViewById(R.id.rlLoading).getVisibility());
		assertNull(stored(content));
	}

	@Test
	public void validMessageIsStoredAndFormCleared() throws Exception {
		// The ampersand must come back unchanged in the stored message, so a request that split
		// the value at "&" would fail the content assertion.
		String content = "请报价 a&b " + System.nanoTime();
		// A null toast means every check passed; the loading layer then stays visible while the
		// post is in flight.
		assertNull(commit("王小明", content, "wang@mail.example", "13800000009"));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rlLoading).getVisibility());
		// The success toast only appears after the asynchronous post returns, so the form and
		// loading checks must wait for it.
		StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交成功，稍后会与您联系", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) mActivity.findViewById(R.id.et_input_name)).getText().toString());
		assertEquals("", ((EditText) mActivity.findViewById(R.id.et_input_content)).getText().toString());
		assertEquals(View.GONE, mActivity.findViewById(R.id.rlLoading).getVisibility());
		JSONObject message = stored(content);
		assertEquals("王小明", message.getString("Name"));
		assertEquals(content, message.getString("content"));
		assertEquals("wang@mail.example", message.getString("email"));
		assertEquals("13800000009", message.getString("telephone"));
	}
}

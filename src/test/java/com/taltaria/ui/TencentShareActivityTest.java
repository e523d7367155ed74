/*
 * Tests sharing to Tencent Weibo. The share screen is opened either from a product's detail page
 * or directly with content and image-URL extras. The sign-in flag, token and user ID are set
 * through SharedPreferenceUtils, and each post is checked by reading it back from the stub
 * server's user timeline. Sign-in goes to TencentLoginActivity, which signs nobody in, so the
 * tests set the preferences themselves to reach the post. The character counter, the confirmed
 * clear, the over-length refusal and the discard prompt on back are checked too.
 */
package com.taltaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaria.common.PathCommonDefines;
import com.taltaria.json.BuildingJson;
import com.taltaria.modle.Buildings;
import com.taltaria.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J20: share to Tencent Weibo, up to its sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TencentShareActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test needs a running, reset server, so that posts stored by an earlier test are not
		// the ones read back at index 0.
		StubServer.start();
	}

	/**
	 * Builds the share screen with the given text and image URL as extras; the tests pass null for
	 * a post without a picture.
	 */
	static TencentShareActivity open(String text, String imageUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencentShareActivity.class)
				.putExtra("share_content", text).putExtra("share_image_url", imageUrl);
		return Robolectric.buildActivity(TencentShareActivity.class, intent).setup().get();
	}

	@Test
	public void productDetailSharesSignedOutOpensSignInStandInSignedInPostsTextAndPicture() throws Exception {
		// the product detail of the first product, its picture in the app's image cache
		ArrayList<Buildings> products = new BuildingJson().getBuildings(
				StubServer.get("/service.php?action=getHighQualityBuildings&channelId=4&num=20&page=1").toString());
		// Takes the first product on the page; if the reply holds none, get(0) throws.
		Buildings product = products.get(0);
		String url = product.getmBuildingImageLageUrl();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.getImageDownloader().download(url, new ImageView(app), (ImageView.ScaleType) null);
		// The cache file is named by the URL's hashCode plus .png, so a URL hashing to 12345 gives
		// 12345.png in PHOTOCACHE_FOLDER. The download runs off the main thread, so the test waits
		// for the file.
		final File cached = new File(PathCommonDefines.PHOTOCACHE_FOLDER, url.hashCode() + ".png");
		StubServer.waitFor(() -> cached.exists());
		BuildingInfoActivity detail = Robolectric.buildActivity(BuildingInfoActivity.class,
				new Intent().putExtra("building_list", products)).setup().get();
		detail.findViewById(R.id.btn_share_weibo).performClick();
		// The share button only starts the share screen. The intent is captured, not launched, and
		// is reused below to build the activity, so its extras are exactly what the detail page
		// put in.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(url, intent.getStringExtra("share_image_url"));
		// The expected text is the title, one space, then the description.
		String text = product.getmBuildingsTitle() + " " + product.getmDesc();

		final TencentShareActivity share = Robolectric.buildActivity(TencentShareActivity.class, intent).setup().get();
		assertEquals(text, ((EditText) share.findViewById(R.id.share_content)).getText().toString());
		assertEquals(View.VISIBLE, share.findViewById(R.id.img_photo).getVisibility());
		// top_guide_right is the send button; while signed out it starts the sign-in screen
		// instead of posting.
		share.findViewById(R.id.top_guide_right).performClick();
		Intent login = shadowOf(share).getNextStartedActivity();
		assertEquals(TencentLoginActivity.class.getName(), login.getComponent().getClassName());
		TencentLoginActivity stand = Robolectric.buildActivity(TencentLoginActivity.class, login).setup().get();
		// The sign-in screen finishes during onCreate and leaves the flag false, so nothing here
		// signs in.
		assertTrue(stand.isFinishing());
		assertEquals("无法登录腾讯微博", ShadowToast.getTextOfLatestToast());
		SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		assertFalse(prefs.getTencentIsLogin(app));

		// signed in without a token: the server refuses, the text stays
		prefs.setTencentIsLogin(app, true);
		// The flag alone lets the send go out, but with no token stored the server refuses it; the
		// screen stays open with its text, so the user can send again.
		share.findViewById(R.id.top_guide_right).performClick();
		StubServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(share.isFinishing());
		assertEquals(text, ((EditText) share.findViewById(R.id.share_content)).getText().toString());

		// With a token and user ID stored, the same screen's next send succeeds and closes it.
		prefs.setTencentLastRequestToken(app, "token-of-test");
		prefs.setTencentLastUserID(app, "user-of-test");
		share.findViewById(R.id.top_guide_right).performClick();
		StubServer.waitFor(() -> share.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Reads the posts back from the server; data.info[0] carries the text that was sent and
		// whether a picture came with it.
		JSONObject post = StubServer.get("/api/statuses/user_timeline").getJSONObject("data").getJSONArray("info").getJSONObject(0);
		assertEquals(text, post.getString("text"));
		// The picture is there because this share carried an image URL.
		assertTrue(post.getBoolean("image"));
	}

	@Test
	public void signedInTextOnlyPostKeepsTheWholeText() throws Exception {
		SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		// Only the flag and the token are set, with no user ID, and that is enough for this post.
		prefs.setTencentIsLogin(RuntimeEnvironment.getApplication(), true);
		prefs.setTencentLastRequestToken(RuntimeEnvironment.getApplication(), "token-of-test");
		// The text holds & and =, which would split a form-encoded body if they were sent
		// unescaped; the server's copy must equal it whole.
		final TencentShareActivity share = open("价格 & 交期 = 面议", null);
		share.findViewById(R.id.top_guide_right).performClick();
		StubServer.waitFor(() -> share.isFinishing());
		JSONObject post = StubServer.get("/api/statuses/user_timeline").getJSONObject("data").getJSONArray("info").getJSONObject(0);
		assertEquals("价格 & 交期 = 面议", post.getString("text"));
		assertFalse(post.getBoolean("image"));
	}

	@Test
	public void counterClearLimitAndDiscard() {
		TencentShareActivity share = open("你好", null);
		EditText text = (EditText) share.findViewById(R.id.share_content);
		TextView counter = (TextView) share.findViewById(R.id.descMaxNum);
		// The counter shows 140 minus the text's length in chars: "你好" is 2, giving 138, and
		// appending "世界" gives 136.
		assertEquals("138", counter.getText().toString());
		text.append("世界");
		assertEquals("136", counter.getText().toString());

		// clearing asks first
		share.findViewById(R.id.descMaxNum_relativelayout).performClick();
		// The clear button shows a confirm dialog and clears only when its positive button is
		// pressed; until then the text is untouched.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你好世界", text.getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("", text.getText().toString());
		assertEquals("140", counter.getText().toString());
		// Forgets the recorded dialogs; with the text now empty, the clear button shows no dialog.
		ShadowAlertDialog.reset();
		share.findViewById(R.id.descMaxNum_relativelayout).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// over 140: a toast, neither sign-in nor post
		text.setText(new String(new char[141]).replace('\0', '字'));
		// new char[141] is 141 NUL chars, each replaced by 字, so the counter reads 140 − 141 = −1;
		// it goes negative rather than stopping at 0.
		assertEquals("-1", counter.getText().toString());
		share.findViewById(R.id.top_guide_right).performClick();
		assertEquals("字数已超出限制", ShadowToast.getTextOfLatestToast());
		// No started activity shows that the length check comes before the sign-in step.
		assertNull(shadowOf(share).getNextStartedActivity());

		// back after an edit asks to discard
		share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back only asks; the screen stays open while the discard is unanswered.
		assertEquals("确定要丢弃编辑的内容吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(share.isFinishing());
	}
}

package com.taltaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the Tencent Weibo sign-in screen: there is no sign-in service here, so it signs
 * nobody in. It says so and closes.
 */
public class TencentLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "无法登录腾讯微博", Toast.LENGTH_SHORT).show();
		finish();
	}
}

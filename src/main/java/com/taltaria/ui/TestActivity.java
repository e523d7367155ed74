/*
 * Shows a push notification's title and message, read from the JPush extras in the starting
 * intent. Back always opens MainActivity and finishes this screen instead of returning to the
 * previous one.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush
 *
 */
public class TestActivity extends Activity {
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private String mTitle;
	private String mContent;
	
	private Context mContext = TestActivity.this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(TestActivity.this);
		setContentView(R.layout.activity_push);
		
		Intent intent = getIntent();
		// Either extra can be missing; the TextView then shows no text for it.
		mTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
		mContent = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		
		initView();
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText(mTitle);
		
		mContentTextView = (TextView) findViewById(R.id.tv_content);
		mContentTextView.setText(mContent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Starting MainActivity here makes Back lead into the app even when this screen was
			// opened straight from a notification.
			Intent intent = new Intent(TestActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

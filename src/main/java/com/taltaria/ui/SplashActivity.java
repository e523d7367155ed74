/*
 * Picks the first screen after the service-message request started in onCreate replies through
 * mHandler. Any reply moves on: to the guide pages when the stored flag is set and the first saved
 * guide URL is non-empty, otherwise to the main screen. The guide flag is cleared once it is used,
 * so the guide shows once.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltaria.modle.ImageModel;
import com.taltaria.net.execution.GetServiceMessageExec;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：引导图未显示过且已保存时打开引导图，否则打开首页；服务器推送消息的标题是新的时，首页弹出它
 */
public class SplashActivity extends Activity {
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			List<String> guideImageList = mSharedPreferenceUtils.getGuideImageList(SplashActivity.this);
			// The guide check comes first, so a push message is dropped whenever the guide is
			// shown.
			if (mSharedPreferenceUtils.getIsShowGuide(SplashActivity.this) && guideImageList.get(0).length() > 0) {
				ArrayList<ImageModel> imageList = new ArrayList<ImageModel>();
				for (String imageUrl : guideImageList) {
					ImageModel imageModel = new ImageModel();
					imageModel.setImageUrl(imageUrl);
					imageList.add(imageModel);
				}
				intent = new Intent(SplashActivity.this, GuideDetailActivity.class);
				intent.putParcelableArrayListExtra("image_list", imageList);
				intent.putExtra("image_position", 0);
				mSharedPreferenceUtils.setIsShowGuide(SplashActivity.this, false);
			} else if (msg.what == 36) {
				String title = msg.getData().getString("push_title");
				// Only a non-empty title that differs from the stored one is passed on, and
				// storing it afterwards keeps the same push from showing twice.
				if (title.length() > 0 && !title.equals(mSharedPreferenceUtils.getPushTitle(SplashActivity.this))) {
					intent.putExtra("push_flag", 1);
					intent.putExtra("push_title", title);
					intent.putExtra("push_content", msg.getData().getString("push_content"));
					mSharedPreferenceUtils.setPushTitle(SplashActivity.this, title);
				}
			}
			startActivity(intent);
			// finish takes the splash off the back stack.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetServiceMessageExec.getInstance().execGetServiceMessage(mHandler);
	}
}

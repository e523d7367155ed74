/*
 * Every subclass asks the server for its config as it is created. When message code 8 arrives with
 * a config, the handler stores the enterprise phone, image lists, about image and logo in shared
 * preferences, then calls the subclass's checkVersion with that config. A missing config or any
 * other code is ignored, so the stored values stay as they were.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltaria.modle.Config;
import com.taltaria.net.execution.VersionExec;
import com.taltaria.utils.SharedPreferenceUtils;

/**
 * 启动时获取服务器配置：保存电话、广告图片、关于图片、logo 和引导图片，并检查版本
 */
public abstract class BaseActivity extends Activity {

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	private Handler mVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 8) {
				Config config = msg.getData().getParcelable(VersionExec.SERVER_CONFIG);
				if (config != null) {
					mSharedPreferenceUtils.setEnterprisePhone(BaseActivity.this, config.getmEnterprisePhone());
					mSharedPreferenceUtils.setEnterpriseImageList(BaseActivity.this, config.getmEnterpriseLargeImageList());
					mSharedPreferenceUtils.setAboutImg(BaseActivity.this, config.getmAboutImg());
					mSharedPreferenceUtils.setEnterpriseLogo(BaseActivity.this, config.getmEnterpriseLogo());
					mSharedPreferenceUtils.setGuideImageList(BaseActivity.this, config.getmGuideImageList());
					checkVersion(config);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The request goes through the application's shared mVersionExec. The result comes back on
		// mVersionHandler, which is created with this activity.
		super.onCreate(savedInstanceState);
		((MainApplication) getApplication()).mVersionExec.execServerVersion(mVersionHandler);
	}

	/**
	 * 服务器版本比本地新时提示更新
	 */
	public abstract boolean checkVersion(Config config);
}

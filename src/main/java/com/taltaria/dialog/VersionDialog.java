/*
 * Offers an update based on the server config. onCreate fills in the version number and
 * description. onClick, which serves both buttons, starts DownLoadService with the update path as
 * the "url" extra when update is pressed.
 */
package com.taltaria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taltaria.modle.Config;
import com.taltaria.service.DownLoadService;
import com.taltaria.ui.R;

/**
 * 版本更新提示框：“更新”开始下载新版本，“以后再说”关闭
 */
public class VersionDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Config mConfig;

	public VersionDialog(Context context, Config config) {
		super(context);
		mContext = context;
		mConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version_dialog);
		((TextView) findViewById(R.id.tv_version_code)).setText("发现新版本 " + mConfig.getmVersionCode());
		((TextView) findViewById(R.id.tv_version_desc)).setText(mConfig.getVersionDesc());
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_later).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update) {
			Intent intent = new Intent(mContext, DownLoadService.class);
			intent.putExtra("url", mConfig.getmUpdatePath());
			mContext.startService(intent);
		}
		// Runs for both buttons, so after an update click the download continues in the service
		// once the dialog has closed.
		dismiss();
	}
}

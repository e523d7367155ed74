/*
 * Shows one image full screen: the URL comes from the image extra, the application's image
 * downloader loads it scaled to fit, and tapping it closes the screen.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 全屏显示网页中点击的图片，点击关闭
 */
public class ShowWebImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_web_image_activity);
		ImageView imageView = (ImageView) findViewById(R.id.iv_web_image);
		((MainApplication) getApplicationContext()).getImageDownloader().download(getIntent().getStringExtra("image"), imageView, ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Shows a push message's title and body in an untitled dialog with a close button.
 */
package com.taltaria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taltaria.ui.R;

/**
 * 推送消息提示框
 */
public class PushPopDialog extends Dialog {
	private String mTitle;
	private String mContent;

	public PushPopDialog(Context context, String title, String content) {
		super(context);
		mTitle = title;
		mContent = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_pop_dialog);
		((TextView) findViewById(R.id.tv_push_title)).setText(mTitle);
		((TextView) findViewById(R.id.tv_push_content)).setText(mContent);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog and has no other effect.
				dismiss();
			}
		});
	}
}

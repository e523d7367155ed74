/*
 * Shows a message form with name, content, email and phone fields, checks them in initData and
 * sends them with PostMessageExec. Checking stops at the first field that fails, with a toast for
 * that field. Only when all four pass is the loading overlay shown and the post started.
 * PostMessageExec reports back through mHandler, which hides the overlay for every result and
 * clears the form only on success code 29.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.taltaria.net.execution.MessageExec;
import com.taltaria.net.execution.PostMessageExec;
import com.taltaria.utils.HelperUtils;
import com.taltaria.utils.SharedPreferenceUtils;

public class LeaveMessageActivity extends Activity {

	private RelativeLayout rlCommitMessage; // “提交留言”界面
	private Context mContext = this;
	private RelativeLayout mLoadingRelativeLayout = null;

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	private MessageExec mMessageExec = new MessageExec();
	private PostMessageExec mPostMessageExec = new PostMessageExec();

	private EditText etInputPhone, etInputEmail;
	public EditText etInputContent, etInputName;
	private Button btnPhone, btnMap, btnShare, btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this screen to MainApplication's registry so clearAllActivity can finish it.
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.leave_message_activity);
		initView();
	}

	/***
	 * 初始化数据
	 * 
	 * @param commitUser
	 * @param commitContent
	 * @param commitEmail
	 */
	private void initData(String commitUser, String commitContent,
			String commitEmail, String commitPhone) {
		// Each local stays null until its field passes, so the final check sends only when every
		// earlier check succeeded.
		String user = null;
		String content = null;
		String email = null;
		String phone = null;

		if (null != commitUser && !commitUser.equals("")) {
			// Accepts names of 1 to 9 characters; a 10-character name gets the length toast.
			if (commitUser.length() < 10) {
				user = commitUser;
				if (null != commitContent && !commitContent.equals("")) {
					content = commitContent;
					if (null != commitEmail && !commitEmail.equals("")) {
						// The email format rule lives in HelperUtils.emailFormat; only its true or
						// false result is used here.
						if (HelperUtils.emailFormat(commitEmail)) {
							email = commitEmail;
							if (null != commitPhone && !commitPhone.equals("")) {
								// Only the length is tested here: exactly 11 characters passes,
								// and a 10-character entry gets the 11-digit toast.
								if (commitPhone.length() == 11) {
									phone = commitPhone;
								} else {
									Toast.makeText(
											mContext,
											getString(R.string.please_input_11_phone_number),
											1000).show();
								}
							} else {
								Toast.makeText(mContext,
										getString(R.string.input_phone_number),
										1000).show();
							}
						} else {
							Toast.makeText(mContext,
									getString(R.string.email_incorrect),
									1000).show();
						}
					} else {
						Toast.makeText(mContext,
								getString(R.string.input_email),
								1000).show();
					}
				} else {
					Toast.makeText(mContext,
							getString(R.string.input_content),
							1000).show();
				}
			} else {
				Toast.makeText(
						mContext,
						getString(R.string.the_name_length_is_not_greater_than_10),
						1000).show();
			}
		} else {
			Toast.makeText(mContext, getString(R.string.input_your_name),
					1000).show();
		}
		if (null != user && null != content && null != email && null != phone) {
			// The overlay appears before the call so it covers the form until mHandler gets a
			// result.
			mLoadingRelativeLayout.setVisibility(View.VISIBLE);
			mPostMessageExec.execPostMessage(mHandler, user, content, email,
					phone);
		}
	}

	/**
	 * Built with the no-argument constructor on the main thread, so it uses the main looper and
	 * handleMessage can update the views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			// On success all four fields are emptied, and then the overlay is hidden.
			case 29: // 留言提交成功
				Toast.makeText(mContext, "提交成功，稍后会与您联系",
						500).show();
				etInputPhone.setText("");
				etInputEmail.setText("");
				etInputContent.setText("");
				etInputName.setText("");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 30:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 31:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			// Every other code, like 6, 30 and 31, only hides the overlay.
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	private void initView() {
		
		btnCommit = (Button) findViewById(R.id.btn_commit);
		// The click listener reads the EditText fields, which are assigned a few lines later in
		// this method, before any click can arrive.
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String user = etInputName.getText().toString();
				String content = etInputContent.getText().toString();
				String email = etInputEmail.getText().toString();
				String telePhone = etInputPhone.getText().toString();

				initData(user, content, email, telePhone);
			}
		});

		etInputPhone = (EditText) findViewById(R.id.et_input_phone);
		etInputEmail = (EditText) findViewById(R.id.et_input_email);
		etInputContent = (EditText) findViewById(R.id.et_input_content);
		etInputName = (EditText) findViewById(R.id.et_input_name);
		rlCommitMessage = (RelativeLayout) findViewById(R.id.rl_commit_message);
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair, so the analytics session covers
		// the time the screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Lets the user edit a text, optionally with an image from the local photo cache, and post it to
 * Tencent Weibo. onCreate builds the views, then initData fills the editor from the share_content
 * and share_image_url extras. The title bar's right button checks the length and the login state,
 * disables itself and passes the text, the image path and mHandler to HelperUtils. mHandler turns
 * the button back on when message 13 or 15 arrives, and closes the screen on 13. Back asks before
 * it discards edited text.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.execution.StatusesExec;
import com.taltaria.common.PathCommonDefines;
import com.taltaria.utils.HelperUtils;
import com.taltaria.utils.SharedPreferenceUtils;
import com.taltaria.view.AlwaysMarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享到腾讯微博
 */
public class TencentShareActivity extends Activity {

	public static final String TAG = TencentShareActivity.class.getSimpleName();
	
	/**
	 * The field initializer can use this because it runs after the Activity object exists, so
	 * mContext and this refer to the same instance.
	 */
	public Context mContext = this;
	
	/**
	 * Keeps the text that came in the intent so onKeyDown can tell whether the user changed it.
	 */
	private String shareContent = "";//要分享的内容
	
	private AlwaysMarqueeTextView mTitleTextView = null;//标题文本框
	private Button mLeftBtn;//标题栏左边按钮
	private Button mRightBtn;//标题栏右边按钮
	
	private TextView mTextShowWhere;//提示：谁可以看
	private EditText mShareContentTextView;//输入分享内容文本框
	private TextView mDescMaxNumTextView;//140字
	private RelativeLayout mDeleteShareContentRelativeLayout;//输入分享内容右边击事件布局
	private String showWhere;
	private LinearLayout linearLayout;
	private ImageView mPhotoImageView;//多媒体图片

	private MainApplication mMainApplication;	
	/**
	 * Set only in initData; when it is non-empty, the send button uses the image variant of the
	 * share call.
	 */
	private String photo_path;
	
	private boolean face = false;//表情
	private boolean atOne = false;//@谁的标记
	private boolean atTopic = false;//话题的标记
	
	private List<String> mFriendsList = new ArrayList<String>();
	
	private StatusesExec mStatusesExec = new StatusesExec(); 
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private HelperUtils mHelperUtils = new HelperUtils();
	
	/** 
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(TencentShareActivity.this);
		setContentView(R.layout.weibo_share_activity);

		// 上报错误日志
		MobclickAgent.onError(TencentShareActivity.this);

		// The cast only succeeds if the manifest declares MainApplication as the application
		// class; otherwise it throws ClassCastException.
		mMainApplication = (MainApplication) mContext.getApplicationContext();
		
		initFriendsList();//初始化好友列表
		initEmotionList();//初始化表情列表
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();//初始化控件
		initData();//初始化数据
		
		mShareContentTextView.requestFocus();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitleTextView = (AlwaysMarqueeTextView) findViewById(R.id.top_guide_title);
		mTitleTextView.setVisibility(View.GONE);
		
		mLeftBtn = (Button) findViewById(R.id.top_guide_left);//标题栏左边按钮
		mRightBtn = (Button) findViewById(R.id.top_guide_right);//标题栏右边按钮
		
		mShareContentTextView = (EditText) findViewById(R.id.share_content);//输入分享内容文本框
		mShareContentTextView.clearFocus();
		mDescMaxNumTextView = (TextView) findViewById(R.id.descMaxNum);//140
		mDeleteShareContentRelativeLayout = (RelativeLayout) findViewById(R.id.descMaxNum_relativelayout);//输入分享内容右边击事件布局
		
		mPhotoImageView = (ImageView) findViewById(R.id.img_photo);//多媒体图片

		mShareContentTextView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
			}
		});
		
		mDeleteShareContentRelativeLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sureToClearContent();
					}
				});
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				TencentShareActivity.this.onBackPressed();
			}
		});

		// The send flow: length check, then login check, then the share call; the result comes
		// back through mHandler.
		mRightBtn.setOnClickListener(new View.OnClickListener() 
		{
					public void onClick(View v) 
					{
						String desc = mShareContentTextView.getText().toString();

						/**
						 * 验证字数
						 */
						if (!TextUtils.isEmpty(desc) && desc.length() > 140) 
						{
							new HelperUtils().showToast(TencentShareActivity.this,"字数已超出限制");
						}
						else
						{
							/**
							 * 验证是否登录
							 */
							boolean tencentIsLogin = mSharedPreferenceUtils.getTencentIsLogin(mContext);
							if(tencentIsLogin)//是否登录了
							{
								/**
								 * 判断是不是带图片
								 */
								// no second post until this one is answered
								mRightBtn.setEnabled(false);
								// A non-null, non-empty path selects the overload that also
								// uploads the image file.
								if(null != photo_path && !"".equals(photo_path))
								{
									mHelperUtils.shareToTencentWeibo(mContext,mHandler,photo_path,desc);
								}
								else
								{
									mHelperUtils.shareToTencentWeibo(mContext,mHandler,desc);
								}
							}
							else
							{
								// The user is sent to log in instead and the typed text stays in
								// the editor; it is not sent after login.
								Intent intent = new Intent(mContext,TencentLoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);//跳转到腾讯登录界面
							}
						}
					}
				});
		
		mPhotoImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		
		mShareContentTextView.addTextChangedListener(new TextWatcher() 
		{
			private CharSequence temp;//监听前的文本

			/**
			 * 当e文本框中的内容变化时调用该方法
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					// The counter can go negative, for example 150 typed chars show -10; sending
					// is blocked separately by the check in the send button.
					mDescMaxNumTextView.setText("" +(140 - s.length()));//设置输入框内容改变后的提示
				}
			}

			/**
			 * 文本框的内容改变前回调的方法
			 */
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			/**
			 * 输入框的内容改变后用来监听的回调方法
			 */
			public void afterTextChanged(Editable s) 
			{
				temp.length();
			}
			
		});
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() 
	{
		Intent intent = this.getIntent();
		shareContent = intent.getStringExtra("share_content");
		// May be null when no image was passed; convertUrlToFileName handles that case.
		String shareImageUrl = intent.getStringExtra("share_image_url");

		mShareContentTextView.setText(shareContent);
		if(null != shareContent)
		{			
			mDescMaxNumTextView.setText(""+ (140 - shareContent.length()));
		}
		
		String fileName = convertUrlToFileName(shareImageUrl);
		photo_path = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + fileName;

		// The preview is shown only when the cached file already exists on disk; otherwise the
		// image view is hidden.
		if(null != photo_path && (new File(photo_path)).exists())
		{
			mMainApplication.getImageDownloader().download(shareImageUrl, mPhotoImageView, 0);
		}else
		{
			mPhotoImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 由url获取文件名称
	 *
	 * @param url
	 * @return
	 */
	private String convertUrlToFileName(String url) {
		// The name comes from the URL's String.hashCode plus ".png", so it can start with a minus
		// sign, e.g. "-123.png". It returns null for a null or blank URL.
		String fileName = null;
		if (url != null && url.trim().length() > 0) {
			fileName = url.hashCode() + ".png";
		}
		return fileName;
	}

	/**
	 * 初始化朋友列表
	 */
	private void initFriendsList()
	{
	
	}
	
	/**
	 * 是否删除文本框中的文字
	 */
	private void sureToClearContent()
	{
		// Only asks when there is text; an empty editor ignores the tap.
		if(!TextUtils.isEmpty(mShareContentTextView.getText().toString()))
		{
			//选择提示框
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(android.R.drawable.stat_notify_error);
			alert.setTitle("注意");
			alert.setMessage("清除文字?");
			
			alert.setPositiveButton("确定",new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int which)
										{
											mShareContentTextView.setText("");
										}
									});
			
			alert.setNegativeButton("取消", null);
			
			alert.show();
		}
	}
	
	/**
	 * 初始化表情列表
	 */
	private void initEmotionList() {
		
	}
	
	// 处理分享结果
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			// Both outcomes enable the send button again. Only success closes the screen, while
			// failure keeps the text so the user can send again.
			switch(msg.what)
			{
			// The toast comes first, then finish closes the screen after a successful share.
			case 13://分享成功
				new HelperUtils().showToast(mContext,"分享成功");
				mRightBtn.setEnabled(true);
				finish();
				break;
			case 15://分享失败
				new HelperUtils().showToast(mContext,"分享失败");
				mRightBtn.setEnabled(true);
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(TencentShareActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(TencentShareActivity.this);
	}
	
	/**
	 * 返回键：内容被编辑过时提示是否丢弃
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The compound test is true only when the current text differs from shareContent, with
		// null and empty treated alike. For example, with "abc" received, "abcd" passes while
		// "abc" does not.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/**
			 * 发表过了，并且发表的内容改变了
			 */
			if (mShareContentTextView.getText() != null
					&& (!TextUtils.isEmpty(shareContent) || !TextUtils
							.isEmpty(
									mShareContentTextView.getText().toString()))
					&& (TextUtils.isEmpty(shareContent)
							|| TextUtils.isEmpty(
									mShareContentTextView.getText().toString())
							|| !shareContent
									.equals(mShareContentTextView
											.getText().toString()))) {
				// If the changed text is empty, no dialog is shown and Back closes the screen as
				// normal.
				if (!TextUtils.isEmpty(mShareContentTextView.getText())) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setIcon(android.R.drawable.stat_notify_error);
					alert.setTitle("确定要丢弃编辑的内容吗?");
					alert.setPositiveButton("丢弃",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									return;
								}
							});
					alert.setNegativeButton("取消", null);
					alert.create();
					alert.show();

					// 由对话框决定是否关闭
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}

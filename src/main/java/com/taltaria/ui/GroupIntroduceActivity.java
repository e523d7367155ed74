/*
 * Shows the entry with the fixed id "48" as HTML in a WebView, under a title taken from
 * R.string.about, with a bottom bar for home, dialing, sharing and route planning. initView wires
 * the views, then initData starts the fetch through EnterpriseAbstractExec; mHandler receives the
 * reply, loads the HTML and hides the loading overlay. Picking a "more" popup item fetches that
 * item's menu id into the same mHandler, so each new page replaces the last. Once a page finishes
 * loading, MyWebViewClient injects a script that sends image taps through JavascriptInterface to
 * ShowWebImageActivity.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.taltaria.dialog.MorePopWindow;
import com.taltaria.dialog.MorePopWindow.MorePopWindowOnClick;
import com.taltaria.modle.EnterpriseAbstract;
import com.taltaria.modle.Item;
import com.taltaria.net.execution.EnterpriseAbstractExec;
import com.taltaria.utils.SharedPreferenceUtils;

public class GroupIntroduceActivity extends Activity implements OnClickListener {
	/**
	 * The activity itself, kept so the inner listeners and the popup get a Context without writing
	 * GroupIntroduceActivity.this.
	 */
	private Context mContext = this;

	private Button mHomeButton,mPhoneButton, mShareButton, mMapButton;

	private RelativeLayout mLoadingRelativeLayout = null;
    
    private TextView tvGpIntroduceTitle;
	
	private WebView wvIntroduceDesc;
	
	/**
	 * Overwritten by each code-18 message that has an entry; it always holds the entry now on
	 * screen.
	 */
	private EnterpriseAbstract mEnterpriseAbstract;
    
	/*******企业简介**********/
	private EnterpriseAbstractExec mEnterpriseAbstractExec = 
			new EnterpriseAbstractExec();

	/*****************SharedPreference**************/
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	/*****************集团电话**************/
	private String mPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
       MainApplication.addActivity(GroupIntroduceActivity.this);
       
       //设置未捕获异常
       MobclickAgent.onError(GroupIntroduceActivity.this);
       
		setContentView(R.layout.group_introduce_activity);
		// Views are looked up first so that wvIntroduceDesc and mLoadingRelativeLayout are set
		// before the fetch started by initData can deliver to mHandler.
		initView();
		initData();
	}

	
	/**
	 * The same id 48 is given to MorePopWindow in initView; keep the two in step when changing it.
	 */
	private void initData(){
		/***********企业简介**********/
		mEnterpriseAbstractExec.execEnterpriseAbstract(mHandler, "48");
	}
	
	/*****************初始化View**************/
	private void initView(){
		mHomeButton = (Button) findViewById(R.id.btn_scan);
		mPhoneButton = (Button) findViewById(R.id.btn_phone);
		mShareButton=(Button) findViewById(R.id.btn_share);
		mMapButton=(Button) findViewById(R.id.btn_map);
		
		mHomeButton.setOnClickListener(this);
		mPhoneButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mMapButton.setOnClickListener(this);
		
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
        tvGpIntroduceTitle=(TextView)findViewById(R.id.tv_gp_introduce_title);
        
        // Shown until a more-menu item with a non-empty title overwrites it.
        tvGpIntroduceTitle.setText(getString(R.string.about));
		
		// mLoadingRelativeLayout is assigned later in initView, but this listener only uses it
		// once an item is picked, after initView has finished.
		findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MorePopWindow morePopWindow = new MorePopWindow(
						mContext, 48, 
						new MorePopWindowOnClick() {
					@Override
					public void onClick(Item item) {
						String name = item.getmTitle();
						long itemId = item.getmMenuId();
						// A null or empty item title leaves the screen unchanged and starts no
						// fetch.
						if(name != null && !name.equals("")){
						      tvGpIntroduceTitle.setText(name);
						      
						      // Shown before the request; every branch of mHandler hides it,
						      // whatever the reply code.
						      mLoadingRelativeLayout.setVisibility(View.VISIBLE);
							  
							  // The long menu id is turned into its decimal text, e.g. 75L gives
							  // "75", and the reply replaces the page through mHandler.
							  mEnterpriseAbstractExec.execEnterpriseAbstract(mHandler, itemId+"");
						}
					}
				});
				// Each tap builds a fresh popup anchored to the "more" button.
				morePopWindow.setView(v);
			}
		});
		
       wvIntroduceDesc=(WebView)findViewById(R.id.tv_introduce_desc);
       
       //设置webview的只能单列显示
       WebSettings settings = wvIntroduceDesc.getSettings();
       settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		
		/****************loading加载Loading页面***************/
		mLoadingRelativeLayout = (RelativeLayout) findViewById(
				R.id.rlLoading);

	    /*****************集团电话**************/
	    mPhoneNum = mSharedPreferenceUtils.
		getEnterprisePhone(mContext);
	    
	}
	
	/**
	 * Called from onPageFinished because only img elements present at that moment get the onclick;
	 * window.imagelistner must match the name passed to addJavascriptInterface.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是发送值
		wvIntroduceDesc.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " 
				+ "    {"
				+ "          window.imagelistner.openImage(this.src);" + "  "
				+ "    }  " + "}" + "})()");
	}
	
	
	   /********************下部按钮**********************/

		@Override
		protected void onResume() {
			super.onResume();
			// 统计登录时长和session
			MobclickAgent.onResume(GroupIntroduceActivity.this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(GroupIntroduceActivity.this);
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch(v.getId()){
			case R.id.btn_scan:
				intent=new Intent(mContext, HomeMainActivity.class);
				
				// CLEAR_TOP finishes any activities above an existing HomeMainActivity in the
				// task, this one included, and brings it to the front.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		                 | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
		        startActivity(intent);
		        break;
			case R.id.btn_phone:
			    // Read from preferences at tap time, so a number saved after onCreate is still
			    // picked up.
			    String num = mSharedPreferenceUtils.
				getEnterprisePhone(mContext);
				if(num!=null){
					// ACTION_DIAL only fills the number into the dialer; the user still places the
					// call. With no stored number a toast appears instead.
					Intent phoneInt = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + num));
					phoneInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneInt);
				}else{
		            Toast.makeText(mContext,
		            		"暂无号码", 500).show();
				}
				break;
			case R.id.btn_share:
				Intent shareInt=new Intent(android.content.Intent.ACTION_SEND);
				shareInt.setType("text/plain");
				shareInt.putExtra(Intent.EXTRA_SUBJECT,
						"subject");
				shareInt.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.share_contents));// 分享的内容
				shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser makes the user pick a share target each time, under the
				// choose_share_pattern title.
				startActivity(Intent
						.createChooser(shareInt,
								getString(R.string.choose_share_pattern)));
				break;
			case R.id.btn_map:
				intent=new Intent(mContext, RoutePlanActivity.class);
				
		        startActivity(intent);
		        break;
			default:
				break;
			}
		}
	/*********************handler**************************/
	private Handler mHandler = new Handler() {
		// The Handler is created during activity construction on the main thread, so messages are
		// handled on the UI thread and the views can be changed here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 18 brings the entry under the key "enterprise_bstract"; a missing bundle or
			// entry keeps the old page and only hides the overlay.
			case 18:
				Bundle enterpriseAbstractBundle = msg.getData();
				if (enterpriseAbstractBundle != null) {
					mEnterpriseAbstract = enterpriseAbstractBundle
							.getParcelable("enterprise_bstract");
					if (mEnterpriseAbstract != null) {
						mEnterpriseAbstract.getmEnterpriseTitle();
						String desc = mEnterpriseAbstract
								.getmEnterpriseContent();
						
						wvIntroduceDesc.setBackgroundColor(
								getResources().
								getColor(R.color.webview_bg));
		         
		                wvIntroduceDesc.loadDataWithBaseURL("about:blank", desc, "text/html", "utf-8", null);
		                //添加点击图片放大支持  
		                wvIntroduceDesc.addJavascriptInterface(new JavascriptInterface(GroupIntroduceActivity.this),
		                        "imagelistner");
		                // The page loads asynchronously, so setting the client after
		                // loadDataWithBaseURL still catches this load's onPageFinished, which
		                // injects the image script.
		                wvIntroduceDesc.setWebViewClient(new MyWebViewClient());
		                
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			// Code 6, like every other code, just hides the overlay and keeps what is shown.
			case 6:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	public class JavascriptInterface {  
	    
	    private Context context;  

	    public JavascriptInterface(Context context) {  
	        this.context = context;  
	    }  
	    
	    /**
	     * WebView runs this on a background thread rather than the UI thread.
	     */
	    @android.webkit.JavascriptInterface
	    public void openImage(String img) {
	        System.out.println(img);
	        Intent intent=new Intent();
	        // The image's src URL is handed to ShowWebImageActivity as the extra "image".
	        intent.putExtra("image", img);
	        intent.setClass(context, ShowWebImageActivity.class);
	        context.startActivity(intent);
	        System.out.println(img);
	    }
	  }  

	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Falling back to the default returns false, so links open inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onPageFinished(WebView view, String url) {
			// The injected javascript: URL needs JavaScript on, so it is set again before
			// addImageClickListner runs.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// html加载完成之后，添加监听图片的点击js函数
			addImageClickListner();
		}
		// 开始加载网页时要做的工作
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Turned on before the page runs so the content's own scripts work during this load.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		// 加载错误的时候会回调
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}

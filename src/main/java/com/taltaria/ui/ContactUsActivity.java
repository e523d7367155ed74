/*
 * Shows the contact page: a pager of enterprise images read from shared preferences, plus a title
 * and an HTML description fetched from the server. onCreate reads the stored image list, builds
 * the views and the pager around it, then shows a loading view and starts the article request.
 * mHandler receives the result and fills the text. The stored list is read only once, in onCreate.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.taltaria.adapter.MyAdapter;
import com.taltaria.modle.EnterpriseAbstract;
import com.taltaria.net.execution.EnterpriseAbstractExec;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.List;

public class ContactUsActivity extends Activity{
	private ViewPager viewPager;
	private MyAdapter madapter;
	private TextView tvGpIntroduceTitle;
	
	private Context mContext = ContactUsActivity.this;
	private RelativeLayout mLoadingRelativeLayout = null;
	
	private TextView tvIntroduceTitle;//企业简介标题
	private TextView tvIntroduceDesc;//企业简介描述
	
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private EnterpriseAbstractExec mEnterpriseAbstractExec = new EnterpriseAbstractExec();
	private EnterpriseAbstract mEnterpriseAbstract = null;
	
	private List<String> mImageList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(ContactUsActivity.this);
		MobclickAgent.onError(mContext);
		setContentView(R.layout.activity_contact_us);
		// The list must be loaded before initView, which builds the pager adapter from it.
		mImageList = mSharedPreferenceUtils.getEnterpriseImageList(mContext);
		
		initView();
		initData();
	}

	private void initData() {
		// The loading view is shown before the request. The handler hides it on every result.
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		mEnterpriseAbstractExec.execEnterpriseAbstract(mHandler,EnterpriseAbstract.ARTICLE_ID.CONTACTS_US);
	}

	private void initView() {
		viewPager = (ViewPager) this.findViewById(R.id.vp);
		// A null list is allowed, and the adapter then reports zero pages.
		madapter = new MyAdapter(mContext,mImageList);
		viewPager.setAdapter(madapter);
		
		tvGpIntroduceTitle = (TextView) this.findViewById(R.id.tv_gp_introduce_title);
		// The loading view is looked up here, so initData must run after initView.
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		
		tvIntroduceTitle = (TextView) this.findViewById(R.id.tv_introduce_title);
		tvIntroduceDesc = (TextView) this.findViewById(R.id.tv_introduce_desc);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so analytics can track the visit.
		MobclickAgent.onResume(ContactUsActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ContactUsActivity.this);
	}
	
	//处理企业简介请求结果
	private Handler mHandler = new Handler() 
	{
		// Only code 18 fills the text. Any other code, a null bundle or a null parcel just hides
		// the loading view and leaves the layout's text.
		public void handleMessage(android.os.Message msg) {
			// The handler is created with the activity, so handleMessage runs on the main thread
			// and may update views directly.
			switch(msg.what)
			{
			case 18://正常返回
				Bundle enterpriseAbstractBundle = msg.getData();
				if(enterpriseAbstractBundle != null)
				{
					// This key must match the one the sender used, spelling included.
					mEnterpriseAbstract = enterpriseAbstractBundle.getParcelable("enterprise_bstract");
					if(mEnterpriseAbstract != null)
					{
						String title = mEnterpriseAbstract.getmEnterpriseTitle();
						String source = mEnterpriseAbstract.getmEnterpriseContent();
						// A null title simply leaves the title view empty.
						tvIntroduceTitle.setText(title);
						// The content is rendered as HTML, not plain text.
						tvIntroduceDesc.setText(Html.fromHtml(source));
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		};
	};
}

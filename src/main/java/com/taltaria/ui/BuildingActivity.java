/*
 * Shows a paged list of buildings, either for a category or for search keywords passed in the
 * intent, for example by ConsultActivity's search box. The category is mItemId, starting at 4.
 * initData sends one request for mCount rows of page mPageNum to BuildingExec or SearchExec, and
 * the reply comes back through mHandler. Message 13 appends the page to mBuildingsList and hands
 * it to the adapter; any other message only hides the loading overlay and rolls the page back. A
 * footer tap asks for the next page. Choosing an entry in the more popup restarts at page 1 of
 * that category.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.taltaria.adapter.BuildingListViewAdatper;
import com.taltaria.dialog.MorePopWindow;
import com.taltaria.modle.Buildings;
import com.taltaria.modle.Item;
import com.taltaria.net.execution.BuildingExec;
import com.taltaria.net.execution.EnterpriseAbstractExec;
import com.taltaria.net.execution.SearchExec;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * 楼盘列表
 */
public class BuildingActivity extends Activity {
	
	private Context mContext = this;
	
	// 适配器所负责的实体类
	private ArrayList<Buildings> mBuildingsList = new ArrayList<Buildings>();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils(); 
	private RelativeLayout mLoadingRelativeLayout = null;				// 正在加载的界面
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Pages start at 1. The footer raises this before each request and mHandler lowers it after a
	 * failed one, only while it is above 1.
	 */
	private int mPageNum = 1;		// 下拉ListView的当前页数 
	private int mCount = 20;		// 下拉ListView每页的条数
	
	private BuildingExec mBuildingExec = new BuildingExec();
	private EnterpriseAbstractExec mEnterpriseAbstractExec = new EnterpriseAbstractExec();
	
	/**
	 * True when the intent's "search_action" extra is above 0. It makes initData call SearchExec
	 * instead of BuildingExec, and it is cleared once a category is picked from the popup.
	 */
	private boolean isSearch = false;
	private String mKeywords = null;
	
	private TextView tvGpIntroduceTitle;							// 公司简介"标题"
	private long mItemId = 4;					// Item编码
	private Item mItem = null;							
	
	private Button btnPhone;
	private Button btnShare;
	private Button btnMap;
	private Button btnScan;
	private ListView lvNewsCenter;
	private View footerView;
	private BuildingListViewAdatper lvAdapter;
	
	
	private Handler mHandler = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
        	// Every message hides the loading overlay. Only 13 also carries list data.
        	// A failed page is asked for again by the next footer tap.
        	if (msg.what != 13 && mPageNum > 1) {
        		mPageNum--;
        	}
        	switch (msg.what) {
			case 6:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case 7:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case 13: // 获取产品展示数据 成功回调
				// 数据不为空，刷新适配器
				Bundle bundle = msg.getData();
				if (bundle != null) {
					
					ArrayList<Buildings> buildingslist = bundle.getParcelableArrayList("buildings_list");
					// A non-empty page is appended to the rows already loaded and the footer is
					// shown so the next page can be asked for. An empty or missing page hides the
					// footer and shows the empty toast. mPageNum stays advanced, but with the
					// footer gone no further page can be requested.
					if (buildingslist != null && buildingslist.size() > 0) {
						mBuildingsList.addAll(buildingslist);
						
						footerView.setVisibility(View.VISIBLE);
						footerView.setPadding(0, 0, 0, 0);
						
						lvAdapter.setBuildingsList(mBuildingsList);
					} else {
						footerView.setVisibility(View.GONE);
						// Hiding combines GONE with a top padding of minus the footer height so
						// the row takes no space; showing sets the padding back to 0.
						footerView.setPadding(0, -footerView.getHeight(), 0, 0);
						
						Toast.makeText(BuildingActivity.this.mContext, getString(R.string.search_empty), 500).show();
					}
				} else {
					Toast.makeText(BuildingActivity.this.mContext, getString(R.string.search_empty), 500).show();
				}
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case 20:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		//开启异常统计
		MobclickAgent.onError(this);
		setContentView(R.layout.building_activity);
		
		// The inflater must exist before initView, which inflates the footer with it.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		Intent intent = getIntent();
		// A caller such as ConsultActivity sets "search_action" to 1 and "key_words" to the typed
		// text; without the extra the default of 0 selects the category listing.
		isSearch = intent.getIntExtra("search_action", 0) > 0;
		if (isSearch) {	
			mKeywords = intent.getStringExtra("key_words");
		}
		
		initView();
		// 初始化数据
		initData(mItemId);
	}
	
	/**
	 * itemId is used only by the category request; a search sends mKeywords instead. Both paths
	 * send the current mPageNum and mCount, so callers set the page before calling, as the footer
	 * listener does.
	 */
	private void initData(long itemId) {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		
		if (isSearch) {
			/* 搜索 */
			SearchExec.getInstance().execGetProductsByKeywords(mHandler, mKeywords, mCount, mPageNum);
		} else {
			/* 分类获取 */
			mBuildingExec.execHighQualityBuildings(mHandler, itemId + "", mCount, mPageNum);
		}
	}
	
	private void initView() {
		// 返回键
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 更多
		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MorePopWindow morePopWindow = new MorePopWindow (BuildingActivity.this.mContext, 4, new MorePopWindow.MorePopWindowOnClick() {
					
					@Override
					public void onClick(Item item) {
						String name = item.getmTitle();
						// An entry with an empty title changes nothing, so a later footer tap
						// keeps paging the list shown.
						if (name != null && !name.equals("")) {
							mItemId = item.getmMenuId();
							tvGpIntroduceTitle.setText(name);
							mLoadingRelativeLayout.setVisibility(View.VISIBLE);
							
							// Picking a category starts over. The page goes back to 1 and the list
							// is emptied in place and passed to the adapter, which clears the old
							// rows. The footer stays hidden until the first page of the new
							// category arrives as message 13.
							mPageNum = 1;
							mBuildingsList.removeAll(mBuildingsList);
							lvAdapter.setBuildingsList(mBuildingsList);
							
							footerView.setVisibility(View.GONE);
							footerView.setPadding(0, -footerView.getHeight(), 0, 0);
							// The screen now shows the category, so later footer taps page it
							// and no longer the search.
							isSearch = false;
							mBuildingExec.execHighQualityBuildings(mHandler, mItemId + "", mCount, mPageNum);
						}
					}
				});
				morePopWindow.setView(v);
			}
		});
		
		tvGpIntroduceTitle = (TextView) findViewById(R.id.tv_gp_introduce_title);
		tvGpIntroduceTitle.setText("产品展示");
	
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
			
		// 一键导购
		btnPhone = (Button) findViewById(R.id.btn_phone);
		btnPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A missing stored number shows a toast instead. ACTION_DIAL only fills the dialer
				// with the tel: number; it does not place the call.
				String phone = mSharedPreferenceUtils.getEnterprisePhone(mContext);

				if (phone != null) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "暂无号码", 500).show();
				}
			}
		});
		
		// 分享
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareInt = new Intent(Intent.ACTION_SEND);	
				shareInt.setType("text/plain");
				shareInt.putExtra(Intent.EXTRA_SUBJECT, "subject");
				shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_contents));
				shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser asks the user to pick the receiving app for the plain-text share.
				BuildingActivity.this.startActivity(Intent.createChooser(shareInt, getString(R.string.choose_share_pattern)));
			}
		});
		
		// 地图导航
		btnMap = (Button) findViewById(R.id.btn_map);
		btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mapInt = new Intent(BuildingActivity.this.mContext, RoutePlanActivity.class);
				BuildingActivity.this.startActivity(mapInt);
			}
		});
		
		// 扫一扫
		btnScan = (Button) findViewById(R.id.btn_scan);
		btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homeInt = new Intent(BuildingActivity.this.mContext, HomeMainActivity.class);
				// With CLEAR_TOP, an existing HomeMainActivity in the task is brought forward and
				// the activities above it are closed, instead of a new copy being stacked.
				homeInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BuildingActivity.this.startActivity(homeInt);
			}
		});
		
		// 产品详情
		lvNewsCenter = (ListView) findViewById(R.id.lv_news_center);
		footerView = mLayoutInflater.inflate(R.layout.footer, null);
		// The footer is added before setAdapter at the end of this method; older ListView versions
		// refuse addFooterView once an adapter is set.
		lvNewsCenter.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		footerView.setPadding(0, -footerView.getHeight(), 0, 0);
		// 为每个条目注册点击事件
		lvNewsCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BuildingActivity.this.mContext, BuildingInfoActivity.class);
				// The receiver gets the whole loaded list and the tapped position, not a single
				// building.
				intent.putParcelableArrayListExtra("building_list", mBuildingsList);
				intent.putExtra("\tbuilding_position", position);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
					
		// 为footer注册点击事件
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number advances before the request; a failure takes it back.
				mPageNum += 1;
				// While isSearch is set, the next page comes from the same keywords; mItemId is
				// passed but only the category request uses it.
				initData(mItemId);
			}
		});
		// 为ListView 设置适配器
		lvAdapter = new BuildingListViewAdatper(mContext);
		lvNewsCenter.setAdapter(lvAdapter);
	}
	
}

/*
 * Drives the home screen: onCreate reads any push extras, initView wires views and listeners and
 * fills the enterprise-image banner from saved preferences, and initData sends three network
 * requests whose replies all return through mHandler. Each reply carries a Message code and a
 * Bundle, and the handler fills the building banner, the description text or the information list,
 * then hides the shared loading layout. Each of the two banners pairs a gallery with a row of dot
 * ImageViews and a five-second timer that reposts itself. The load methods build the dot rows, and
 * changePositionImage repaints them on each selection. checkVersion compares a server Config
 * version with the installed one and shows a VersionDialog when the server's is higher.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.taltaria.adapter.HomeListViewAdapter;
import com.taltaria.adapter.HomeMainRecommendBuildingsGalleryAdapter;
import com.taltaria.adapter.MainRecommendBuildingsGalleryAdapter;
import com.taltaria.common.OrdinaryCommonDefines;
import com.taltaria.dialog.PushPopDialog;
import com.taltaria.dialog.VersionDialog;
import com.taltaria.modle.Buildings;
import com.taltaria.modle.Config;
import com.taltaria.modle.EnterpriseAbstract;
import com.taltaria.modle.Informations;
import com.taltaria.net.execution.BuildingExec;
import com.taltaria.net.execution.EnterpriseAbstractExec;
import com.taltaria.net.execution.InformationExec;
import com.taltaria.net.execution.VersionExec;
import com.taltaria.utils.HelperUtils;
import com.taltaria.utils.MiscUtils;
import com.taltaria.utils.SharedPreferenceUtils;
import com.taltaria.view.BannerGallery;
import com.taltaria.view.ConsultGallery;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	
	private static final String TAG = MainActivity.class.getSimpleName();
	
	private HelperUtils mHelperUtils = new HelperUtils();
	
	/**
	 * Same object as this; the anonymous listeners use it as their Context.
	 */
	private Activity mContext = this;
	
	private TextView tvEnterpriseDesc = null;
	
	private Button btnPhone = null;
	private Button btnShare = null;
	private Button btnMap = null;
	private Button btnScan = null;
	
	private ImageView ivAboutImg = null;
	
	private ScrollView scrollView = null;
	
	private RelativeLayout mLoadingRelativeLayout = null;
	private EditText etSearch = null;
	
	private ConsultGallery mSubjectBannerGallery = null;
	private BannerGallery mTempBannerGallery = null;
	
	private HomeMainRecommendBuildingsGalleryAdapter mHomeMainRecommendBuildingsGalleryAdapter = null;
	private MainRecommendBuildingsGalleryAdapter mTempGalleryAdapter = null;
	private HomeListViewAdapter mHomeListViewAdapter = null;
	
	/**
	 * Replaced rather than filled in place when a banner reply arrives, so the banner adapter, the
	 * click handler and the dot count all read whichever list is current.
	 */
	private ArrayList<Buildings> mBuildingList = new ArrayList<Buildings>();
	/**
	 * Replaced by each information reply; the tab clicks empty the current list in place before
	 * sending a new request.
	 */
	private ArrayList<Informations> mInformationList = new ArrayList<Informations>();
	
	private MainApplication mMainApplication = null;
	
	private LinearLayout mPositionLinearLayout = null;
	private LinearLayout mTempPositionLinearLayout = null;
	
	private Handler mTimerHandler = null;
	private Runnable mTimerRunnable = null;
	
	private Handler mTempTimerHandler = null;
	private Runnable mTempTimerRunnable = null;
	
	/**
	 * Next gallery index the main timer will select. It climbs to mBannerListSize and then wraps
	 * to 0.
	 */
	private int mTimerPosition = 0;
	
	/**
	 * Dot count for the main banner is the building count divided by four, rounded down, so 12
	 * buildings give 3 dots and 3 buildings give 0.
	 */
	private int mBannerListSize = 0;
	/**
	 * One dot per stored enterprise image, set once in initView.
	 */
	private int mTempBannerListSize = 0;
	
	private int mTempTimerPosition = 0;
	
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	private VersionExec mVersionExec = new VersionExec();
	private BuildingExec mBuildingExec = new BuildingExec();
	private EnterpriseAbstractExec mEnterpriseAbstractExec = new EnterpriseAbstractExec();
	private InformationExec mInformationExec = new InformationExec();
	
	private EnterpriseAbstract mEnterpriseAbstract;
	private Config mConfig = null;
	private Buildings mBuildings = new Buildings();
	
	private LinearLayout llGroupIntroduction = null;
	
	private TextView tvEnterpriseInformation = null;
	private TextView tvLineInformation = null;
	
	private ListView mInformationListView = null;
	
	
	private Button btnHome = null;
	private Button btnGroupIntroduce = null;
	private Button btnNewsCenter = null;
	private Button btnBuilding = null;
	private Button btnGotoKanglong = null;
	private Button btnDirectorAppearence = null;
	private Button btnLeaveMessage = null;
	private Button btnContactUs = null;
	
	private ImageView ivLogo = null;
	
	private String mPhoneNum = null;
	
	/**
	 * The building request asks for page 1 with 12 items, which gives 3 banner dots after the
	 * divide by four.
	 */
	private int mPageNum = 1;
	private int mCount = 12;
	
	private List<String> mEnterpriseImage;
	/**
	 * Four information items from page 1 are requested on start and again on each tab click.
	 */
	private int mInformationCount = 4;
	private int mInformationPageNum = 1;
	
	/** 1 when opened from a push notification **/
	private int pushFlag = 0;
	
	private String mTitle;
	private String mContent;
	
	/**
	 * Created while the activity is built on the UI thread, so replies posted by the Exec classes
	 * run there and may touch views directly. Every branch ends by hiding the loading layout, so a
	 * reply without usable data still clears it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18:
				Bundle enterpriseAbstractBundle = msg.getData();
				if(enterpriseAbstractBundle != null) {
					// A missing bundle or parcelable leaves the description text as it was.
					mEnterpriseAbstract = enterpriseAbstractBundle.getParcelable("enterprise_bstract");
					if(mEnterpriseAbstract != null) {
						String desc = mEnterpriseAbstract.getmEnterpriseContentDesc();
						tvEnterpriseDesc.setText(desc);
					}
				}
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 13:
				Bundle buildingBundle = msg.getData();
				if(buildingBundle != null) {
					// The field now points at the bundle's list. A null or empty list skips the
					// adapter, the dots and the timer.
					mBuildingList = buildingBundle.getParcelableArrayList("buildings_list");
					if(mBuildingList != null && mBuildingList.size() > 0) {
						mHomeMainRecommendBuildingsGalleryAdapter.setBuildingsList(mBuildingList);
						mHomeMainRecommendBuildingsGalleryAdapter.notifyDataSetChanged();
						
						// Example: 13 buildings give 13/4 = 3 dots and a banner size of 3.
						MainActivity.this.loadPositionImage(mPositionLinearLayout, mBuildingList.size()/4);
						mBannerListSize = (mBuildingList.size()/4);
						
						// Cycling starts only once there is data, and the first move comes five
						// seconds later.
						setTimer();
					}
				}
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 16: {
				Bundle enterpriseInformationBundle = msg.getData();
				if(enterpriseInformationBundle != null) {
					mInformationList = enterpriseInformationBundle.getParcelableArrayList("informations_list");
					if(mInformationList != null && mInformationList.size() > 0) {
						mHomeListViewAdapter.setInformationsList(mInformationList);
						mHomeListViewAdapter.notifyDataSetChanged();
						
						// Runs after the data change so the height is measured from the new rows.
						MiscUtils.setListViewHeightBasedOnChildren(mInformationListView);
					}
				}
				
				// Checked on every information reply, so while pushFlag stays 1 the dialog also
				// appears after the replies to the tab clicks, not only after the first request.
				if (pushFlag == 1) {
					PushPopDialog popWindow = new PushPopDialog(mContext, mTitle, mContent);
					popWindow.show();
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				}
			// Any other message code only hides the loading layout.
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
		
		MobclickAgent.onError(this);
		
		setContentView(R.layout.main_activity);
		
		if(mMainApplication == null) {
			mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; the title and content may then be null, which
		// matters only when the flag is 1.
		pushFlag = intent.getIntExtra("push_flag", 0);
		mTitle   = intent.getStringExtra("push_title");
		mContent = intent.getStringExtra("push_content");
		
		// initView must run before initData because the handler writes to views and adapters that
		// initView creates, and replies may arrive as soon as the requests are sent.
		initView();
		
		initData();
	}
	
	private void initData() {
		// The three requests run independently and their replies can arrive in any order; mHandler
		// tells them apart by msg.what.
		mBuildingExec.execHighQualityBuildings(mHandler, "274", mCount, mPageNum);
		
		mEnterpriseAbstractExec.execEnterpriseAbstract(mHandler, EnterpriseAbstract.ARTICLE_ID.COMPANY_DESC);
		
		mInformationExec.execGetInformation(mHandler, Informations.INFORNATION_CHANNEL_ID.ENTERPRISE_INFORMATION_ID, mInformationCount, mInformationPageNum);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Shared flag that is true only between this screen's onResume and onPause.
		OrdinaryCommonDefines.isForeground = true;
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		OrdinaryCommonDefines.isForeground = false;
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner timers repost themselves; they end with the screen.
		if (mTimerHandler != null) {
			mTimerHandler.removeCallbacks(mTimerRunnable);
		}
		if (mTempTimerHandler != null) {
			mTempTimerHandler.removeCallbacks(mTempTimerRunnable);
		}
	}
	
	private void initView() {
		llGroupIntroduction = (LinearLayout) findViewById(R.id.ll_group_introduction);
		llGroupIntroduction.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GroupIntroduceActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		// The listener reads etSearch at click time, so assigning that field a few lines below is
		// still in time.
		findViewById(R.id.iv_search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = etSearch.getText().toString();
				// An empty box gives an empty string here, which shows the prompt toast instead of
				// starting a search.
				if(keywords != null && !keywords.equals("")) {
					Intent intent = new Intent(mContext, BuildingActivity.class);
					intent.putExtra("key_words", keywords);
					// The plain Building button starts the same activity without these two extras.
					intent.putExtra("search_action", 1);
					MainActivity.this.startActivity(intent);
					// Cleared after the search starts, so the box is empty when the user comes
					// back.
					etSearch.setText(null);
				} else {
					Toast.makeText(mContext, getString(R.string.input_the_keywords), 1000).show();
				}
			}
		});
		etSearch = (EditText) findViewById(R.id.et_search);
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.requestLayout();
		
		tvEnterpriseInformation = (TextView) findViewById(R.id.tv_enterprise_information);
		
		tvLineInformation = (TextView) findViewById(R.id.tv_line_information);
		
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		
		tvEnterpriseDesc = (TextView) findViewById(R.id.tv_enterprise_desc);
		
		ivAboutImg = (ImageView) findViewById(R.id.iv_about_img);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		
		btnPhone = (Button) findViewById(R.id.btn_phone);
		btnPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mPhoneNum is loaded from preferences at the end of initView, and a null or empty
				// value shows a toast. ACTION_CALL dials at once and needs the CALL_PHONE
				// permission on Android.
				if(mPhoneNum != null && !mPhoneNum.equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mPhoneNum));
					MainActivity.this.startActivity(intent);
				} else {
					Toast.makeText(mContext, getString(R.string.telephone_impassability), 1000).show();
				}
			}
		});
		
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent shareInt = new Intent(Intent.ACTION_SEND);
				shareInt.setType("text/plain");
				shareInt.putExtra(Intent.EXTRA_SUBJECT, "subject");
				shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_contents));
				shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser wrapper makes the user pick a target app on each share.
				MainActivity.this.startActivity(Intent.createChooser(shareInt, getString(R.string.choose_share_pattern)));
			}
		});
		
		btnMap = (Button) findViewById(R.id.btn_map);
		btnMap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RoutePlanActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnScan = (Button) findViewById(R.id.btn_scan);
		btnScan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GuideActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnHome = (Button) findViewById(R.id.btn_home);
		
		btnGroupIntroduce = (Button) findViewById(R.id.btn_group_introduce);
		btnGroupIntroduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GroupIntroduceActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnNewsCenter = (Button) findViewById(R.id.btn_news_center);
		btnNewsCenter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsCenterActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnBuilding = (Button) findViewById(R.id.btn_building);
		btnBuilding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BuildingActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnGotoKanglong = (Button) findViewById(R.id.btn_goto_kanglong);
		btnGotoKanglong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GotoKangLongActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnDirectorAppearence = (Button) findViewById(R.id.btn_director_appearence);
		btnDirectorAppearence.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DirectorAppearenceActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnLeaveMessage = (Button) findViewById(R.id.btn_leave_message);
		btnLeaveMessage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LeaveMessageActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		btnContactUs = (Button) findViewById(R.id.btn_contact_us);
		btnContactUs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ContactUsActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		mInformationListView = (ListView) findViewById(R.id.lv_information);
		mHomeListViewAdapter = new HomeListViewAdapter(mContext);
		mInformationListView.setAdapter(mHomeListViewAdapter);
		mInformationListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, NewsInfoActivity.class);
				// The detail screen receives the whole current list plus the tapped index rather
				// than a single item.
				intent.putExtra("position", position);
				intent.putParcelableArrayListExtra("informations_list", mInformationList);
				MainActivity.this.startActivity(intent);
			}
		});
		
		tvEnterpriseInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the list and passes it to the adapter so the old rows vanish before the
				// new request. The loading layout stays up until message 16 arrives. The two tabs
				// differ only in the channel id sent.
				mInformationList.removeAll(mInformationList);
				mHomeListViewAdapter.setInformationsList(mInformationList);
				mHomeListViewAdapter.notifyDataSetChanged();
				MiscUtils.setListViewHeightBasedOnChildren(mInformationListView);
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				mInformationExec.execGetInformation(mHandler, Informations.INFORNATION_CHANNEL_ID.ENTERPRISE_INFORMATION_ID, mInformationCount, mInformationPageNum);
			}
		});
		
		tvLineInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the enterprise tab above; only the channel id differs.
				mInformationList.removeAll(mInformationList);
				mHomeListViewAdapter.setInformationsList(mInformationList);
				mHomeListViewAdapter.notifyDataSetChanged();
				MiscUtils.setListViewHeightBasedOnChildren(mInformationListView);
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				mInformationExec.execGetInformation(mHandler, Informations.INFORNATION_CHANNEL_ID.LINE_INFORMATION_ID, mInformationCount, mInformationPageNum);
			}
		});
		
		
		mSubjectBannerGallery = (ConsultGallery) findViewById(R.id.gl_banner);
		mPositionLinearLayout = (LinearLayout) findViewById(R.id.ll_position);
		
		mHomeMainRecommendBuildingsGalleryAdapter = new HomeMainRecommendBuildingsGalleryAdapter(mContext);
		
		mSubjectBannerGallery.setAdapter(mHomeMainRecommendBuildingsGalleryAdapter);
		
		mSubjectBannerGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selections before the first banner reply are ignored because the dot row is
				// still empty.
				if(mBuildingList == null || mBuildingList.size() <= 0) {
					return;
				}
				MainActivity.this.changePositionImage(mPositionLinearLayout, position, mBuildingList.size()/4);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}
		});
		
		mSubjectBannerGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery adapter was handed this same list in mHandler, so the gallery
				// position indexes mBuildingList directly.
				Buildings buildings = mBuildingList.get(position);
				if(buildings != null) {
					Intent intent = new Intent(mContext, BuildingInfoActivity.class);
					intent.putParcelableArrayListExtra("building_list", mBuildingList);
					intent.putExtra("\tbuilding_position", position);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					MainActivity.this.startActivity(intent);
				}
			}
			
		});
		
		mTempBannerGallery = (BannerGallery) findViewById(R.id.gl_banner_temp);
		
		mTempPositionLinearLayout = (LinearLayout) findViewById(R.id.ll_position_temp);
		
		mTempGalleryAdapter = new MainRecommendBuildingsGalleryAdapter(mContext, mTempBannerGallery);
		
		mTempBannerGallery.setAdapter(mTempGalleryAdapter);
		
		mTempBannerGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the stored image list on each selection and ignores the selection while
				// none are stored, the same test that guards the dot row and timer below.
				if(mSharedPreferenceUtils.getEnterpriseImageList(mContext) == null || mSharedPreferenceUtils.getEnterpriseImageList(mContext).size() <= 0) {
					return;
				}
				
				// The second banner has one dot per image it was built with, unlike the main banner's
				// one per four buildings.
				MainActivity.this.changePositionImage(mTempPositionLinearLayout, position, mTempBannerListSize);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}
		});
		

		mSharedPreferenceUtils.getEnterpriseLogo(mContext);
		
		mEnterpriseImage = mSharedPreferenceUtils.getEnterpriseImageList(mContext);
		
		// With no stored images, the second banner gets no images, no dots and no timer.
		if(mEnterpriseImage != null && mEnterpriseImage.size() > 0) {
			mTempGalleryAdapter.setImageList(mEnterpriseImage);
			mTempGalleryAdapter.notifyDataSetChanged();
			
			MainActivity.this.loadTempPositionImage(mTempPositionLinearLayout, mEnterpriseImage.size());
			mTempBannerListSize = mEnterpriseImage.size();
			
			setTempTimer();
		}
		
		mPhoneNum = mSharedPreferenceUtils.getEnterprisePhone(mContext);
		
		String enterpriseAboutImage = mSharedPreferenceUtils.getAboutImg(mContext);
		
		// Falls back to the bundled logo drawable when no about image is stored.
		if(enterpriseAboutImage != null && !enterpriseAboutImage.equals("")) {
			mMainApplication.getImageDownloader().download(enterpriseAboutImage, ivAboutImg, ScaleType.CENTER_CROP);
		} else {
			ivAboutImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
		}
	}
	
	/**
	 * Runs the same cycle as setTimer, on the second gallery with its own counter and size.
	 */
	private void setTempTimer() {
		mTempTimerHandler = new Handler();
		mTempTimerRunnable = new Runnable() {

			@Override
			public void run() {
				// Example with 3 images: ticks one to three select 0, 1 and 2, the fourth tick
				// only resets the counter, and the fifth selects 0 again, 25 seconds after the
				// start.
				if(mTempTimerPosition < mTempBannerListSize) {
					mTempBannerGallery.setSelection(mTempTimerPosition, true);
					mTempTimerPosition++;
				} else {
					mTempTimerPosition = 0;
				}
				// Reposts itself on every run, so the cycle continues until onDestroy removes the
				// callback.
				mTempTimerHandler.postDelayed(this, 5000L);
			}
		};
		mTempTimerHandler.postDelayed(mTempTimerRunnable, 5000L);
	}
	
	/**
	 * The timer cycles the main gallery through indexes 0 to mBannerListSize - 1 only. With 12
	 * buildings and 3 dots it visits just the first three items.
	 */
	private void setTimer() {
		mTimerHandler = new Handler();
		mTimerRunnable = new Runnable() {

			@Override
			public void run() {
				if(mTimerPosition < mBannerListSize) {
					mSubjectBannerGallery.setSelection(mTimerPosition, true);
					mTimerPosition++;
				} else {
					mTimerPosition = 0;
				}
				mTimerHandler.postDelayed(this, 5000L);
			}
		};
		mTimerHandler.postDelayed(mTimerRunnable, 5000L);
	}
	
	/**
	 * Rebuilds the dot row from scratch. removeAllViews runs first so that a second reply does not
	 * append dots. Each dot is a 10x10 pixel ImageView with 2-pixel margins, and the first starts
	 * selected. A count of 0 leaves the row empty.
	 */
	protected void loadPositionImage(LinearLayout positionLinearLayout, int count) {
		positionLinearLayout.removeAllViews();
		
		for(int i = 0; i < count; i++) {
			ImageView positionImageView = new ImageView(mContext);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(2, 2, 2, 2);
			
			positionImageView.setLayoutParams(params);
			
			positionImageView.setScaleType(ScaleType.CENTER_CROP);
			
			if(i == 0) {
				positionImageView.setImageResource(R.drawable.blank_selected);
			} else {
				positionImageView.setImageResource(R.drawable.blank_default);
			}
			
			positionLinearLayout.addView(positionImageView);
		}
	}
	
	/**
	 * Same as loadPositionImage, but it uses the orange and gray drawables that
	 * changePositionImage also sets, so this row keeps one look throughout.
	 */
	protected void loadTempPositionImage(LinearLayout positionLinearLayout, int count) {
		positionLinearLayout.removeAllViews();
		
		for(int i = 0; i < count; i++) {
			ImageView positionImageView = new ImageView(mContext);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(2, 2, 2, 2);
			
			positionImageView.setLayoutParams(params);
			
			positionImageView.setScaleType(ScaleType.CENTER_CROP);
			
			if(i == 0) {
				positionImageView.setImageResource(R.drawable.main_orange_bg);
			} else {
				positionImageView.setImageResource(R.drawable.main_gray_bg);
			}
			
			positionLinearLayout.addView(positionImageView);
		}
	}
	
	/**
	 * Paints the dot at position orange and every other dot from 0 to count - 1 gray. For an index
	 * past the last child, getChildAt returns null, which the first check covers.
	 */
	public void changePositionImage(LinearLayout positionLinearLayout, int position, int count) {
		ImageView positionImageView = (ImageView) positionLinearLayout.getChildAt(position);
		if(positionImageView != null) {
			positionImageView.setImageResource(R.drawable.main_orange_bg);
		}
		
		for(int i = 0; i < count; i++) {
			if(i != position) {
				positionImageView = (ImageView) positionLinearLayout.getChildAt(i);
				positionImageView.setImageResource(R.drawable.main_gray_bg);
			}
		}
	}
	/**
	 * 版本更新
	 */
	public boolean checkVersion(Config version) {
		// Returns false and shows nothing when either version string is null or empty, or when the
		// two are equal. Otherwise isUpgrade decides, and a true result also opens the update
		// dialog.
		boolean isUpgrade = false;
		String localVersion = HelperUtils.getVersionName(mContext);
		// The server's version code is compared as a dotted string against the installed version
		// name.
		String serverVersion = version.getmVersionCode();
		if(localVersion != null && serverVersion != null &&
			!localVersion.equals("") && !serverVersion.equals("")) {
			if(!localVersion.equals(serverVersion)) {
				isUpgrade = isUpgrade(localVersion, serverVersion);
				if(isUpgrade) {
					showUpdateDialog(version);
				}
			}
		}
		return isUpgrade;
	}
	
	public void showUpdateDialog(Config version) {
		// The dialog gets the whole Config it was checked with.
		final VersionDialog versionDialog = new VersionDialog(mContext, version);
		versionDialog.show();
	}

	/**
	 * Walks the server's dot-separated parts from left to right and stops at the first part that
	 * differs. Examples: local 1.2 against server 1.2.1 gives true at the third part; local 1.3
	 * against server 1.2.9 gives false at the second part; local 1.2.1 against server 1.2 runs out
	 * of server parts and stays false.
	 */
	private boolean isUpgrade(String localVersion, String serverVersion) {
		boolean isUpgrade = false;
		// split takes a regex, so the dot sits in a character class to match it literally.
		String[] localVersionArray = localVersion.split("[.]");
		String[] serverVersionArray = serverVersion.split("[.]");
		for(int i = 0; i < serverVersionArray.length; i++) {
			// missing local parts count as 0
			int localVersionNumber = i < localVersionArray.length ? Integer.valueOf(localVersionArray[i]) : 0;
			// Integer.valueOf throws NumberFormatException for any part that is not a plain
			// integer, and nothing in these methods catches it.
			int serverVersionNumber = Integer.valueOf(serverVersionArray[i]);
			if(serverVersionNumber > localVersionNumber) {
				isUpgrade = true;
				break;
			} else if(serverVersionNumber < localVersionNumber) {
				isUpgrade = false;
				break;
			}
		}
		return isUpgrade;
	}

}

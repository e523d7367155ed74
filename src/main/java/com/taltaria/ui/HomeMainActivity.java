/*
 * Builds the home screen: tiles and bottom buttons that open other screens or hand off to the
 * dialer and share chooser, a search box, and an image banner that advances on its own. Banner
 * image URLs come from SharedPreferenceUtils. initView turns each URL into an ImageView that
 * ImageLoader fills asynchronously, then passes the array to BannerViewPagerAdatper. When the list
 * is non-empty, it also builds one indicator dot per image and starts a Handler timer. The timer
 * moves the pager every five seconds, the page-change listener recolours the dots, and onDestroy
 * removes the timer callback.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taltaria.utils.ScreenUtil;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * 首页的activity
 */
public class HomeMainActivity extends Activity implements View.OnClickListener {

	private Context mContext = this;
	private RelativeLayout mAboutRelativeLayout, mNewsRelativeLayout,
			mGoodsRelativeLayout, mShebeiRelativeLayout,
			mHonorRelativeLayout, mMessageRelativeLayout,
			mContactRelativeLayout;
	private Button mHomeButton, mPhoneButton, mShareButton, mMapButton;

	private LinearLayout mTempPositionLinearLayout = null; // 定时器的指示容器
	private Handler mTempTimerHandler = null; // 定时器
	private Runnable mTempTimerRunnable = null; // 回调任务线程
	private int mTempBannerListSize = 0; // 广告位图片数量
	/**
	 * Index that the next timer tick will select; it counts from 0 up to mTempBannerListSize and
	 * is set back to 0 one tick after the last page.
	 */
	private int mTempTimerPosition = 0; // 定时器图片位置

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	/**
	 * Read once in initView; its order fixes both the page order and the dot order.
	 */
	private List<String> mEnterpriseImage;
	private ViewPager mBannerViewPager = null; // 第一页的广告ViewPager
	private BannerViewPagerAdatper mBannerViewPagerAdatper = null; // 第一页的广告适配
	/**
	 * The same array is handed to the adapter, so index i here is banner page i.
	 */
	private ImageView[] mImageViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		// Every view and listener is wired here, after setContentView, because findViewById needs
		// the inflated layout.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner timer reposts itself; it ends with the screen.
		if (mTempTimerHandler != null) {
			// mTempTimerHandler stays null when no banner images were stored, because setTempTimer
			// only runs for a non-empty list; that is what the null check covers.
			mTempTimerHandler.removeCallbacks(mTempTimerRunnable);
		}
	}

	private void initView() {
		mHomeButton = (Button) findViewById(R.id.btn_scan);
		mPhoneButton = (Button) findViewById(R.id.btn_phone);
		mShareButton = (Button) findViewById(R.id.btn_share);
		mMapButton = (Button) findViewById(R.id.btn_map);

		mHomeButton.setOnClickListener(this);
		mPhoneButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mMapButton.setOnClickListener(this);

		// 搜索框
		final EditText etSearch = (EditText) findViewById(R.id.et_search_content);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keywords = etSearch.getText().toString();
						// getText().toString() does not return null, so in practice only an empty
						// field is refused and a search starts for any other text.
						if (null != keywords && !keywords.equals("")) {
							Intent intent = new Intent(mContext,
									BuildingActivity.class);
							intent.putExtra("key_words",
									keywords);
							// search_action 1 goes with the keywords; the goods tile opens the
							// same BuildingActivity with no extras at all.
							intent.putExtra("search_action",
									1);
							startActivity(intent);
							// The box is cleared only after the launch, so it is empty when the
							// user comes back to this screen.
							etSearch.setText(null);
						} else {
							Toast.makeText(mContext, "请输入关键字", 1000).show();
						}
					}
				});

		mAboutRelativeLayout = (RelativeLayout) findViewById(R.id.ll_about);
		mNewsRelativeLayout = (RelativeLayout) findViewById(R.id.ll_news);
		mGoodsRelativeLayout = (RelativeLayout) findViewById(R.id.ll_goods);
		mShebeiRelativeLayout = (RelativeLayout) findViewById(R.id.ll_shebei);
		mHonorRelativeLayout = (RelativeLayout) findViewById(R.id.ll_honor);
		mMessageRelativeLayout = (RelativeLayout) findViewById(R.id.ll_message);
		mContactRelativeLayout = (RelativeLayout) findViewById(R.id.ll_contact_us);

		mAboutRelativeLayout.setOnClickListener(this);
		mNewsRelativeLayout.setOnClickListener(this);
		mGoodsRelativeLayout.setOnClickListener(this);
		mShebeiRelativeLayout.setOnClickListener(this);
		mHonorRelativeLayout.setOnClickListener(this);
		mMessageRelativeLayout.setOnClickListener(this);
		mContactRelativeLayout.setOnClickListener(this);
		
		
		mBannerViewPager = (ViewPager) findViewById(R.id.pager);
		mBannerViewPagerAdatper = new BannerViewPagerAdatper();
		mBannerViewPager.setAdapter(mBannerViewPagerAdatper);
		mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				// The dots are recoloured only for a non-empty stored list, which is read again
				// from preferences on each call instead of from mEnterpriseImage.
				if (null != mSharedPreferenceUtils.getEnterpriseImageList(mContext) &&
				 mSharedPreferenceUtils.getEnterpriseImageList(mContext).size() > 0) {
					changePositionImage(mTempPositionLinearLayout, position,
							mSharedPreferenceUtils.getEnterpriseImageList(mContext).size());
				}
			}

			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		mTempPositionLinearLayout = (LinearLayout) findViewById(R.id.ll_position_temp);
		mEnterpriseImage = mSharedPreferenceUtils
				.getEnterpriseImageList(mContext);
		// One ImageView is made per stored URL, and these same views are the pager's pages for the
		// whole life of the screen.
		mImageViews = new ImageView[mEnterpriseImage.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
			// Loading is asynchronous: a view stays empty until its bitmap arrives, and a failed
			// load leaves it blank because onLoadingFailed does nothing.
			ImageLoader.getInstance().displayImage(mEnterpriseImage.get(i), imageView,
					new ImageLoadingListener() {
						
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}
						
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp.width = ScreenUtil.getScreenWidth(mContext);

							double picHeight = loadedImage.getHeight();
							double picWidth = loadedImage.getWidth();
							// Fits the image to screen width and keeps its aspect ratio. With a
							// 1080 px screen and a 540x270 image, scale = 1080 / 540 = 2.0 and
							// height = 270 * 2.0 = 540. Using doubles keeps the division from
							// truncating.
							double scale = ScreenUtil.getScreenWidth(mContext) / picWidth;
							lp.height = (int) (picHeight * scale);
							// Every completed load resets the pager size, so with several images
							// the one that finishes last sets the height.
							// RelativeLayout.LayoutParams expects the pager's parent to be a
							// RelativeLayout.
							mBannerViewPager.setLayoutParams(lp);
						}
						
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		// The array is set even when it is empty, so getCount returns 0.
		mBannerViewPagerAdatper.setData(mContext, mImageViews);
		// The dots and the timer start only for at least one image.
		if (null != mEnterpriseImage && mEnterpriseImage.size() > 0) {
			loadTempPositionImage(mTempPositionLinearLayout,
					mEnterpriseImage.size());
			mTempBannerListSize = mEnterpriseImage.size();
			setTempTimer();
		}
	}

	/**
	 * 设置定时器
	 */
	private void setTempTimer() {
		// The Handler is created on the UI thread, so run() executes there and may move the pager.
		mTempTimerHandler = new Handler();
		mTempTimerRunnable = new Runnable() {
			
			public void run() {
				// With 3 images, the ticks at 5, 10 and 15 s select pages 0, 1 and 2. At 20 s the
				// counter only resets to 0, and page 0 comes back at 25 s. The first tick selects
				// page 0, where the pager already is.
				if (mTempTimerPosition < mTempBannerListSize) {
					mBannerViewPager.setCurrentItem(mTempTimerPosition);
					mTempTimerPosition++;
				} else {
					mTempTimerPosition = 0;
				}
				// Reposting from inside run() keeps the cycle going until onDestroy removes the
				// callback.
				mTempTimerHandler.postDelayed(this,
						5000L);
			}
		};

		// The first tick waits five seconds instead of running at once.
		mTempTimerHandler.postDelayed(mTempTimerRunnable,
				5000L);
	}

	/**
	 * 获取广告位的图片并装载
	 * 
	 * @param positionLinearLayout
	 * @param count
	 */
	protected void loadTempPositionImage(
			LinearLayout positionLinearLayout, int count) {
		// Clearing first keeps the number of dots equal to count if this method is called again.
		positionLinearLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView positionImageView = new ImageView(mContext);
			// Each dot is 10x10 raw pixels (not dp) with a 2 px margin on every side, so it takes
			// 14 px of the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10,
					10);
			params.setMargins(2, 2, 2, 2);
			positionImageView.setLayoutParams(params);
			positionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Dot 0 starts orange to match the pager's first page.
			if (i == 0) {
				positionImageView.setImageResource(R.drawable.main_orange_bg);
			} else {
				positionImageView.setImageResource(R.drawable.main_gray_bg);
			}
			positionLinearLayout.addView(positionImageView);
		}
	}

	/**
	 * 修改指示器图片
	 * 
	 * @param positionLinearLayout
	 * @param position
	 * @param count
	 */
	public void changePositionImage(
			LinearLayout positionLinearLayout, int position, int count) {

		// getChildAt returns null for a position with no child, and the null check skips that
		// case.
		ImageView positionImageView = (ImageView) positionLinearLayout
				.getChildAt(position);
		if (positionImageView != null) {
			positionImageView.setImageResource(R.drawable.main_orange_bg);
		}
		// Every other dot among the first count children turns gray, so a single dot is orange
		// after each page change.
		for (int i = 0; i < count; i++) {
			if (i != position) {
				((ImageView) positionLinearLayout.getChildAt(i))
						.setImageResource(R.drawable.main_gray_bg);
			}
		}
	}
	
	/**
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// Handles clicks from the seven tiles and four bottom buttons registered in initView,
		// chosen by view id.
		switch (v.getId()) {
		case R.id.ll_about: // 关于
			Intent intent = new Intent(mContext, GroupIntroduceActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_news: // 新闻
			Intent newsIntent = new Intent(mContext, NewsCenterActivity.class);
			startActivity(newsIntent);
			break;
		case R.id.ll_goods: // 商品
			Intent goodsIntent = new Intent(mContext, BuildingActivity.class);
			startActivity(goodsIntent);
			break;
		case R.id.ll_shebei: // 技术设备
			Intent shebeiIntent = new Intent(mContext,
					GotoKangLongActivity.class);
			startActivity(shebeiIntent);
			break;
		case R.id.ll_honor: // 管理团队
			Intent honorIntent = new Intent(mContext,
					DirectorAppearenceActivity.class);
			startActivity(honorIntent);
			break;
		case R.id.ll_message: // 留言
			Intent msgIntent = new Intent(mContext, LeaveMessageActivity.class);
			startActivity(msgIntent);
			break;
		case R.id.ll_contact_us: // 联系我们
			Intent contactIntent = new Intent(mContext,
					ContactUsActivity.class);
			startActivity(contactIntent);
			break;
		case R.id.btn_scan: // 主页
			Intent homeInt = new Intent(mContext, HomeMainActivity.class);
			// CLEAR_TOP finishes the activities above an existing home screen in its task; without
			// SINGLE_TOP that instance is recreated as well.
			homeInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeInt);
			break;
		case R.id.btn_phone: // 拨打电话
			String num = mSharedPreferenceUtils.getEnterprisePhone(mContext);
			// Only a null number counts as missing. ACTION_DIAL opens the dialer with the number
			// filled in but does not place the call.
			if (null != num) {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + num));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
			} else {
				Toast.makeText(mContext, "暂无号码", 500).show();
			}
			break;
		case R.id.btn_share: // 分享
			// Shares the share_contents string as plain text; createChooser makes the system show
			// the app picker every time.
			Intent shareInt = new Intent(android.content.Intent.ACTION_SEND);
			shareInt.setType("text/plain");
			shareInt.putExtra(Intent.EXTRA_SUBJECT, "subject");
			shareInt.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_contents));
			shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(shareInt,
					getString(R.string.choose_share_pattern)));
			break;
		case R.id.btn_map: // 查看地图
			Intent mapInt = new Intent(mContext, RoutePlanActivity.class);
			startActivity(mapInt);
			break;
		default:
			break;
		}
	}

	class BannerViewPagerAdatper extends PagerAdapter {

		private ImageView[] mImageViews;

		/**
		 * context is not kept; only the array is stored, and notifyDataSetChanged makes the pager
		 * ask getCount again.
		 */
		public void setData(Context context, ImageView[] imageViews) {
			this.mImageViews = imageViews;
			this.notifyDataSetChanged();
		}

		
		public int getCount() {
			// The page count equals the image count, so positions run from 0 to length - 1 and the
			// modulo below leaves them unchanged.
			return mImageViews != null ? mImageViews.length : 0;
		}

		
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, so an identity comparison matches a view to its
			// page.
			return view == object;
		}

		
		/**
		 * Removes the same view that instantiateItem added for this position.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);
		}

		
		/**
		 * Adds the ready-made view at child index 0 and returns that view as the page key.
		 */
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(
					mImageViews[position % mImageViews.length], 0);
			View view = mImageViews[position];
			// Sets an empty click listener, so the view is clickable but a tap does nothing.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			return mImageViews[position % mImageViews.length];
		}
	}


}

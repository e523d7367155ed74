/*
 * Shows one product from a list passed in the Intent, with previous and next buttons moving the
 * shared index mPosition through it. showBuilding is the single place that reads mPosition. It
 * copies that product's fields into the views, loads the large image with a loading placeholder,
 * renders the HTML content, and refills and resizes the message list. The click handlers act on
 * mBuildings, the product currently shown, so they rely on showBuilding having run with a valid
 * index.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.adapter.MessageListViewAdapter;
import com.taltaria.modle.Buildings;
import com.taltaria.utils.MiscUtils;

import java.util.ArrayList;

/**
 * 产品详情：名称、编号、规格、价格、大图、内容和用户留言；上一个/下一个在传入的列表中翻动
 */
public class BuildingInfoActivity extends Activity {
	private ArrayList<Buildings> mBuildingList;
	private int mPosition = 0;
	/**
	 * Set only by showBuilding. It stays null when the list is missing or the starting index is
	 * out of range.
	 */
	private Buildings mBuildings;

	private MainApplication mMainApplication;
	private MessageListViewAdapter mMessageListViewAdapter;

	private TextView tvTitle, tvName, tvSn, tvSpec, tvSellPrice, tvPreferPrice;
	private ImageView ivLargeImage;
	private WebView wvContent;
	private ListView lvUserMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.building_info_activity);
		mMainApplication = (MainApplication) getApplicationContext();
		mBuildingList = getIntent().getParcelableArrayListExtra("building_list");
		mPosition = getIntent().getIntExtra("\tbuilding_position", 0);
		initView();
		showBuilding();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_gp_introduce_title);
		tvName = (TextView) findViewById(R.id.tv_building_name);
		tvSn = (TextView) findViewById(R.id.tv_building_sn);
		tvSpec = (TextView) findViewById(R.id.tv_building_spec);
		tvSellPrice = (TextView) findViewById(R.id.tv_sell_price);
		tvPreferPrice = (TextView) findViewById(R.id.tv_prefer_price);
		ivLargeImage = (ImageView) findViewById(R.id.iv_building_image);
		wvContent = (WebView) findViewById(R.id.wv_building_content);
		lvUserMessage = (ListView) findViewById(R.id.lv_user_message);
		mMessageListViewAdapter = new MessageListViewAdapter(this);
		lvUserMessage.setAdapter(mMessageListViewAdapter);

		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ivLargeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer takes a list and a start index, so the single large image is wrapped
				// in a one-item list at index 0.
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add(mBuildings.getmBuildingImageLageUrl());
				Intent intent = new Intent(BuildingInfoActivity.this, ProductDetailLargePictureActivity.class);
				intent.putStringArrayListExtra("image_list", imageList);
				intent.putExtra("image_position", 0);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_consult).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuildingInfoActivity.this, ConsultActivity.class);
				intent.putExtra("informations", mBuildings);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_share_weibo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuildingInfoActivity.this, TencentShareActivity.class);
				intent.putExtra("share_content", mBuildings.getmBuildingsTitle() + " " + mBuildings.getmDesc());
				intent.putExtra("share_image_url", mBuildings.getmBuildingImageLageUrl());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_previous).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first item a click does nothing.
				if (mPosition > 0) {
					mPosition--;
					showBuilding();
				}
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with 3 items the last index is 2, so at mPosition 2 the click is
				// ignored. With a null list the click also does nothing.
				if (mBuildingList != null && mPosition < mBuildingList.size() - 1) {
					mPosition++;
					showBuilding();
				}
			}
		});
	}

	private void showBuilding() {
		// This guards the starting index from the Intent as well as the buttons. On a bad index
		// the views keep their layout defaults.
		if (mBuildingList == null || mPosition < 0 || mPosition >= mBuildingList.size()) {
			return;
		}
		mBuildings = mBuildingList.get(mPosition);
		tvTitle.setText(mBuildings.getmBuildingsTitle());
		tvName.setText(mBuildings.getBuildingName());
		tvSn.setText(mBuildings.getSn());
		tvSpec.setText(mBuildings.getSpec());
		tvSellPrice.setText(mBuildings.getmSellPrice());
		tvPreferPrice.setText(mBuildings.getmPreferPrice());
		// The placeholder shows until the downloader posts the image. Moving to another product
		// replaces the request for this view, so a late image for the previous product is not
		// shown.
		mMainApplication.getImageDownloader().download(mBuildings.getmBuildingImageLageUrl(), ivLargeImage, R.drawable.loading);
		// With about:blank as the base URL and utf-8, the HTML string is rendered directly rather
		// than fetched.
		wvContent.loadDataWithBaseURL("about:blank", mBuildings.getmContent(), "text/html", "utf-8", null);
		mMessageListViewAdapter.setMessageList(mBuildings.getmUserMessage());
		mMessageListViewAdapter.notifyDataSetChanged();
		// Resized after the adapter is refreshed, so the rows measured are the new ones.
		MiscUtils.setListViewHeightBasedOnChildren(lvUserMessage);
	}
}

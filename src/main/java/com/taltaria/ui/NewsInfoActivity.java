/*
 * Shows one news item from a list passed in the Intent. The previous and next buttons move
 * mPosition through the list, and showInformation redraws the title, time and HTML content for the
 * new index. The starting index comes from the "position" extra and defaults to 0.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltaria.modle.Informations;

import java.util.ArrayList;

/**
 * 新闻详情：标题、时间和内容，上一条/下一条在传入的列表中翻动
 */
public class NewsInfoActivity extends Activity {
	private ArrayList<Informations> mInformationList;
	private int mPosition = 0;

	private TextView tvNewsTitle;
	private TextView tvNewsTime;
	private WebView wvNewsContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.news_info_activity);
		mInformationList = getIntent().getParcelableArrayListExtra("informations_list");
		mPosition = getIntent().getIntExtra("position", 0);
		initView();
		showInformation();
	}

	private void initView() {
		tvNewsTitle = (TextView) findViewById(R.id.tv_news_title);
		tvNewsTime = (TextView) findViewById(R.id.tv_news_time);
		wvNewsContent = (WebView) findViewById(R.id.wv_news_content);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_previous).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At index 0 a click does nothing.
				if (mPosition > 0) {
					mPosition--;
					showInformation();
				}
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With n items the last valid index is n - 1. At that index, or when there is no
				// list, the click does nothing.
				if (mInformationList != null && mPosition < mInformationList.size() - 1) {
					mPosition++;
					showInformation();
				}
			}
		});
	}

	private void showInformation() {
		// An out-of-range starting index or a missing list leaves the layout's default text and an
		// empty content view.
		if (mInformationList == null || mPosition < 0 || mPosition >= mInformationList.size()) {
			return;
		}
		Informations informations = mInformationList.get(mPosition);
		tvNewsTitle.setText(informations.getmInformationsTitle());
		tvNewsTime.setText(informations.getmInformationDtTime());
		// With about:blank as the base URL, relative links in the HTML have no server to resolve
		// against.
		wvNewsContent.loadDataWithBaseURL("about:blank", informations.getmInformationsContent(), "text/html", "utf-8", null);
	}
}

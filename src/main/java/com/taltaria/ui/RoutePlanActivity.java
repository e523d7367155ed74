/*
 * Shows the company's name, address and web address fetched by CompanyInfoExec, with a loading
 * overlay while the request runs. onCreate wires the views and then starts the fetch with
 * mHandler, whose reply Bundle fills the three texts. Tapping a non-empty address hands it to a
 * map app as a geo: search.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltaria.net.execution.CompanyInfoExec;

/**
 * 地图导航：公司名称、地址和网址，点击地址用手机的地图规划路线
 */
public class RoutePlanActivity extends Activity {
	private TextView tvCompanyName;
	private TextView tvCompanyAddress;
	private TextView tvCompanyWebUrl;
	private RelativeLayout mLoadingRelativeLayout = null;

	/**
	 * Handles the fetch reply: only what 33 fills the texts, but any message hides the overlay, so
	 * a failed fetch still clears it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 33) {
				Bundle bundle = msg.getData();
				tvCompanyName.setText(bundle.getString("company_name"));
				tvCompanyAddress.setText(bundle.getString("company_address"));
				tvCompanyWebUrl.setText(bundle.getString("company_web_url"));
			}
			mLoadingRelativeLayout.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.route_plan_activity);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
		tvCompanyWebUrl = (TextView) findViewById(R.id.tv_company_web_url);
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvCompanyAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = tvCompanyAddress.getText().toString();
				// The address text stays empty until the reply fills it, so an early tap opens
				// nothing.
				if (!address.equals("")) {
					// Uri.encode escapes spaces and other characters so the whole address stays
					// one q value.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
					startActivity(intent);
				}
			}
		});
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		CompanyInfoExec.getInstance().execGetCompanyInfo(mHandler);
	}
}

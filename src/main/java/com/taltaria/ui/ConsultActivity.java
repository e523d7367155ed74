/*
 * Lets the user send an enquiry about the building passed in the "informations" extra, and offers
 * a keyword search that opens BuildingActivity. The submit button reads the four fields and passes
 * them to initData. initData checks them in a fixed order and stops with a toast at the first
 * failure. Only when all pass does it show the loading overlay and hand the fields to
 * PostMessageExec with mHandler. mHandler hides the overlay for every reply; on 29 it also
 * confirms success and goes back.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltaria.modle.Buildings;
import com.taltaria.net.execution.PostMessageExec;
import com.taltaria.utils.HelperUtils;

/**
 * 详细咨询
 */
public class ConsultActivity extends Activity {
	private Context mContext = this;
	
	private Buildings mBuildings;
	private Button btnEnquiry;										// 详细询问
	private TextView tv_welcome;  									// 标题
	private EditText etInputName, etInputContent, etInputEmail, etInputPhone;	// 用户输入
	private RelativeLayout mLoadingRelativeLayout = null;			// 正在加载的界面
	
	private PostMessageExec mPostMessageExec = new PostMessageExec();				// 发送详细询问
	
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 6:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case 29: // 发送用户关注信息成功回调
				Toast.makeText(ConsultActivity.this.mContext, getString(R.string.consulting_success), 1000).show();
				
				onBackPressed();
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case 30:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;			
			case 31:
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
		setContentView(R.layout.activity_consult);
		
		// The extra must hold a Buildings object, since initView reads its title straight away for
		// the heading.
		mBuildings = getIntent().getParcelableExtra("informations");
		
		initView();
	}
	
	// 获取用户咨询内容
	private void initData(String name, String content, String email, String phone) {
	    // Each local stays null until its own check passes. Each check sits inside the success
	    // branch of the one before, so name, content, email and phone are tested in that order and
	    // only the first problem is reported.
	    String username = null;
	    String comment = null;
	    String mail = null;
	    String tel = null;

	    if (name != null && !name.equals("")) {
	        // At most 9 characters pass: "abcdefghij" has length 10 and is refused.
	        if (name.length() < 10) {
	            username = name;

	            if (content != null && !content.equals("")) {
	                comment = content;

	                if (email != null && !email.equals("")) {
	                    if (HelperUtils.emailFormat(email)) {
	                        mail = email;

	                        if (phone != null && !phone.equals("")) {
	                            // Exactly 11 characters are required. Length is the only test
	                            // here, so non-digit characters are not refused.
	                            if (phone.length() == 11) {
	                                tel = phone;
	                            } else {
	                                Toast.makeText(mContext, getString(R.string.please_input_11_phone_number), 1000).show();
	                            }
	                        } else {
	                            Toast.makeText(mContext, getString(R.string.input_phone_number), 1000).show();
	                        }
	                    } else {
	                        Toast.makeText(mContext, getString(R.string.email_incorrect), 1000).show();
	                    }
	                } else {
	                    Toast.makeText(mContext, getString(R.string.input_email), 1000).show();
	                }
	            } else {
	                Toast.makeText(mContext, getString(R.string.input_content), 1000).show();
	            }
	        } else {
	            Toast.makeText(mContext, getString(R.string.the_name_length_is_not_greater_than_10), 1000).show();
	        }
	    } else {
	        Toast.makeText(mContext, getString(R.string.input_your_name), 1000).show();
	    }

	    // All four are non-null only when every check above passed, which is the same as tel being
	    // set.
	    if ((username != null) && (comment != null) && (mail != null) && (tel != null)) {
	        mLoadingRelativeLayout.setVisibility(View.VISIBLE);
	        mPostMessageExec.execPostMessage(mHandler, username, comment, mail, tel);
	    }
	}
	
	private void initView() {
		// 返回键
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// 搜索功能
		final EditText etSearch = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String search = etSearch.getText().toString();
				
				// getText() gives a non-null string, so only the empty case is refused. The extras
				// are the ones BuildingActivity reads to start in search mode, and the box is
				// cleared after the search screen is launched.
				if (search != null && !search.equals("")) {
					Intent searchIntent = new Intent(ConsultActivity.this.mContext, BuildingActivity.class);
					searchIntent.putExtra("key_words", search);
					searchIntent.putExtra("search_action", 1);
					ConsultActivity.this.startActivity(searchIntent);
					etSearch.setText(null);
				} else {
					Toast.makeText(ConsultActivity.this.mContext, getString(R.string.input_the_keywords), 1000).show();
				}
			}
		});
		
		// 标题
		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		tv_welcome.setText(getString(R.string.consult) + mBuildings.getmBuildingsTitle());
		
		// 客户填写信息
		etInputName = (EditText) findViewById(R.id.et_input_name);
		etInputContent = (EditText) findViewById(R.id.et_input_content);
		etInputEmail = (EditText) findViewById(R.id.et_input_email);
		etInputPhone = (EditText) findViewById(R.id.et_input_phone);
		
		// 提交访问
		btnEnquiry = (Button) findViewById(R.id.btn_enquiry);
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		// The overlay starts hidden and is shown only while an enquiry is being posted.
		mLoadingRelativeLayout.setVisibility(View.GONE);
		
		// 为提交注册点击事件
		btnEnquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name, content, email, phone;
				// Text is passed as typed, without trimming, so spaces count toward the length
				// limits and a field of only spaces is not treated as empty.
				name = etInputName.getText().toString();
				content = etInputContent.getText().toString();
				email = etInputEmail.getText().toString();
				phone = etInputPhone.getText().toString();
				// 获取用户输入的详细内容
				initData(name, content, email, phone);	
			}
		});
		
	}
}

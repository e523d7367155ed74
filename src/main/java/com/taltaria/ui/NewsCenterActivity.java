/*
 * Shows a paged news list for one menu item, fetched through InformationExec, with replies
 * delivered to mHandler rather than returned. onCreate loads the layout, wires the buttons and
 * list in initView, then requests page 1 for mItemId. Picking a titled entry in the more pop-up
 * switches the item, resets to page 1, clears the rows and requests again. Clicking the list
 * footer requests the next page. The click handlers and mHandler share mPageNum, mInformationList,
 * the footer and the loading layer. While the loading layer is visible, further footer requests
 * are blocked until a reply hides it.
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
import com.taltaria.adapter.HomeListViewAdapter;
import com.taltaria.dialog.MorePopWindow;
import com.taltaria.modle.Informations;
import com.taltaria.modle.Item;
import com.taltaria.net.execution.InformationExec;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * 类的描述：新闻中心
 */
public class NewsCenterActivity extends Activity {
    /*******************************************************************************************************************
     * 类的全局变量
     ******************************************************************************************************************/
    // 上下文对象
    private Context mContext = NewsCenterActivity.this;
    /**
     * Looked up in onCreate before initView runs, because initView inflates the list footer with
     * it.
     */
    private LayoutInflater mLayoutInflater;

    // 存储工具类
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

    // 信息交互访问
    private InformationExec mInformationExec = new InformationExec();

    // 信息数量
    private int mCount = 20;
    // 分页数
    private int mPageNum = 1;

    // 加载层
    private RelativeLayout mLoadingRelativeLayout = null;

    // 信息列表
    private ArrayList<Informations> mInformationList = new ArrayList<>();

    // Item ID
    private long mItemId = 454;
    /*******************************************************************************************************************
     * 控件相关
     ******************************************************************************************************************/
    // 标题
    private TextView tvNewsCenter;
    // 电话按钮
    private Button btnPhone;
    // 分享按钮
    private Button btnShare;
    // 地图按钮
    private Button btnMap;
    // 扫描按钮
    private Button btnScan;
    private ListView lvNewsCenter;
    /**
     * Clickable footer row that requests the next page. It is hidden while there is nothing more
     * to load and shown again whenever a non-empty page arrives.
     */
    private View footerView;
    /**
     * Each time the rows change it is handed the whole mInformationList, not just the new items.
     */
    private HomeListViewAdapter lvAdapter;

    /*******************************************************************************************************************
     * 生命周期回调函数
     ******************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //将该Activity放入Application集合中
        MainApplication.addActivity(NewsCenterActivity.this);

        // 开启自动错误报告
        MobclickAgent.onError(this);
        // Must come before initView, whose findViewById calls look up views in this layout.
        setContentView(R.layout.news_center_activity);
        // 得到页面填充器
        if (mLayoutInflater == null) {
            // The null guard means the inflater is fetched once; initView needs it before the
            // footer can be created.
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // 初始化控件
        initView();
        // 初始化数据
        initData(mItemId);
    }

    /**
     * Asks for page mPageNum of up to mCount items for itemId, passed as a string. The rows arrive
     * later as a message on mHandler.
     */
    private void initData(long itemId) {
        mInformationExec.execGetInformation(mHandler, itemId + "", mCount, mPageNum);
    }

    // 初始化控件
    private void initView() {
        // 返回链接
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 标题
        tvNewsCenter = (TextView) findViewById(R.id.tv_gp_introduce_title);
        // This title is replaced with the entry's title when an entry is picked from the pop-up.
        tvNewsCenter.setText("新闻中心");

        // 更多按钮响应
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开下拉列表
                MorePopWindow morePW = new MorePopWindow(mContext, 454, new MorePopWindow.MorePopWindowOnClick() {
                    @Override
                    public void onClick(Item item) {
                        String itemTitle = item.getmTitle();
                        // An entry with an empty title changes nothing, so footer clicks keep
                        // paging the list shown.
                        if (itemTitle != null && !itemTitle.equals("")) {
                            // Later footer clicks read mItemId through initData, so paging
                            // continues for the newly chosen item.
                            mItemId = item.getmMenuId();
                            tvNewsCenter.setText(itemTitle);

                            // 设置当前页码
                            mPageNum = 1;
                            // 开启加载层
                            mLoadingRelativeLayout.setVisibility(View.VISIBLE);
                            // Removing the list from itself empties it while keeping the same
                            // object, which the adapter and mHandler keep using.
                            mInformationList.removeAll(mInformationList);
                            // 隐藏布局
                            footerView.setVisibility(View.GONE);
                            // The footer stays hidden until the first page for the new item
                            // arrives.
                            footerView.setPadding(0, -footerView.getHeight(), 0, 0);

                            // The adapter gets the now-empty list so the old item's rows disappear
                            // before the reply.
                            lvAdapter.setInformationsList(mInformationList);

                            // 选择后重新加载信息
                            mInformationExec.execGetInformation(mHandler, mItemId + "", mCount, mPageNum);
                        }
                    }
                });
                morePW.setView(v);
            }
        });

        // 加载层
        mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

        // 电话按钮
        btnPhone = (Button) findViewById(R.id.btn_phone);
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = mSharedPreferenceUtils.getEnterprisePhone(mContext);
                // Dials only when a stored number exists; a null number shows a toast instead.
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                if (phoneNo != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "暂无号码", 500).show();
                }
            }
        });

        // 分享按钮
        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Shares a plain-text message: the literal subject "subject" and the
                // share_contents string. createChooser lets the user pick the receiving app.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_contents));
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_pattern)));
            }
        });

        // 地图按钮
        btnMap = (Button) findViewById(R.id.btn_map);
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RoutePlanActivity.class);
                startActivity(intent);
            }
        });

        // 扫描按钮
        btnScan = (Button) findViewById(R.id.btn_scan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeMainActivity.class);
                // With CLEAR_TOP, an existing HomeMainActivity in the task is brought forward and
                // the activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lvNewsCenter = (ListView) findViewById(R.id.lv_news_center);
        //加载ListView的底部布局
        footerView = mLayoutInflater.inflate(R.layout.footer, null);
        // The footer is added before setAdapter; on Android releases before 4.4, calling
        // addFooterView after setAdapter throws.
        lvNewsCenter.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        // Before layout, getHeight() returns 0, so the padding here is 0 and GONE alone hides the
        // footer. The same call later uses the measured height.
        footerView.setPadding(0, -footerView.getHeight(), 0, 0);

        // The adapter starts empty; the first reply in mHandler fills it.
        lvAdapter = new HomeListViewAdapter(mContext);
        lvNewsCenter.setAdapter(lvAdapter);

        lvNewsCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                intent.putExtra("position", position);
                // The whole loaded list and the tapped index are passed, so NewsInfoActivity
                // receives every row fetched so far, not just one.
                intent.putParcelableArrayListExtra("informations_list", mInformationList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One page at a time: the loading layer covers the screen until the reply. The
                // page number advances before the request, and the handler appends the reply to
                // the existing list or, on a failure, takes the page number back.
                if (mLoadingRelativeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                mLoadingRelativeLayout.setVisibility(View.VISIBLE);
                // For example, with page 2 shown, a click requests page 3; a failed reply brings
                // mPageNum back to 2, and the next click asks for 3 again.
                mPageNum++;
                initData(mItemId);
            }
        });
    }

    /**
     * Created with no Looper argument during construction on the main thread, so handleMessage
     * runs there and may update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failed page is asked for again by the next footer click.
            if (msg.what != 16 && mPageNum > 1) {
                mPageNum--;
            }
            // Every branch hides the loading layer, which lets the footer guard accept the next
            // click. Only 16 changes the rows; 6, 17 and any other code only end the wait.
            switch (msg.what) {
                case 16:
                    Bundle informationBundle = msg.getData();
                    if (informationBundle != null) {
                        ArrayList<Informations> informationList = informationBundle.getParcelableArrayList("informations_list");
                        // A non-empty page means more may follow. A missing or empty list is
                        // treated as the end. If the bundle itself is null, the footer is left
                        // unchanged.
                        if (informationList != null && informationList.size() > 0) {
                            // Pages are appended, not replaced: after page 1 and page 2 of 20
                            // items each, the list holds 40 rows.
                            mInformationList.addAll(informationList);
                            footerView.setVisibility(View.VISIBLE);
                            footerView.setPadding(0, 0, 0, 0);
                            lvAdapter.setInformationsList(mInformationList);
                        } else {
                            // With the footer hidden, no further page can be requested until
                            // another item is picked, which resets the page to 1.
                            footerView.setVisibility(View.GONE);
                            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
                            Toast.makeText(mContext, "已经到最后了", 500).show();
                        }

                    }
                    // 关闭加载层
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
                case 6:
                    // 关闭加载层
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
                case 17:
                    // 关闭加载层
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
                default:
                    // 关闭加载层
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}

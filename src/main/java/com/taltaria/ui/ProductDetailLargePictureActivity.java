/*
 * Full-screen zoomable gallery of the strings passed in the "image_list" extra, opening at the
 * "image_position" extra. onCreate builds the views and listeners in initView, then initData reads
 * the extras, fills the adapter, selects the starting image and builds one indicator dot per
 * image. When the gallery reports a selection, the page-number text updates and only that image's
 * dot turns orange. Tapping any image closes the activity. Analytics sessions are reported on
 * resume and pause.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.taltaria.adapter.ProductDetailLargePictureListAdapter;
import com.taltaria.view.ZoomGallery;

import java.util.ArrayList;

/**
 * 类的描述：商品详情大图展示
 */
public class ProductDetailLargePictureActivity extends Activity {
    /*******************************************************************************************************************
     * 类的全局变量
     ******************************************************************************************************************/
    // 上下文对象
    private Context mContext = ProductDetailLargePictureActivity.this;

    // 图片列表
    private ArrayList<String> mImageList;

    // 图片位置
    private int mPosition;

    /*******************************************************************************************************************
     * 控件相关
     ******************************************************************************************************************/
    // 放大图片列表适配器
    private ProductDetailLargePictureListAdapter mProductDetailLargePictureListAdapter = null;
    // 放大图片布局
    private ZoomGallery mProductDetailLargePictureBannerGallery;

    // 当前页码
    private TextView mCurrentNumTextView = null;
    // 总页数
    private TextView mTotalNumTextView = null;

    // 提示图标布局
    private LinearLayout mPositionLinearLayout = null;

    /*******************************************************************************************************************
     * 生命周期回调函数
     ******************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_large_picture_list_activity);
        // initView must run first because initData uses the adapter, gallery and text views it
        // creates.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below so Umeng analytics can time the visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 初始化控件
    private void initView() {

        // 当前页码
        mCurrentNumTextView = (TextView) findViewById(R.id.tvCurrentNum);

        // 总页数
        mTotalNumTextView = (TextView) findViewById(R.id.tvTotalNum);

        // 提示图标布局
        mPositionLinearLayout = (LinearLayout) findViewById(R.id.llPosition);

        // 大图展示控件
        mProductDetailLargePictureBannerGallery = (ZoomGallery) findViewById(R.id.gBanner);

        // 设置大图展示列表适配器
        mProductDetailLargePictureListAdapter = new ProductDetailLargePictureListAdapter(mContext);
        // The adapter is attached while still empty; initData supplies the images.
        mProductDetailLargePictureBannerGallery.setAdapter(mProductDetailLargePictureListAdapter);

        // 选中当前图片
        mProductDetailLargePictureBannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the dot at the selected index becomes orange. Adding 1 turns the 0-based
                // index into a page number, so the third image shows 3.
                changePositionImage(mPositionLinearLayout, position, mImageList.size());
                // 设置当前页码
                mCurrentNumTextView.setText((position + 1) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // 点击关闭大图
        mProductDetailLargePictureBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any image ends the activity and returns to the caller.
                finish();
            }
        });
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        // 图片列表
        mImageList = intent.getStringArrayListExtra("image_list");
        // 图片位置
        mPosition = intent.getIntExtra("image_position", 0);

        // 设置总页数
        if (mImageList != null) {
            // With no list, the total text keeps whatever the layout gave it.
            mTotalNumTextView.setText(mImageList.size() + "");
        }

        // 添加图片
        mProductDetailLargePictureListAdapter.setImageList(mImageList);
        // 刷新数据
        mProductDetailLargePictureListAdapter.notifyDataSetChanged();
        // 设置当前image所在的位置
        mProductDetailLargePictureBannerGallery.setSelection(mPosition);
        // A null list yields 0 dots. The dots are built with the first one orange;
        // changePositionImage recolors them when the gallery reports a selection.
        loadPositionImage(mPositionLinearLayout, mImageList != null ? mImageList.size() : 0);
    }

    /*******************************************************************************************************************
     * 自定义函数
     ******************************************************************************************************************/

    /**
     * 加载提示图标
     */
    protected void loadPositionImage(LinearLayout positionLinearLayout, int count) {
        // Clearing first keeps repeated calls from stacking extra dots.
        positionLinearLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView positionImageView = new ImageView(mContext);
            // Sizes are in pixels: 20 by 20 dots with 5 px side and 2 px top and bottom margins.
            LinearLayout.LayoutParams positionLayoutParams = new LinearLayout.LayoutParams(20, 20);
            positionLayoutParams.setMargins(5, 2, 5, 2);
            positionImageView.setLayoutParams(positionLayoutParams);
            positionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 当是第一张的时候
            if (i == 0) {
                positionImageView.setImageResource(R.drawable.main_orange_bg);
            } else {
                positionImageView.setImageResource(R.drawable.main_gray_bg);
            }
            positionLinearLayout.addView(positionImageView);
        }
    }

    /**
     * 滚动Banner 改变相应的提示图标
     *
     * @param positionLinearLayout
     * @param position
     * @param count
     */
    public void changePositionImage(LinearLayout positionLinearLayout, int position, int count) {
        // getChildAt returns null for an index past the last dot, hence the check before coloring.
        ImageView positionImageView = (ImageView) positionLinearLayout.getChildAt(position);
        if (positionImageView != null) {
            positionImageView.setImageResource(R.drawable.main_orange_bg);
        }

        // For position 2 with count 4, dots 0, 1 and 3 turn grey. This loop has no null check, so
        // count must not exceed the number of dots.
        for (int i = 0; i < count; i++) {
            if (i != position) {
                positionImageView = (ImageView) positionLinearLayout.getChildAt(i);
                positionImageView.setImageResource(R.drawable.main_gray_bg);
            }
        }
    }
}

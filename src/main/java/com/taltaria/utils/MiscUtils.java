/*
 * Sizes a ListView to the full height of its rows so it can sit inside a scrolling parent without
 * scrolling on its own.
 */
package com.taltaria.utils;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 杂项工具
 */
public class MiscUtils {

	/**
	 * 按各行高度之和（加分隔线）设置ListView的高度，用于嵌在ScrollView中的列表
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int count = listAdapter.getCount();
		// 已布局时按列表宽度测量，文字换行的行才量得准
		int widthMeasureSpec = listView.getWidth() > 0
				? MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// Each row is built fresh from the adapter with no recycled view and measured with
			// unbounded height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		// 空列表没有分隔线，否则高度会变成负数（-1/-2 即 MATCH_PARENT/WRAP_CONTENT）
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px.
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}

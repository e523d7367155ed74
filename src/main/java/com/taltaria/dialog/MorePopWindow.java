/*
 * Shows a drop-down list under an anchor view, filled asynchronously with the child items of one
 * parent ID. setView builds the list, shows the window at once with an empty adapter, then starts
 * the fetch. The result arrives through mHandler, which loads the items into the adapter. Choosing
 * a row passes that item to the caller's callback and then dismisses the window.
 */
package com.taltaria.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taltaria.adapter.ItemsAdatper;
import com.taltaria.modle.Item;
import com.taltaria.net.execution.ItemsExec;
import com.taltaria.ui.R;

import java.util.ArrayList;

/**
 * “更多”下拉菜单：列出父级ID下的子菜单，点击后回调并关闭
 */
public class MorePopWindow extends PopupWindow {

	public interface MorePopWindowOnClick {
		public void onClick(Item item);
	}

	private Context mContext;
	private int mParentId;
	private MorePopWindowOnClick mOnClick;
	private ItemsAdatper mItemsAdatper;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the window. The window
	 * must therefore be constructed on the main thread for handleMessage to touch the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 24 carries the list. Any other code is ignored, and the menu stays
			// empty.
			if (msg.what == 24) {
				ArrayList<Item> itemList = msg.getData().getParcelableArrayList(Item.ITEM_LIST);
				mItemsAdatper.setItemList(itemList);
				mItemsAdatper.notifyDataSetChanged();
			}
		}
	};

	public MorePopWindow(Context context, int parentId, MorePopWindowOnClick onClick) {
		super(context);
		mContext = context;
		mParentId = parentId;
		mOnClick = onClick;
	}

	/**
	 * 在 anchor 下方显示菜单
	 */
	public void setView(View anchor) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.more_pop_window, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_more);
		// The adapter exists before the fetch at the end of this method, so the handler always has
		// one to fill.
		mItemsAdatper = new ItemsAdatper(mContext);
		listView.setAdapter(mItemsAdatper);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOnClick.onClick((Item) mItemsAdatper.getItem(position));
				dismiss();
			}
		});
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.pop_bg)));
		showAsDropDown(anchor);
		// The request is sent after the window is showing, so the list appears empty until the
		// handler refreshes it.
		ItemsExec.getInstance().execGetItemsByParentId(mHandler, mParentId);
	}
}

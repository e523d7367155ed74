/*
 * Lays a description panel over an image, and tapping the panel dismisses it. The dismiss
 * listener, set in the constructor, makes the caller's info icon and description text visible
 * again and refills the text.
 */
package com.taltaria.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltaria.ui.R;

/**
 * 图片说明：盖在图片上显示，关闭后重新显示信息图标和说明文字
 */
public class ProductInfoPopWindow extends PopupWindow {
	private Context mContext;
	private String mDesc;

	public ProductInfoPopWindow(Context context, String desc, final ImageView infoIcon, final TextView descView) {
		super(context);
		mContext = context;
		mDesc = desc;
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				infoIcon.setVisibility(View.VISIBLE);
				descView.setVisibility(View.VISIBLE);
				// The text is set again on dismiss, so the description shows even if the text view
				// was cleared while the panel was up.
				descView.setText(mDesc);
			}
		});
	}

	/**
	 * 盖在 anchor 上显示说明
	 */
	public void setView(View anchor) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.product_info_pop_window, null);
		((TextView) contentView.findViewById(R.id.tv_product_desc)).setText(mDesc);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);
		// Matches the anchor's width once the anchor has been laid out. Before layout getWidth is
		// 0, so the panel falls back to wrapping its content.
		setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.pop_bg)));
		// Gravity.CENTER with zero offsets centers the panel in the anchor's window, not over the
		// anchor view itself.
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}

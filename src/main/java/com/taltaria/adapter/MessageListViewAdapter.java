/*
 * Binds Message objects to rows inflated from message_listview_item. Rows are reused through a
 * MessageHolder in the view tag, and each bind sets the four text views, three of them prefixed
 * with labels from string resources.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaria.modle.Message;
import com.taltaria.ui.R;

import java.util.List;

/**
 * List adapter for Message rows. Each row has name, time, content and reply text views, and each
 * recycled row keeps a MessageHolder in its tag.
 */
public class MessageListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater; 
	private List<Message> mMessageList = null; 
	public MessageListViewAdapter(Context context){
		mContext = context;
		if(mLayoutInflater == null){
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	 public void setMessageList(List<Message> subjectList){
		 mMessageList = subjectList;
	 }
	 
	@Override
	public int getCount() {
		return mMessageList != null ? mMessageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null until setMessageList has been called.
		return mMessageList != null ? mMessageList.get(position) : null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Object viewHolder = null;
		// Only a newly inflated row gets a holder. A recycled row is reused with the holder
		// already in its tag, and every row is rebound below.
		if(null == convertView){
			convertView = getContentView(position);
			viewHolder = getViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = convertView.getTag();
		}
		setInformationsContentView(viewHolder, position);

		return convertView;
	}
	
    private void setInformationsContentView(Object objHolder, final int position) {
    	MessageHolder subjectHolder = (MessageHolder)objHolder;
    	// Only reached for positions below getCount, which is 0 until setMessageList has been
    	// called.
    	Message subject = mMessageList.get(position);
        if(subject != null){
        	// String concatenation turns a null content value into the text "null".
        	subjectHolder.tvContent.setText(mContext.getString(R.string.content) + subject.getmMessageContent());
        	// Appending "" makes a String of whatever the getter returns, and a null name shows as
        	// "null".
        	subjectHolder.tvMessageName.setText(subject.getmUserName()+"");
        	// The time is shown after the user_name string resource.
        	subjectHolder.tvMessageTime.setText(mContext.getString(R.string.user_name)+subject.getmMessageDtTime());
        	// The reply text comes from the second content field, getmMessageContent1.
        	subjectHolder.tvReply.setText(mContext.getString(R.string.reply)+subject.getmMessageContent1());
        }
    }
    
    /**
     * Looks up the row's four text views once so that rebinding does no further findViewById
     * calls.
     */
    private Object getViewHolder(View convertViews, int position) {
    	MessageHolder subjectHolder = new MessageHolder();
    	subjectHolder.tvMessageName = (TextView)convertViews.findViewById(R.id.tv_message_name);
    	subjectHolder.tvMessageTime = (TextView)convertViews.findViewById(R.id.tv_message_time);
    	subjectHolder.tvContent = (TextView)convertViews.findViewById(R.id.tv_content);
    	subjectHolder.tvReply = (TextView)convertViews.findViewById(R.id.tv_reply);
        return subjectHolder;
    }
    
    private View getContentView(int position) {
        return mLayoutInflater.inflate(R.layout.message_listview_item, null);
    }
    
    public class MessageHolder{
    	public TextView tvMessageName;
		public TextView tvMessageTime;
		public TextView tvContent;
		public TextView tvReply;
    }

}

/*
 * Adapter for a message list of ContactRecord items, showing title, time, content, an unread
 * marker and an icon chosen by the list-wide msgType. It reuses the recycled row: it builds a
 * MessageHolder only when view is null and otherwise reads it back from the tag. Every shown field
 * is rewritten on each call, so no value from the row's previous item survives.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.model.ContactRecord;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private ContactRecord currentItem;
	/**
	 * Message category for the whole list; getView compares it with sys and adv, so it must not be
	 * null.
	 */
	String msgType;

	/* MessageAdapter 模板的构造 */
	public MessageAdapter(Context context, ArrayList items,String msgType) {
		super();
		this.context = context;
		this.items = items;
		this.msgType=msgType;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		MessageHolder messageHolder = null;

		/* 获取items中当前ContactRecord的信息 */
		currentItem = (ContactRecord) items.get(position);

		/* 获取相应的控件 */
		if (view == null) {
			messageHolder = new MessageHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.my_msg_item, null);

			messageHolder.iconView = (ImageView) view
					.findViewById(R.id.img_msgicon);
			messageHolder.titleView = (TextView) view
					.findViewById(R.id.tv_msgtitle);
			messageHolder.timeView=(TextView)view.findViewById(R.id.tv_msgtime);
			messageHolder.contentView = (TextView) view
					.findViewById(R.id.tv_msgcontent);
			messageHolder.hideView = (ImageView) view
					.findViewById(R.id.img_hidez);

			view.setTag(messageHolder);

		} else {
			messageHolder = (MessageHolder) view.getTag();
		}

		messageHolder.titleView.setText(currentItem.getTitle());
		messageHolder.timeView.setText(currentItem.getAddTime());
		messageHolder.contentView.setText(currentItem.getContent());

		// Only the exact string 0 shows the unread marker; any other value hides it, and a null
		// getIsRead throws.
		if(currentItem.getIsRead().equals("0")){
			messageHolder.hideView.setVisibility(View.VISIBLE);
		}else{
			messageHolder.hideView.setVisibility(View.GONE);
		}
		if(msgType.equals("sys")){
			messageHolder.iconView.setImageResource(R.drawable.iconfont_xitong);
		}else if(msgType.equals("adv")){
			messageHolder.iconView.setImageResource(R.drawable.tongzhi);
		}else{
			messageHolder.iconView.setImageResource(R.drawable.iconfont_gerenxiaoxi);
		}
	

		return view;
	}
}

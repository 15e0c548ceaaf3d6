/*
 * Cached child views of a MessageAdapter row: the icon, title, time, content and the unread marker
 * image.
 */
package com.eldeno.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/* 冗余优化 - 引用 */
class MessageHolder {
	final MessageAdapter adapter;
	ImageView iconView;
	TextView titleView;
	TextView timeView;
	TextView contentView;
	ImageView hideView;

	MessageHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Moves IndexFragment's ViewPager to page refreshCount on every message, whatever its code; the
 * page is read when the message is handled, not when it was sent.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 首页广告轮播图片的异步消息处理类
 * 
 */
class IndexPagerHandler extends Handler {

	final IndexFragment fragment;

	IndexPagerHandler(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.viewPager.setCurrentItem(fragment.refreshCount);
	}
}

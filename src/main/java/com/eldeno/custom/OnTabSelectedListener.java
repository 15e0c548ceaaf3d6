/*
 * Receives the zero-based position of a tab clicked in MyTableWidget.
 */
package com.eldeno.custom;

/** 底部标签切换监听 */
public interface OnTabSelectedListener {
	void onTabSelected(int index);
}

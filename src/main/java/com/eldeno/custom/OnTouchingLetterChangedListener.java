/*
 * SideBar passes the newly touched index letter each time it changes.
 */
package com.eldeno.custom;

/** 侧边字母栏触摸监听 */
public interface OnTouchingLetterChangedListener {
	void onTouchingLetterChanged(String s);
}

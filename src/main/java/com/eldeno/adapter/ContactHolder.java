/*
 * Name and group-letter text views cached in a ContactAdapter row's tag.
 */
package com.eldeno.adapter;

import android.widget.TextView;

/* 冗余优化 - 引用 */
final class ContactHolder {
	TextView nameView;
	TextView catalogView;
}

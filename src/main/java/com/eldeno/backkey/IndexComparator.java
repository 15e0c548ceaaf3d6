/*
 * Orders StringPair items by value: "@" sorts before every other value, "#" after every other
 * value, and the rest in natural String order.
 */
package com.eldeno.backkey;

import com.eldeno.model.StringPair;

import java.util.Comparator;

/**
 * 分组列表按字母排序
 * 
 */
public class IndexComparator implements Comparator<StringPair> {

	public int compareItems(StringPair item1, StringPair item2) {
		if (item1.getValue().equals(item2.getValue())) {
			return 0;
		}
		// This runs before the "#" rule, so "@" against "#" yields -1.
		if (item1.getValue().equals("@") || item2.getValue().equals("#")) {
			return -1;
		}
		if (item1.getValue().equals("#") || item2.getValue().equals("@")) {
			return 1;
		}
		return item1.getValue().compareTo(item2.getValue());
	}

	@Override
	public int compare(StringPair item1, StringPair item2) {
		return compareItems(item1, item2);
	}
}

/*
 * Adapter for a contact list of StringPair items grouped by first letter. getView reuses recycled
 * rows through the ContactHolder tag and shows each name. It displays the group letter only on the
 * row where getPositionForSection of its own section lands, which is the first row of its group.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.model.StringPair;

import java.util.List;

/* 通过接口SectionIndexer来实现通讯录的排索引(快速定位) */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private List items = null;
	private Context context;

	public ContactAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/* 根据ListView的当前位置获取分类的首字母的Char ascii 值 */
	public int getSectionForPosition(int position) {

		// The section is the char code of the first character of getValue; an empty value makes
		// charAt throw.
		return ((StringPair) items.get(position)).getValue().charAt(0);
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		ContactHolder holder = null;
		StringPair item = (StringPair) items.get(position);
		if (view == null) {
			holder = new ContactHolder();
			view = LayoutInflater.from(context).inflate(R.layout.listitem, null);
			holder.nameView = (TextView) view.findViewById(R.id.item_nam);
			holder.catalogView = (TextView) view.findViewById(R.id.catalog); // 显示字母
			view.setTag(holder);

		} else {
			holder = (ContactHolder) view.getTag();
		}
		/* 根据position获取分类的首字母的Char ascii 值 */
		int section = getSectionForPosition(position);

		/* 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现 */
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			Log.i("jk", item.getValue());
			holder.catalogView.setText(item.getValue());

		} else {
			// Hiding is needed because a recycled row may still show the header of its previous
			// item.
			holder.catalogView.setVisibility(View.GONE);
		}
		/* 显示名字 */
		holder.nameView.setText(((StringPair) items.get(position)).getName());
		return view;

	}

	public int getPositionForSection(int section) {
		// Scans from the top, upper-casing each first character, and returns the first match or
		// -1. Values A, B, B give 0 for 'A' and 1 for 'B', so rows 0 and 1 show headers and row 2
		// hides its header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = (((StringPair) items.get(i)).getValue());
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}

/*
 * Builds one checkbox row per DataRecord for the single-choice package list, reading each row's
 * checked state from the fragment's shared itemMap, keyed by position. Each checkbox gets a click
 * listener that rewrites itemMap and the fragment's selectedList, and a change listener that
 * redraws the list. The map, not the views, therefore holds the selection between redraws.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

class CarWashAdapter2 extends BaseAdapter {
    final PackageSelectFragment fragment;
    Context context;
    ArrayList items;
    private DataRecord currentItem;
    /**
     * Stays true until any checkbox click sets it false; while it is true, drawing row 0 marks it
     * checked in itemMap.
     */
    Boolean firstLoad = Boolean.valueOf(true);

    public CarWashAdapter2(PackageSelectFragment fragment, Context context, ArrayList items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh layout is inflated on every call, so the passed-in view is not reused, and the
        // holder is stored only as the new view's tag.
        ViewHolder2 holder = new ViewHolder2(this);
        currentItem = (DataRecord) items.get(position);
        view = LayoutInflater.from(context).inflate(
                R.layout.tao_list_1, null);
        holder.nameView = (TextView) view.findViewById(R.id.tao_name);
        holder.text2View = (TextView) view.findViewById(R.id.tao_text2);
        holder.text3View = (TextView) view.findViewById(R.id.tao_text3);
        holder.text4View = (TextView) view.findViewById(R.id.toa_text4);
        holder.checkBox = (CheckBox) view.findViewById(R.id.check1);
        // The first item starts out checked until the user clicks a checkbox
        if (position == 0 && firstLoad.booleanValue()) {
            fragment.itemMap.put(Integer.valueOf(0), Boolean.valueOf(true));
        }
        holder.checkBox.setOnClickListener(new CheckItemClickListener(this, position));
        holder.checkBox
                .setOnCheckedChangeListener(new CheckChangeListener(this, holder));
        holder.nameView.setText(currentItem.getLinkUrl());
        // The phone field holds the wash count: "0" selects the unlimited text, otherwise a value
        // such as "3" is shown between the count label and the unit suffix.
        if (currentItem.getPhone().equals("0")) {
            holder.text2View
                    .setText("\u6d17\u8f66\u6b21\u6570:\u4e0d\u9650\u6b21\u6570\u6d17\u8f66");
        } else {
            holder.text2View.setText((new StringBuilder())
                    .append("\u6d17\u8f66\u6b21\u6570:")
                    .append(currentItem.getPhone()).append("\u6b21")
                    .toString());
        }
        // The email field carries the price text, shown as is in the fourth text view.
        String price = currentItem.getEmail();
        holder.text4View.setText(price);
        // itemMap must have an entry for this position before the row is drawn; ResultHandler2
        // fills it with false for every position before attaching the adapter.
        holder.checkBox.setChecked(((Boolean) fragment.itemMap.get(position))
                .booleanValue());
        view.setTag(holder);
        currentItem = (DataRecord) items.get(position);
        return view;
    }
}

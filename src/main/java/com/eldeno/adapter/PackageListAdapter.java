/*
 * Binds DataRecord items to rows of a package list, inflating a fresh row on each call and filling
 * four text views from the record. One price view is drawn struck through, and the item id is
 * simply the position.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

public class PackageListAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    /**
     * Holds the record being bound; each getView call overwrites it.
     */
    private DataRecord currentItem;

    public PackageListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PackageViewHolder holder = new PackageViewHolder(this);
        currentItem = (DataRecord) items.get(position);
        view = LayoutInflater.from(context).inflate(R.layout.tao_list, null);
        holder.nameView = (TextView) view.findViewById(R.id.tao_nam);
        holder.descView = (TextView) view.findViewById(R.id.tao_text1);
        holder.oldPriceView = (TextView) view.findViewById(R.id.toa_text3);
        holder.discountView = (TextView) view.findViewById(R.id.tao_z);
        // The name line joins two record fields with no separator, so values "A" and "B" show as
        // "AB".
        holder.nameView.setText(currentItem.getLinkUrl() + currentItem.getLanguage());
        // This replaces the paint's flags with strike-through plus anti-aliasing, so any other
        // flags set earlier are dropped.
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.descView.setText(currentItem.getEmail());
        String oldPrice = currentItem.getNote();
        holder.oldPriceView.setText(oldPrice);
        holder.discountView.setText(currentItem.getCountry());

        view.setTag(holder);
        currentItem = (DataRecord) items.get(position);
        return view;
    }

}

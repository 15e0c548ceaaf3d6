/*
 * Binds DataRecord items to a one-line list, showing the record's link-url field in a freshly
 * inflated row whose tag is an ItemViewHolder.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

public class SimplePackageAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    private DataRecord currentItem;

    public SimplePackageAdapter(Context context, ArrayList items) {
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
        // The position doubles as the id, so ids shift whenever items are reordered or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder(this);
        currentItem = (DataRecord) items.get(position);
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        view = LayoutInflater.from(context).inflate(R.layout.tao_list_, null);
        holder.nameView = (TextView) view.findViewById(R.id.tao_tao);
        holder.nameView.setText(currentItem.getLinkUrl());
        view.setTag(holder);
        currentItem = (DataRecord) items.get(position);
        return view;
    }
}

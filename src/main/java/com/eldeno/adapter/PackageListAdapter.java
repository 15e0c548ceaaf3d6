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
    private DataRecord currentItem;

    public PackageListAdapter(Context c, ArrayList ds) {
        context = c;
        items = ds;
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
    public View getView(int position, View v, ViewGroup p) {
        PackageViewHolder holder = new PackageViewHolder(this);
        currentItem = (DataRecord) items.get(position);
        v = LayoutInflater.from(context).inflate(R.layout.tao_list, null);
        holder.nameView = (TextView) v.findViewById(R.id.tao_nam);
        holder.descView = (TextView) v.findViewById(R.id.tao_text1);
        holder.oldPriceView = (TextView) v.findViewById(R.id.toa_text3);
        holder.discountView = (TextView) v.findViewById(R.id.tao_z);
        holder.nameView.setText(currentItem.getLinkUrl() + currentItem.getLanguage());
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.descView.setText(currentItem.getEmail());
        String oldPrice = currentItem.getNote();
        holder.oldPriceView.setText(oldPrice);
        holder.discountView.setText(currentItem.getCountry());

        v.setTag(holder);
        currentItem = (DataRecord) items.get(position);
        return v;
    }

}

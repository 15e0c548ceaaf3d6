/*
 * Adapts the owner fragment's modelNames list to a list view. Count, item and id all come straight
 * from that list by position. Each row is inflated from the cartitem layout and shows the item's
 * string in its item_namt text view, with its ViewHolder3 kept in the row's tag so recycled rows
 * reuse it.
 */
package com.eldeno.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.the_car.R;

class CartAdapter extends BaseAdapter
{
    /**
     * Overwritten on every getView call, so it only refers to the holder of the row bound last.
     */
    ViewHolder3 holder;
    final CarTypeChoiceFragment owner;

    CartAdapter(CarTypeChoiceFragment fragment)
    {
        super();
        holder = null;
        owner = fragment;
    }

    public int getCount()
    {
        return owner.modelNames.size();
    }

    public Object getItem(int position)
    {
        return owner.modelNames.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new ViewHolder3(owner);
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.cartitem, null);
            holder.textView = (TextView)convertView.findViewById(R.id.item_namt);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder3)convertView.getTag();
        }
        holder.textView.setText(((String)owner.modelNames.get(position)).toString());
        return convertView;
    }
}

/*
 * Holds the views of one order row, so OrderListAdapter can fill them and store the holder as the
 * row's tag.
 */
package com.eldeno.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OrderViewHolder {
    final OrderListAdapter adapter;
    TextView timeView;
    TextView nameView;
    TextView cancelView;
    LinearLayout statusLayout;
    ImageView statusIcon;

    OrderViewHolder(OrderListAdapter orderListAdapter) {
        adapter = orderListAdapter;
    }
}

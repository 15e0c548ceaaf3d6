/*
 * Binds OrderDetail objects to order-list rows, choosing icons, backgrounds and cancel visibility
 * from each order's status and from the list type. Each row's cancel view gets an
 * OrderDetailClickListener. That listener, the request thread and the result handler share this
 * adapter's context, order, userId, api and handler fields, and order holds whichever order was
 * bound or tapped last.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldeno.api.CarWashApi;
import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.R;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    Context context;
    ArrayList orders;
    OrderDetail order;
    /**
     * List type code, compared with "1" to "4" in getView to pick the row background and cancel
     * visibility.
     */
    String type;
    String userId;
    CarWashApi api = new CarWashApi();
    /**
     * OrderDetailClickListener sets this to a SubmitResultHandler, which receives the result
     * posted by SubmitOrderThread.
     */
    Handler handler;

    public OrderListAdapter(final Context context, final ArrayList orders, final String type, final String userId) {
        this.context = context;
        this.orders = orders;
        this.type = type;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    String status;
    TextView tv_status;
    String remark;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused and the holder only
        // groups this row's views.
        OrderViewHolder holder = new OrderViewHolder(this);
        order = (OrderDetail) orders.get(position);
        convertView = LayoutInflater.from(context).inflate(R.layout.ree_list, null);
        holder.timeView = (TextView) convertView.findViewById(R.id.ree_sj);
        holder.nameView = (TextView) convertView.findViewById(R.id.ree_name);
        holder.cancelView = (TextView) convertView.findViewById(R.id.tv_quxiao);
        // In type "1" lists, an empty pay time makes the cancel view visible; a null pay time
        // leaves it as the layout defines it.
        remark = order.getPayTime();
        if (type.equals("1")) {
            if (remark != null && remark.equals("")) {
                holder.cancelView.setVisibility(View.VISIBLE);
            }
        }
        // Every row gets the listener, even if the cancel view stays hidden, and the row position
        // is captured for the dialog.
        holder.cancelView.setOnClickListener(new OrderDetailClickListener(this, position));
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.reelist_t);
        holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.lace_id);
        holder.timeView.setText(order.getShippingFee());
        holder.nameView.setText(order.getCustomerName());
        convertView.setTag(holder);
        // The two status literals each get their own icon. Any other non-null status also rewrites
        // the name line as status, a space, address and customer name. A null status sets no icon.
        status = order.getStatus();
        if (status != null && status.equals("在线购买")) {
            Drawable btnBg = context.getResources().getDrawable(R.drawable.wdq_dc);
            holder.statusIcon.setBackgroundDrawable(btnBg);
        } else if (status != null && status.equals("活动优惠")) {
            Drawable btnBg = context.getResources().getDrawable(R.drawable.wdq_zs);
            holder.statusIcon.setBackgroundDrawable(btnBg);
        } else if (status != null) {
            holder.nameView.setText(order.getStatus() + " " + order.getDeliveryAddress() + order.getCustomerName());
            Drawable btnBg = context.getResources().getDrawable(R.drawable.wdq_tc);
            holder.statusIcon.setBackgroundDrawable(btnBg);
        }
        order = (OrderDetail) orders.get(position);
        if (type != null && type.equals("1")) {
            // In type "1" lists, a product name of "1" hides the cancel view and uses its own
            // background. Otherwise the first row (position 0) gets a different background from
            // the rest.
            if (order.getProductName().equals("1")) {
                Drawable btnBg = context.getResources().getDrawable(R.drawable.ree_fwz);
                holder.cancelView.setVisibility(View.GONE);
                holder.statusLayout.setBackgroundDrawable(btnBg);
            } else {

                if (position == 0) {
                    Drawable btnBg = context.getResources().getDrawable(R.drawable.ree_zx);
                    holder.statusLayout.setBackgroundDrawable(btnBg);
                } else {
                    Drawable btnBg = context.getResources().getDrawable(R.drawable.lace);
                    holder.statusLayout.setBackgroundDrawable(btnBg);
                }
            }

        } else if (type != null && type.equals("2")) {
            // Types "2", "4" and "3" each select a fixed background. Any other type gets the same
            // drawable used for non-first rows of type "1".
            Drawable btnBg = context.getResources().getDrawable(R.drawable.ree_ypj);
            holder.statusLayout.setBackgroundDrawable(btnBg);
        } else if (type.equals("4")) {
            Drawable btnBg = context.getResources().getDrawable(R.drawable.ree_wpj);
            holder.statusLayout.setBackgroundDrawable(btnBg);
        } else if (type.equals("3")) {
            Drawable btnBg = context.getResources().getDrawable(R.drawable.ree_ygq);
            holder.statusLayout.setBackgroundDrawable(btnBg);
        } else {
            Drawable btnBg = context.getResources().getDrawable(R.drawable.lace);
            holder.statusLayout.setBackgroundDrawable(btnBg);
        }
        return convertView;
    }
}

/*
 * Caches the four text views of one recharge_xf_list row; XfAdapter fills them in and stores the
 * holder in the row's tag.
 */
package com.eldeno.fragment;

import android.widget.TextView;

class ViewHolder {
    TextView addressView;
    final XfAdapter adapter;
    TextView carView;
    TextView methodView;
    TextView rechargeView;

    ViewHolder(XfAdapter xfadapter)
    {
        super();
        adapter = xfadapter;
    }
}

/*
 * Groups the four text views of one package row, which PackageListAdapter fills and stores as the
 * row's tag.
 */
package com.eldeno.adapter;

import android.widget.TextView;

class PackageViewHolder {
    final PackageListAdapter adapter;
    TextView nameView;
    TextView descView;
    TextView oldPriceView;
    TextView discountView;

    PackageViewHolder(PackageListAdapter packageListAdapter) {
        adapter=packageListAdapter;
    }

}

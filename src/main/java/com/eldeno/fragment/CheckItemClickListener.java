/*
 * Applies a checkbox click to the shared selection state. The clicked position's value in itemMap
 * is flipped, every other entry is set to false, and selectedList ends up holding at most the
 * clicked record.
 */
package com.eldeno.fragment;

import android.view.View;

import java.util.Iterator;

class CheckItemClickListener implements android.view.View.OnClickListener {
    private final int position;
    final CarWashAdapter2 adapter;

    CheckItemClickListener(CarWashAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Any click ends the first-load default, so getView no longer forces row 0 checked.
        adapter.firstLoad = Boolean.valueOf(false);
        boolean isChecked;
        if (((Boolean) adapter.fragment.itemMap
                .get(Integer.valueOf(position))).booleanValue())
            isChecked = false;
        else
            isChecked = true;
        // Uncheck every item, then apply the toggled state to the clicked one
        Integer index;
        for (Iterator iterator = adapter.fragment.itemMap.keySet().iterator(); iterator
                .hasNext(); adapter.fragment.itemMap.put(index, Boolean
                .valueOf(false)))
            index = (Integer) iterator.next();

        adapter.fragment.itemMap.put(Integer.valueOf(position), Boolean
                .valueOf(isChecked));
        // selectedList mirrors itemMap: it is empty when the click unchecked the row, otherwise it
        // holds only that row's item.
        adapter.fragment.selectedList.clear();
        if (isChecked)
            adapter.fragment.selectedList.add(adapter.items
                    .get(position));
    }
}

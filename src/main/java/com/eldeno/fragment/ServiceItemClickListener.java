/*
 * Records which service was tapped in the fragment's fields and then starts the ticket check for
 * it.
 */
package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.eldeno.model.DataRecord;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final CarDetailFragment owner;

    ServiceItemClickListener(CarDetailFragment carDetailFragment) {
        this.owner = carDetailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataRecord model = (DataRecord) parent.getAdapter().getItem(position);
        this.owner.carWashId = model.getGender();
        this.owner.itemCode = model.getCode();
        this.owner.price1 = model.getImageUrl();
        this.owner.price = model.getThumbnailUrl();
        this.owner.adapterView = parent;
        this.owner.selectedPosition = position;
        // Sets decide to "7" only when the tapped service's name is the one listed here, otherwise
        // to the empty string; it is passed on later as the "decide" argument.
        if (((DataRecord) this.owner.services.get(position)).getBirthday().equals("室内消毒")) {
            this.owner.decide = "7";
        } else {
            this.owner.decide = "";
        }
        this.owner.carWashId = ((DataRecord) this.owner.services.get(position)).getGender();
        // Called last because ServiceDetailThread reads carWashId and the handler reads
        // adapterView and selectedPosition.
        this.owner.loadServiceDetail();
    }
}

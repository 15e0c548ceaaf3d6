/*
 * Spinner listener that turns the chosen label into the fragment's storeType and decision, then
 * reloads. 洗车, 座垫清洗, 消毒 and 打蜡 map to types "1" to "4"; only 消毒 sets decision to "7", and the
 * others clear it.
 */
package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

class WashTypeSelectListener implements AdapterView.OnItemSelectedListener {
   final CarWashFragment fragment;

   WashTypeSelectListener(CarWashFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      String selected = this.fragment.washTypeSpinner.getItemAtPosition(position).toString();
      if(selected == "洗车") {
         this.fragment.storeType = "1";
         this.fragment.decision = "";
         System.out.println("洗车");
      } else if(selected == "座垫清洗") {
         this.fragment.storeType = "2";
         this.fragment.decision = "";
         System.out.println("座垫清洗");
      } else if(selected == "消毒") {
         this.fragment.storeType = "3";
         this.fragment.decision = "7";
         System.out.println("消毒");
      } else if(selected == "打蜡") {
         this.fragment.storeType = "4";
         this.fragment.decision = "";
         System.out.println("打蜡");
      }

      // Reloads on every selection, including the spinner's initial one, using the current sort
      // settings; the print calls only echo the label.
      this.fragment.reloadStores();
      parent.setVisibility(View.VISIBLE);
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
      parent.setVisibility(View.VISIBLE);
   }
}

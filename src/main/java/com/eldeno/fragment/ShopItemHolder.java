/*
 * Holds one list row's child views, so the adapter looks them up once per inflated row and reuses
 * them through the row's tag.
 */
package com.eldeno.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ShopItemHolder {
	
		 TextView       shopName;
	     TextView       salesCount;
		 TextView       originalPrice; 
		 TextView       distance; 
		 TextView       tagLabel;
		 TextView       address;
		 TextView       scoreLabel;
		 ImageView      levelIcon; 
		 ImageView      shopImage;
		 final CarWashAdapter   adapter;
		 
		 
		 ShopItemHolder(CarWashAdapter adapter){
			 this.adapter = adapter;
		 }
}

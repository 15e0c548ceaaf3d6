/*
 * Handles the route button of one list row. It copies the POI at its position into a bundle with
 * the coordinates, name, joined city, district and snippet address, the screen title and the
 * phone. It then opens the route planning screen with that bundle. The POI is read from the
 * fragment's list at click time, not when the row was bound.
 */
package com.eldeno.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.PoiItem;

class RoutePlanListener2 implements View.OnClickListener {
		final NearbyAdapter2 adapter;
	private final int position;

	RoutePlanListener2(NearbyAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
		public void onClick(View arg0) {
			PoiItem poiItem = adapter.fragment.pois.get(position);
			Bundle bundle = new Bundle();
			bundle.putDouble("Lat",
					poiItem.getLatLonPoint().getLatitude());
			bundle.putDouble("Long",
					poiItem.getLatLonPoint().getLongitude());
			bundle.putString("name", adapter.fragment.pois.get(position)
					.getTitle());
			bundle.putString(
					"adress",
					adapter.fragment.pois.get(position).getCityName()
							+ adapter.fragment.pois.get(position).getAdName()
							+ adapter.fragment.pois.get(position).getSnippet());
			bundle.putString("heard", adapter.fragment.titleText);
			bundle.putString("phone", adapter.fragment.pois.get(position).getTel());
			
			
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(adapter.fragment.getActivity(),
					RoutePlanningFragment.class);
			adapter.fragment.startActivity(intent);
		}
	}

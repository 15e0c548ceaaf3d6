/*
 * Opens route planning for one list row. It reads the POI at the captured position from the
 * fragment's current page, packs its coordinates, title, joined address, the brand name and phone
 * into a Bundle, and starts RoutePlanningFragment as the explicit intent target.
 */
package com.eldeno.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.PoiItem;

/**
 * 路线规划按钮的点击事件监听类： 跳转到导航界面
 */
class RoutePlanListener implements View.OnClickListener {
	
	final NearbyAdapter adapter;
	private final int position;
	
	RoutePlanListener(NearbyAdapter adapter,int position) {
		this.adapter=adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// position indexes the page shown when the row was bound, while pois is read at tap time.
		PoiItem poi = adapter.owner.pois.get(position);
		// 准备参数将POI信息传递到导航界面
		Bundle bundle = new Bundle();
		bundle.putDouble("Lat", poi.getLatLonPoint().getLatitude());
		bundle.putDouble("Long", poi.getLatLonPoint().getLongitude());
		bundle
				.putString("name",
						adapter.owner.pois.get(position)
								.getTitle());
		// The address is city, district and snippet joined with no separator, the same string the
		// list row shows.
		bundle.putString(
				"adress",
				adapter.owner.pois.get(position).getCityName()
						+ adapter.owner.pois.get(position)
								.getAdName()
						+ adapter.owner.pois.get(position)
								.getSnippet());
		// The keys are spelled as written here, so any reader of this Bundle must use the same
		// strings.
		bundle.putString("heard", adapter.owner.brandName);
		bundle.putString("phone",
				adapter.owner.pois.get(position).getTel());

		// 启动导航界面
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(adapter.owner.getActivity() ,
				RoutePlanningFragment.class);
		 adapter.owner.startActivity(intent);
	}

}

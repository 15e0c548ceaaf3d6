/*
 * Lists points of interest near the device for a keyword and category passed in as arguments, ten
 * per page. onCreateView builds the views, shows a spinner that a timer closes after 10 seconds,
 * and starts a location request. Each location fix stores the coordinates and city code and runs a
 * new search around that point. onPoiSearched accepts only results for the current query, swaps in
 * the new pois for the adapter, adds LocationRecord copies to results, and updates the page label
 * and the prev/next text.
 */
package com.eldeno.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldeno.fragment.IndexFragment;
import com.eldeno.model.LocationRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NearbyFragment2 extends Fragment implements PoiSearch.OnPoiSearchListener,
		AMapLocationListener, Handler.Callback, View.OnClickListener {
	/**
	 * This is the last accepted search result; prev and next do nothing until one exists.
	 */
	private PoiResult poiResult;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private LocationManagerProxy locationProxy;
	Timer timer;
	ImageView backView;
	ProgressDialog progressDialog = null;
	/**
	 * Holds the current page's POIs; the adapter and the row listeners read this list directly.
	 */
	List<PoiItem> pois;
	ListView listView;
	private AMapLocation location;
	BaseAdapter adapter;
	Handler handler = new Handler(this);
	Button dialButton;
	Button wayButton;
	TextView phoneView;
	LatLonPoint centerPoint;
	String keyword;
	String poiKey;

	Double latitude;
	Double longitude;
	String cityCode;
	/**
	 * Zero-based index of the page on show; the label adds one.
	 */
	private int pageIndex = 0;
	private int pageCount;
	TextView prevView;
	TextView totalView;
	TextView nextView;
	android.support.v4.app.FragmentManager fragmentManager;
	String titleText;
	TextView headTitle;
	
	ImageView locationView;

	/**
	 * Holds LocationRecord copies of the page's POIs, which the location button hands to the map
	 * screen.
	 */
	List results;


	public NearbyFragment2() {
		super();
		// The adapter is made here so onCreateView can attach it before any data arrives.
		this.adapter = new NearbyAdapter2(this);
	}

	private void showProgress() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void searchPois() {
		 // Every new search starts again at the first page.
		 pageIndex = 0;
		query = new PoiSearch.Query(this.keyword, this.poiKey, this.cityCode);
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(this.pageIndex);// 设置查第一页

		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);

		this.centerPoint = new LatLonPoint(this.latitude, this.longitude);

		if (this.centerPoint != null) {
			this.poiSearch = new PoiSearch(getActivity(), query);
			this.poiSearch.setOnPoiSearchListener(this);
			// Searches within a 50 000 metre radius of the last fix; the results arrive in
			// onPoiSearched.
			this.poiSearch.setBound(new PoiSearch.SearchBound(centerPoint,
					50000, true));// 设置周边搜索的中心点以及半径
			this.poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * Every message posted to this handler is treated as a timeout and shows a toast asking the
	 * user to check the network.
	 */
	public boolean handleMessage(Message arg0) {

		Toast.makeText(getActivity(), "请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
		return false;
	}

	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.nearby_back:
			MainActivity.showTabWidget();
			this.fragmentManager = getFragmentManager();
			// Pops the back stack up to and including the entry named "NearbyParticulars".
			this.fragmentManager.popBackStack("NearbyParticulars", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.tv_prev:
			showProgress();
			// Going back needs an earlier result and a page above zero. results is cleared first
			// so the next callback refills it with that page alone.
			if (query != null && poiSearch != null && poiResult != null && pageIndex > 0) {
				results.clear();
				pageIndex--;
				query.setPageNum(pageIndex);
				poiSearch.searchPOIAsyn();
			}
			break;
		case R.id.tv_next:
			showProgress();
			if (query != null && poiSearch != null && poiResult != null) {
				// Moves forward only while pages remain: with 3 pages, pageIndex 1 goes to 2, but
				// at 2 the check 2 > 2 fails.
				if (poiResult.getPageCount() - 1 > pageIndex) {
					// 将所有的POI数据全部移除
					 results.clear();
					pageIndex++;
					query.setPageNum(pageIndex);
					poiSearch.searchPOIAsyn();
				}

			}
			break;
		case R.id.location:
			if (!results.isEmpty()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MarkNavigationFragment.class);
				Bundle bundle = new Bundle();
				// The whole list goes as a single Serializable extra under "PIntems", so its
				// records are serialized along with it.
				bundle.putSerializable("PIntems", (Serializable) results);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this.getActivity(), "未获取到数据,无法开启导航",
						Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stops the index screen's location manager before this screen starts its own.
		IndexFragment.locationManager.destroy();
		View view = inflater.inflate(R.layout.nearby_dmv, container, false);
		results = new ArrayList();
		this.backView = (ImageView) view.findViewById(R.id.nearby_back);

		backView.setOnClickListener(this);
		
		this.locationView = (ImageView) view.findViewById(R.id.location);

		locationView.setOnClickListener(this);

		this.pois = new ArrayList<PoiItem>();

		headTitle = (TextView) view.findViewById(R.id.head_title);

		this.listView = (ListView) view.findViewById(R.id.listView_dmv);

		prevView = (TextView) view.findViewById(R.id.tv_prev);
		prevView.setOnClickListener(this);

		totalView = (TextView) view.findViewById(R.id.tv_total);

		nextView = (TextView) view.findViewById(R.id.tv_next);
		nextView.setOnClickListener(this);

		showProgress();
		// Closes the spinner after 10 seconds even if no result comes back.
		this.timer = new Timer();
		this.timer.schedule(new DismissProgressTask(this), 10000L);

		this.locationProxy = LocationManagerProxy
				.getInstance(getActivity());

		this.locationProxy.setGpsEnable(false);
		// Takes network-based fixes only, with GPS off and a 15-metre minimum distance; every fix
		// triggers a new search.
		this.locationProxy.requestLocationData("lbs", -1, 15.0F, this);

		this.listView.setAdapter(adapter);

		Bundle args = getArguments();
		if (args != null && !args.equals("")) {
			// Argument keys are read as spelled. The keyword and POI category feed the query, and
			// the heading text becomes the title.
			this.keyword = args.getString("keyWrok");
			titleText = args.getString("haredText");
			headTitle.setText(titleText);
			this.poiKey = args.getString("keyPIO");
		}
		return view;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Stops updates and frees the proxy so no fix arrives after the views are gone.
		this.locationProxy.removeUpdates(this);
		this.locationProxy.destroy();
	}

	public void onLocationChanged(Location arg0) {
	}

	/**
	 * A null fix is ignored. Otherwise the position and city code are stored before searching,
	 * because searchPois reads them.
	 */
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			this.location = aLocation;
			this.latitude = location.getLatitude();
			this.longitude = location.getLongitude();
			this.cityCode = location.getCityCode();
			searchPois();
		}
	}

	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	public void onPoiSearched(PoiResult result, int rcode) {
		this.dismissProgress();
		// A nonzero code picks a toast: two codes have their own message, and any other code is
		// shown in a generic message.
		if (rcode != 0) {
			if (rcode == 27)
				Toast.makeText(getActivity(), "搜索失败,请检查网络连接！", 3000)
						.show();
			else if (rcode == 32)
				Toast.makeText(getActivity(), "key验证无效", 3000)
						.show();
			else
				Toast.makeText(getActivity(), "未知错误，请稍后重试!错误码为" + rcode,
						3000).show();
		} else if (result != null && result.getQuery() != null) {
			// A result whose query does not equal the current query is dropped.
			if (result.getQuery().equals(query)) {
				this.poiResult = result;
				this.pageCount = this.poiResult.getPageCount();
				this.pois = this.poiResult.getPois();
				// Each POI becomes a LocationRecord holding its coordinates, the screen title as
				// type, its name, the joined address and the phone.
				for (int i = 0; i < this.pois.size(); i++) {
					LocationRecord locationRecord = new LocationRecord();
					locationRecord.setLatitude(Double
							.valueOf(this.pois.get(i)
									.getLatLonPoint().getLatitude()));
					locationRecord.setLongitude(Double
							.valueOf(this.pois.get(i)
									.getLatLonPoint().getLongitude()));
					locationRecord.setTypeName(titleText);
					locationRecord.setName(this.pois.get(i)
							.getTitle().toString());
					locationRecord.setAddress(this.pois.get(i)
							.getCityName().toString()
							+ this.pois.get(i).getAdName()
									.toString()
							+ this.pois.get(i).getSnippet()
									.toString());
					locationRecord.setPhone(this.pois.get(i)
							.getTel().toString());
					results.add(locationRecord);
				}
				adapter.notifyDataSetChanged();
				// The page label is one-based: pageIndex 0 of 4 pages shows "1/4".
				this.totalView.setText(String.valueOf(this.pageIndex + 1)
						+ "/" + this.pageCount);

				// The next text is set only when there are several pages and is cleared on the
				// last page; with a single page it stays as it was.
				if (this.pageCount > 1) {
					this.nextView.setText("下一页");
					if (this.pageCount == this.pageIndex + 1)
						this.nextView.setText("");
				}
				// The prev text appears on every page after the first.
				if (this.pageIndex > 0)
					this.prevView.setText("上一页");
				else
					this.prevView.setText("");
			}

		} else
			Toast.makeText(getActivity(), "对不起，没有搜索到相关数据！",
					3000).show();
	}

	public void onProviderDisabled(String arg0) {
	}

	public void onProviderEnabled(String arg0) {
	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
}

/*
 * Searches for car-related points of interest around the device and pages through them in a list.
 * onCreateView resolves a category code or keyword from the brand argument, shows a spinner with a
 * five-second timeout and requests AMap network location fixes. Each fix reaches
 * onLocationChanged, which stores the coordinates and city code and calls searchPois. The
 * asynchronous answer arrives in onPoiSearched, which replaces pois, appends navigation records to
 * poiInfos and refreshes the adapter and page labels. Prev and next reuse the same query with
 * another page number.
 */
package com.eldeno.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.eldeno.fragment.BrandChoiceFragment;
import com.eldeno.fragment.IndexFragment;
import com.eldeno.fragment.LifecycleBaseFragment;
import com.eldeno.model.LocationRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 周边功能片段类：
 * 通过高德地图sdk提供的功能检索周边信息
 */
public class NearbyFragment extends LifecycleBaseFragment implements
		OnClickListener, AMapLocationListener, OnPoiSearchListener {

	/**
	 * Created lazily by showProgress and reused afterwards; dismissProgress only closes it.
	 */
	private ProgressDialog progressDialog = null;// 进度条
	String cityCode;// 城市区域的代码

	/**
	 * The rows of the current result page; onPoiSearched swaps in the SDK's list, and the adapter
	 * and row listeners read it by position.
	 */
	List<PoiItem> pois;    // POI信息集合：列表中的数据项
	/**
	 * Navigation records for the shown page, filled in onPoiSearched and cleared before a prev or
	 * next search; the location button passes the whole list on.
	 */
	List<LocationRecord> poiInfos;// POI信息集合：导航的目标
	
	private int pageCount; // 周边检索结果页的总页数
	/**
	 * Zero-based page of the current query; searchPois resets it and prev/next move it by one.
	 */
	private int pageIndex = 0;   // 检查结果页当前页索引 	
	private PoiSearch poiSearch; // 周边检索
	private PoiResult poiResult; // poi返回的结果      
	/**
	 * The query last sent; onPoiSearched ignores any result whose query is not equal to it.
	 */
	private PoiSearch.Query query;       // Poi查询条件类
	private AMapLocation lastLocation;   // AMapLocation对象
	private LocationManagerProxy locationManager;// 位置管理器

	Double longitude;                // 经度
	Double latitude;                 // 纬度
	LatLonPoint centerPoint;             // 中心点
	
	ImageView backButton;       // 返回按钮
	ImageView locationButton;	// 导航按钮
	TextView prevButton;        // 上一页
	TextView nextButton;        // 下一页
	TextView totalText;         // 页数显示
	
	Timer timer;                // 计时器
	String brandCode;           // 汽车品牌代码
	/**
	 * Text of the brand label after the arguments are applied; stored in each navigation record
	 * and passed to route planning.
	 */
	String brandName;           // 当前显示的品牌名称
	/**
	 * Empty when the brand maps to a category code; otherwise the brand name itself is searched.
	 */
	String keyword = "";        // 检索关键字
	String brand;               // 汽车品牌
	ListView listView;          // 周边信息列表控件
	TextView brandView;         // 汽车品牌显示控件
	Button dialButton;          // 一键拨号按钮
	Button wayButton;           // 路线规划按钮
	TextView phoneView;         // 电话
	/**
	 * One-entry maps from brand name to category code, filled in onCreateView and scanned to
	 * resolve the brand argument.
	 */
	List<HashMap<String, String>> brandList2 = new ArrayList<HashMap<String, String>>();
	BaseAdapter adapter = new NearbyAdapter(this);

	android.support.v4.app.FragmentManager fragmentManager;        // 碎片管理器
	android.support.v4.app.FragmentTransaction transaction;// 碎片事务

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		dismissProgress();
		return false;
	}

	/**
	 * 关闭进度条。
	 */
	final void dismissProgress() {
		// Null until showProgress has run, so earlier calls do nothing; also called from the timer
		// task, on back and on destroy.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 以当前位置为中心发起周边检索。
	 */
	protected void searchPois() {
		// Every new search restarts at page zero, replacing whatever page the user had reached.
		pageIndex = 0; // 从第0页开始查询
		query = new PoiSearch.Query(keyword, brandCode, cityCode);
		query.setPageSize(10);// 设置每页最多返回多少条poiItem
		query.setPageNum(pageIndex);// 设置查第一页
		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);
		// In this file searchPois is only called from onLocationChanged, after both coordinates
		// have been set.
		centerPoint = new LatLonPoint(latitude, longitude);

		if (centerPoint != null) {
			poiSearch = new PoiSearch(getActivity(), query);
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			// Results are limited to a 20000-metre radius around the current fix; the answer
			// arrives asynchronously in onPoiSearched.
			poiSearch.setBound(new SearchBound(centerPoint, 20000, true));// 设置查询范围
			poiSearch.searchPOIAsyn();
		}
	}

	// 通过switch case处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 返回按钮响应
			case R.id.nearby_back: {
				// Back restores the tab bar and pops everything up to and including the
				// NearbyParticulars entry.
				MainActivity.showTabWidget();
				// 获取碎片片管理器
				fragmentManager = getFragmentManager();
				// 回到上一个碎片
				fragmentManager.popBackStack("NearbyParticulars", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			}
			case R.id.location: {// 开启导航地处理
				// poiInfos is empty while a prev or next search is still pending, since those
				// handlers clear it first, so the toast is shown then.
				if (!poiInfos.isEmpty()) {
					Intent intent = new Intent();
					// 点击后启动导航界面
					intent.setClass(getActivity(), MarkNavigationFragment.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIntems", (Serializable) poiInfos);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "未获取到数据,无法开启导航", Toast.LENGTH_SHORT).show();
				}
				break;

			}
			case R.id.tv_hbrand: {
				// 获取碎片片管理器
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				// 创建汽车品牌选择碎片并显示
				BrandChoiceFragment brandChoice = new BrandChoiceFragment();
				// Brand choice replaces the content of nearby_frame and is pushed as
				// CarBrandChoice, so back returns to this screen.
				transaction.replace(R.id.nearby_frame, brandChoice);
				transaction.addToBackStack("CarBrandChoice");
				transaction.commit();
				break;
			}
			case R.id.tv_prev: {// 上一页
				// The spinner is shown before the checks, so on the first page or before any
				// result it appears without a search being sent.
				showProgress();
				// Requires an earlier successful result; pageIndex > 0 keeps the page number from
				// going below zero.
				if (query != null && poiSearch != null && poiResult != null && pageIndex > 0) {
					poiInfos.clear();
					pageIndex--;// 上一页
					query.setPageNum(pageIndex);
					poiSearch.searchPOIAsyn();
				}
				break;
			}
			case R.id.tv_next: {// 下页
				showProgress();
				if (query != null && poiSearch != null && poiResult != null) {
					// With pageCount 3, pages 0 and 1 can advance; at page 2, 3 - 1 > 2 fails and
					// no search is made.
					if ((poiResult.getPageCount() - 1) > pageIndex) {
						poiInfos.clear();
						pageIndex++;// 下一页
						// Only the page number changes, so the reused query still equals query and
						// its result is accepted.
						query.setPageNum(pageIndex);
						poiSearch.searchPOIAsyn();
					}

				}
			}
		}

	}
	/**
	 * 周边碎片的用户界面。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//销毁首页的定位服务
		IndexFragment.locationManager.destroy();

		brandCode = "020600";

		/** 品牌对应编码 */
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("道奇", "022502");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("吉普", "022501");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("克莱斯勒", "022500");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("奇瑞", "022400");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put(" 沃尔沃", "022301");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("吉利", "022300");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("东风", "022200");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("保时捷", "022100");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("路虎", "022000");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("林肯", "021803");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("马自达", "021802");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("福特", "021800");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("起亚", "021700");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("现代", "021600");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("玛莎拉蒂", "021501");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("法拉利", "021500");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("阿尔法·罗米欧", "021401");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("菲亚特", "021400");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("大众", "020100");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("宾利", "020105");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("斯柯达", "020103");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("奥迪", "020300");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("凯迪拉克", "020401");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("别克", "020402");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("萨博", "020405");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("MINI", "020601");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("大宇", "020408");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("宝马", "020600");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("劳斯莱斯", "020602");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("英菲尼迪", "020703");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("雷诺", "020800");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("雪佛兰", "020403");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("欧宝", "020404");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("奔驰", "020900");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("迈巴赫", "020904");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("雷克萨斯", "021003");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("斯巴鲁", "021100");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("雪铁龙", "021200");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("标致", "021202");
		brandList2.add(map);
		map = new HashMap<String, String>();
		map.put("三菱", "021300");
		brandList2.add(map);

		// container supplies layout parameters only; the view is returned unattached for the
		// fragment to place.
		View view = inflater.inflate(R.layout.nearby_four, container, false);
		
		// 初始化POI信息集合：用于存储周边检索的结果
		poiInfos = new ArrayList<LocationRecord>();

		// 设置返回按钮
		backButton = (ImageView) view.findViewById(R.id.nearby_back);
		backButton.setOnClickListener(this);

		// 设置导航按钮
		locationButton = (ImageView) view.findViewById(R.id.location);
		locationButton.setOnClickListener(this);

		pois = new ArrayList<PoiItem>();

		brandView = (TextView) view.findViewById(R.id.tv_hbrand);
		brandView.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.listView_dmv);

		prevButton = (TextView) view.findViewById(R.id.tv_prev);
		prevButton.setOnClickListener(this);

		totalText = (TextView) view.findViewById(R.id.tv_total);

		nextButton = (TextView) view.findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);

		/** 获取上一个碎片传递过来的品牌信息 */
		Bundle arg = getArguments();
		if (arg != null) {
			brand = arg.getString("brand");
			brandView.setText(brand);
			// The scan stops at the first map keyed by the brand, e.g. 奇瑞 sets its code and an
			// empty keyword; if no map matches, every pass has left code 020000 with the brand
			// itself as keyword.
			for (int i = 0; i < brandList2.size(); i++) {
				if (brandList2.get(i).get(brand) != null) {
					brandCode = brandList2.get(i).get(brand);
					keyword = "";
					break;
				} else {
					brandCode = "020000";
					keyword = brand;
				}
			}
		}
		// Read back from the label, so without arguments it is whatever text the layout shows.
		brandName = brandView.getText().toString();

		// 显示正在加载进度条
		showProgress();
		// 开一个计时器，5秒后自动关闭进度条
		timer = new Timer();
		TimerTask task = new ProgressDismissTask(this);
		// After 5000 ms the task closes the spinner even if no search result has come back.
		timer.schedule(task, 5000);

		// 初始化位置管理器
		locationManager = LocationManagerProxy.getInstance(getActivity());
		// 关闭GPS定位方式
		locationManager.setGpsEnable(false);
		// 使用网络定位请求当前位置
		locationManager.requestLocationData("lbs",
				-1, 15, this);

		// 为周边信息列表控件设置适配器
		listView.setAdapter(adapter);

		// The location request above calls onLocationChanged, which starts the first search.
		return view;
	}

	@Override
	public void onDestroy() {
		// 执行父类的销毁方法
		super.onDestroy();
		// 关闭进度条
		dismissProgress();
		// 停止定位并销毁位置管理器
		locationManager.removeUpdates(this);
		// Updates are removed before destroy so that no later fix triggers a search on this
		// fragment.
		locationManager.destroy();

		// 显示底部标签栏并回到上一个碎片
		MainActivity.showTabWidget();
		fragmentManager = getFragmentManager();
		// Same pop as the back button, so destroying the fragment also drops the NearbyParticulars
		// entry and everything above it.
		fragmentManager.popBackStack("NearbyParticulars", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// 检查位置是否为空
		if (location != null) {
			// Every non-null fix overwrites the stored position and city code and starts a new
			// search from page zero.
			lastLocation = location;
			// 获取AMapLocation对象中的纬度
			latitude = lastLocation.getLatitude();
			// 获取AMapLocation对象中的经度
			longitude = lastLocation.getLongitude();
			// 获取AMapLocation对象中的区域编码
			cityCode = lastLocation.getCityCode();

			searchPois();

		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	private void showProgress() {
		// The dialog is created once, then reconfigured and shown on every call; it is cancelable,
		// so the user can close it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// The spinner is closed first, for success and for every error code.
		dismissProgress();
		// 检查搜索结果代码：
		// 1.返回正确的结果集
		if (rCode == 0) {
			// A zero code with no result or no query falls through to the no-data toast.
			if (result != null && result.getQuery() != null) {
				// 如果周边搜索的条件相同,则赋值给poiResult
				if (result.getQuery().equals(query)) {
					// Only a response whose query equals the current one is kept, so a stale
					// response cannot overwrite the list.
					poiResult = result;
					pageCount = poiResult.getPageCount();// 总页数
					// pois is replaced, not copied into; the adapter sees the new rows because it
					// reads this field.
					pois = poiResult.getPois();// 取得当前页的poiItem数据，页数从0开始
					// 根据获取的结果集更新显示结果
					for (int i = 0; i < pois.size(); i++) {
						// Each POI becomes a record with coordinates, brand name, title, joined
						// address and phone for navigation.
						LocationRecord record = new LocationRecord();
						// 添加纬度
						record.setLatitude(pois .get(i).getLatLonPoint()
														.getLatitude());
						// 添加经度
						record.setLongitude(pois.get(i).getLatLonPoint()
								.getLongitude());
						// 添加品牌名称
						record.setTypeName(brandName);
						// 添加名称
						record.setName(pois.get(i).getTitle().toString());
						// 添加地址
						record.setAddress(pois.get(i).getCityName().toString()
								+ pois.get(i).getAdName().toString()
								+ pois.get(i).getSnippet().toString());
						// 添加电话
						record.setPhone(pois.get(i).getTel().toString());
						// Records are appended; prev and next clear the list before their
						// searches.
						poiInfos.add(record);
					}
					adapter.notifyDataSetChanged();
					// With pageCount 3 on page index 0 this shows 1/3, next reads 下一页 and prev is
					// blank; on index 2 it shows 3/3 and next is blank. With a single page the
					// next label keeps its previous text.
					totalText.setText((pageIndex + 1) + "/" + pageCount);
					if (pageCount > 1) {
						nextButton.setText("下一页");
						if (pageCount == pageIndex + 1) {
							nextButton.setText("");
						}
					}
					if (pageIndex > 0) {
						prevButton.setText("上一页");
					} else {
						prevButton.setText("");
					}
				}

			} else {
				Toast.makeText(getActivity(), "对不起，没有搜索到相关数据！", 3000)
						.show();
			}
		}
		// 2.其它错误情况
		else if (rCode == 27) {
			// Codes 27 and 32 get their own messages; any other code is shown in the toast text.
			Toast.makeText(getActivity(), "搜索失败,请检查网络连接！", 3000).show();
		} else if (rCode == 32) {
			Toast.makeText(getActivity(), "key验证无效", 3000).show();
		} else {
			Toast.makeText(getActivity(), "未知错误，请稍后重试!错误码为" + rCode, 3000)
					.show();
		}

	}
	
}

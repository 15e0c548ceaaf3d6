/*
 * Shows a list of nearby car-wash stores that the user can filter by service type and sort by
 * distance, service, rating or price. onCreateView reads the navigation arguments, fills the
 * service spinner, wires the sort headers and buttons, and creates the API client, store list and
 * result handler; all of these exist only when arguments were passed. A spinner selection or sort
 * click calls reloadStores, whose ListRefreshRunnable waits a second and starts a fetch thread.
 * That thread reads the shared filter and sort fields, calls CarWashApi and posts the JSON to
 * StoreResultHandler, which parses it with parseStoreList and installs a new CarWashAdapter. The
 * position is cached in the "loction" preferences as "longitude,latitude".
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.view.ImageLoader;
import com.eldeno.view.WashMarkNavigationFragment;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashFragment extends LifecycleBaseFragment implements AMapLocationListener, View.OnClickListener, IXListViewListener {
   private final int LOCATION_CHANGED = 1;
   /**
    * Spinner labels; onCreateView orders them by product type, and WashTypeSelectListener maps
    * each label to a storeType.
    */
   private List washItems = new ArrayList();
   CarWashApi carWashApi;
   Spinner washTypeSpinner;
   private ArrayAdapter spinnerAdapter;
   /**
    * Last JSON reply, written by the fetch thread just before it posts the reply to resultHandler.
    */
   org.json.JSONObject response;
   String daiyuFlag;
   String logoUrl;
   private LocationManagerProxy locationManager;
   private AMapLocation lastLocation;
   /**
    * Cached position as "longitude,latitude", read from preferences or set by onLocationChanged,
    * and sent with each store request.
    */
   String baiduLocation;
   Double latitude;
   Double longitude;
   Handler resultHandler;
   XListView listView;
   ArrayList storeList;
   /**
    * Filter and sort parameters read by the fetch threads; type "1" is the value the spinner
    * listener sets for 洗车, and "rec" is the field the distance header sends.
    */
   String storeType = "1";
   String sortOrder = "asc";
   String sortField = "rec";
   /**
    * Filled by parseStoreList with one logo per record, in list order.
    */
   String[] storeLogos;
   /**
    * Receives the message ListRefreshRunnable posts before each fetch.
    */
   Handler listHandler = new DataHandler(this);
   ImageLoader imageLoader;
   String storeLogo;
   FragmentTransaction fragmentTransaction;
   private ImageView locationButton;
   private ImageView washButton;
   /**
    * Taken from the "Return" and "Back" arguments; they decide how far the back button unwinds the
    * fragment back stack.
    */
   String returnTarget;
   private String backTarget;
   FragmentManager fragmentManager;
   SharedPreferences.Editor prefEditor;
   String city;
   /**
    * Sort-header click counters: an even count after incrementing sorts descending, an odd one
    * ascending. priceClicks starts at 0, so the first price click gives 1 and ascending order.
    */
   private int priceClicks;
   private TextView sortServiceView;
   private TextView sortPriceView;
   private TextView sortEvalView;
   private TextView sortDistanceView;
   /**
    * These start at 1, so the first click on distance, service or rating gives 2 and descending
    * order.
    */
   private int distanceClicks = 1;
   private int serviceClicks = 1;
   private int evalClicks = 1;
   LinearLayout emptyLayout;
   private ImageView adImage;
   String productType;
   /**
    * Set from the "decide" argument, then overwritten by every spinner selection.
    */
   String decision;
   String diaPd;
   /**
    * Thread of the most recent reloadStores call; static, so it is shared by all instances.
    */
   private static Thread loadThread;
   static String servicePrice;
   static String servicePriceZ;
   FragmentActivity activity;
   Dialog loadingDialog;
   int loadCount = 0;
   String username;
   AppContext appContext;
   String friendNumber;
   /**
    * Shared by every reloadStores call; each call wraps it in a new thread.
    */
   Runnable refreshRunnable = new ListRefreshRunnable(this);

   /**
    * Each call builds a new cancelable dialog with a transparent window and replaces the one held
    * in loadingDialog.
    */
   private void showLoadingDialog() {
      this.loadingDialog = new Dialog(this.activity, R.style.progress_dialog);
      this.loadingDialog.setContentView(R.layout.dialog_tishi);
      this.loadingDialog.setCancelable(true);
      this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      TextView messageView = (TextView)this.loadingDialog.findViewById(R.id.id_tv_loadingmsg);
      messageView.setText("数据更新中,请稍后..");
      this.loadingDialog.show();
   }

   /**
    * Closes only the dialog most recently created by showLoadingDialog; does nothing if none was
    * ever created.
    */
   final void dismissLoadingDialog() {
      if(this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

   }

   /**
    * Ends both the pull-to-refresh and the load-more indicators; StoreResultHandler calls it after
    * every reply it handles as message 1.
    */
   final void stopRefreshing() {
      this.listView.stopRefresh();
      this.listView.stopLoadMore();
   }

   /**
    * Turns the reply's "result" array into DataRecord objects, one per store in server order, and
    * fills storeLogos alongside. The record setters serve as slots for level name, store name, id,
    * address, the two service prices, "lng,lat", evaluation, distance, logo and car type, in that
    * order. Missing keys become empty strings through optString. getJSONArray throws JSONException
    * when "result" is absent or is not an array, so the caller gets an exception rather than a
    * null list.
    */
   public ArrayList parseStoreList(String json) throws JSONException {
      JSONObject root = new JSONObject(json);
      JSONArray results = root.getJSONArray("result");
      ArrayList list = null;
      if(results != null) {
         list = new ArrayList();
         this.storeLogos = new String[results.length()];

         for(int i = 0; i < results.length(); ++i) {
            DataRecord record = new DataRecord();
            JSONObject item = results.getJSONObject(i);
            record.setLanguage(item.optString("level_name"));
            record.setTypeCode(item.optString("store_name"));
            record.setCode(item.optString("store_id"));
            record.setRank(item.optString("store_address"));
            record.setFirstName(item.optString("service_price"));
            record.setLastName(item.optString("service_price_z"));
            // Longitude comes first, the same order onLocationChanged uses for baiduLocation.
            record.setMiddleName(item.optString("store_lng") + "," + item.optString("store_lat"));
            record.setNickname(item.optString("store_evaluation"));
            record.setTag(item.optString("distance"));
            record.setGroupCode(item.optString("store_logo"));
            record.setCountry(item.optString("car_type"));
            // After the loop, storeLogo holds the last store's logo.
            this.storeLogo = item.optString("store_logo");
            this.storeLogos[i] = this.storeLogo;
            list.add(record);
         }
      }

      return list;
   }

   /**
    * Starts the standard store request on a worker thread and returns immediately.
    */
   public void fetchStores() {
      (new StoreFetchThread(this)).start();
   }

   /**
    * Request that also sends the username and the daiyu flag; ListRefreshRunnable chooses it when
    * diaPd is "2".
    */
   public void fetchStoresWithDaiyu() {
      (new StoreFetchWithDaiyuThread(this)).start();
   }

   @Override
   public boolean onBackPressed() {
      return false;
   }

   /**
    * Used by the sort headers and the spinner. It goes through ListRefreshRunnable, so the request
    * starts about one second later and respects diaPd.
    */
   public void reloadStores() {
      loadThread = new Thread(this.refreshRunnable);
      loadThread.start();
   }

   // Pull-to-refresh: clear the list and load it again.
   @Override
   public void onRefresh() {
      this.storeList.clear();
      if(this.listView.getAdapter() != null) {
         ((BaseAdapter)((HeaderViewListAdapter)this.listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
      }
      // Always the plain fetch, without the daiyu variant and without the one-second delay.
      this.fetchStores();
   }

   @Override
   public void onLoadMore() {
   }

   @Override
   public String getLogTag() {
      return null;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // listView exists only after onCreateView ran with arguments; taps on store rows go to
      // StoreItemClickListener.
      this.listView.setOnItemClickListener(new StoreItemClickListener(this));
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.car_wash_but:
         // Reads returnTarget from the "Return" argument, so that argument must be present for
         // this button. The tab bar is hidden for "vip_tao" and "srtx_frag", left as it is for
         // "My_Ree_Admission", and shown for any other target.
         if(this.returnTarget.equals("vip_tao") || this.returnTarget.equals("srtx_frag")) {
            MainActivity.hideTabWidget();
         } else if(!this.returnTarget.equals("My_Ree_Admission")) {
            MainActivity.showTabWidget();
         }

         this.fragmentManager = this.getFragmentManager();
         // Coming from "pay", four named back-stack entries are popped together with everything
         // above them.
         if(this.returnTarget.equals("pay")) {
            this.fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            this.fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            this.fragmentManager.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            this.fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
         }

         if(this.returnTarget.equals("promotions")) {
            this.fragmentManager.popBackStack(this.returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);
         }

         // With a "Back" argument only the top entry is popped; otherwise the stack unwinds
         // through the entry named returnTarget.
         if(this.backTarget != null) {
            this.fragmentManager.popBackStack();
            MainActivity.hideTabWidget();
         } else {
            this.fragmentManager.popBackStack(this.returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);
         }
         break;
      case R.id.slocation:
         // The navigation screen receives the whole store list as a serializable extra under
         // "WIntems"; with no stores it is not opened.
         if(this.storeList.isEmpty()) {
            Toast.makeText(this.activity, "未获取到店铺数据,无法开启导航", Toast.LENGTH_SHORT).show();
         } else {
            Intent intent = new Intent();
            intent.setClass(this.activity, WashMarkNavigationFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("WIntems", this.storeList);
            intent.putExtras(bundle);
            this.startActivity(intent);
         }
         break;
      case R.id.car_wash_juli:
         // Each sort header shows the dialog, highlights itself in #ff5434, sets the others to
         // black, sets sortField and picks sortOrder from the parity of its own counter, then
         // reloads.
         this.showLoadingDialog();
         this.sortDistanceView.setTextColor(Color.parseColor("#ff5434"));
         this.sortPriceView.setTextColor(Color.parseColor("#000000"));
         this.sortEvalView.setTextColor(Color.parseColor("#000000"));
         this.sortServiceView.setTextColor(Color.parseColor("#000000"));
         this.sortField = "rec";
         // Resetting the price and service counters to 0 makes the next click on either of them
         // give 1, which sorts ascending.
         this.priceClicks = 0;
         this.serviceClicks = 0;
         // Example: the first distance click after start turns 1 into 2 and sorts descending; the
         // next click gives 3 and sorts ascending.
         ++this.distanceClicks;
         if(this.distanceClicks % 2 == 0) {
            this.sortOrder = "desc";
         } else {
            this.sortOrder = "asc";
         }

         this.reloadStores();
         break;
      case R.id.car_wash_fw:
         this.showLoadingDialog();
         this.sortDistanceView.setTextColor(Color.parseColor("#000000"));
         this.sortPriceView.setTextColor(Color.parseColor("#000000"));
         this.sortEvalView.setTextColor(Color.parseColor("#000000"));
         this.sortServiceView.setTextColor(Color.parseColor("#ff5434"));
         this.sortField = "service";
         this.distanceClicks = 0;
         this.priceClicks = 0;
         ++this.serviceClicks;
         if(this.serviceClicks % 2 == 0) {
            this.sortOrder = "desc";
         } else {
            this.sortOrder = "asc";
         }

         this.reloadStores();
         break;
      case R.id.car_wash_xji:
         this.showLoadingDialog();
         this.sortEvalView.setTextColor(Color.parseColor("#ff5434"));
         this.sortPriceView.setTextColor(Color.parseColor("#000000"));
         this.sortDistanceView.setTextColor(Color.parseColor("#000000"));
         this.sortServiceView.setTextColor(Color.parseColor("#000000"));
         this.sortField = "eval";
         this.priceClicks = 0;
         this.distanceClicks = 0;
         // Rating resets all three other counters.
         this.serviceClicks = 0;
         ++this.evalClicks;
         if(this.evalClicks % 2 == 0) {
            this.sortOrder = "desc";
         } else {
            this.sortOrder = "asc";
         }

         this.reloadStores();
         break;
      case R.id.car_wash_jgpx:
         this.showLoadingDialog();
         this.sortPriceView.setTextColor(Color.parseColor("#ff5434"));
         this.sortEvalView.setTextColor(Color.parseColor("#000000"));
         this.sortDistanceView.setTextColor(Color.parseColor("#000000"));
         this.sortServiceView.setTextColor(Color.parseColor("#000000"));
         this.sortField = "price";
         // Only the distance counter is reset here, so the service and rating counters keep their
         // parity.
         this.distanceClicks = 0;
         ++this.priceClicks;
         if(this.priceClicks % 2 == 0) {
            this.sortOrder = "desc";
         } else {
            this.sortOrder = "asc";
         }

         this.reloadStores();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Keeps this instance across configuration changes, so the filter, sort and counter fields
      // survive; onCreateView still runs again to build a new view.
      this.setRetainInstance(true);
   }

   @Override
   @SuppressLint({"HandlerLeak", "NewApi"})
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.activity = this.getActivity();
      this.appContext = (AppContext)this.activity.getApplicationContext();
      // Sent with the daiyu store request.
      this.username = this.appContext.getPreferences().getString("username", null);
      View view = inflater.inflate(R.layout.car_wash, container, false);
      this.adImage = (ImageView)view.findViewById(R.id.gg);
      Bundle arguments = this.getArguments();
      // All view, listener, API and handler setup happens only when arguments were passed.
      if(arguments != null) {
         this.returnTarget = arguments.getString("Return");
         this.productType = arguments.getString("PD");
         this.backTarget = arguments.getString("Back");
         this.decision = arguments.getString("decide");
         this.diaPd = arguments.getString("Dia_PD");
         this.friendNumber = arguments.getString("friend_number");
         this.daiyuFlag = arguments.getString("daiyu");
         // Any "shiyong" value swaps the banner image.
         if(arguments.getString("shiyong") != null) {
            this.adImage.setImageResource(R.drawable.shiyong);
            this.adImage.setPadding(20, 20, 20, 20);
         }

         // The item matching the requested product type is listed first.
         this.washItems.clear();
         // The spinner starts on position 0, so the first label also decides which storeType its
         // initial selection loads; a null or unknown product type keeps 洗车 first.
         if("维修".equals(this.productType)) {
            this.washItems.add("座垫清洗");
            this.washItems.add("洗车");
            this.washItems.add("消毒");
            this.washItems.add("打蜡");
         } else if("美容".equals(this.productType)) {
            this.washItems.add("消毒");
            this.washItems.add("洗车");
            this.washItems.add("座垫清洗");
            this.washItems.add("打蜡");
         } else if("保养".equals(this.productType)) {
            this.washItems.add("打蜡");
            this.washItems.add("洗车");
            this.washItems.add("座垫清洗");
            this.washItems.add("消毒");
         } else {
            this.washItems.add("洗车");
            this.washItems.add("座垫清洗");
            this.washItems.add("消毒");
            this.washItems.add("打蜡");
         }

         this.washTypeSpinner = (Spinner)view.findViewById(R.id.Spinner_xic);
         this.listView = (XListView)view.findViewById(R.id.car_wash_listView);
         this.listView.setXListViewListener(this);
         // Only pull-to-refresh is enabled; onLoadMore is empty.
         this.listView.setPullLoadEnable(false);
         this.listView.setPullRefreshEnable(true);
         this.sortPriceView = (TextView)view.findViewById(R.id.car_wash_jgpx);
         this.sortEvalView = (TextView)view.findViewById(R.id.car_wash_xji);
         this.sortDistanceView = (TextView)view.findViewById(R.id.car_wash_juli);
         this.sortServiceView = (TextView)view.findViewById(R.id.car_wash_fw);
         this.washButton = (ImageView)view.findViewById(R.id.car_wash_but);
         this.locationButton = (ImageView)view.findViewById(R.id.slocation);
         this.emptyLayout = (LinearLayout)view.findViewById(R.id.car_xicsj);
         this.locationButton.setOnClickListener(this);
         this.sortServiceView.setOnClickListener(this);
         this.sortPriceView.setOnClickListener(this);
         this.sortEvalView.setOnClickListener(this);
         this.sortDistanceView.setOnClickListener(this);
         this.washButton.setOnClickListener(this);
         this.locationManager = LocationManagerProxy.getInstance(this.activity);
         // GPS is switched off; the later location request uses the "lbs" provider.
         this.locationManager.setGpsEnable(false);
         this.spinnerAdapter = new ArrayAdapter(this.activity, R.layout.spainner_car, this.washItems);
         this.spinnerAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
         this.washTypeSpinner.setAdapter(this.spinnerAdapter);
         this.washTypeSpinner.setOnItemSelectedListener(new WashTypeSelectListener(this));
         this.washTypeSpinner.setVisibility(View.VISIBLE);
         // Location cache in the "loction" file, with "city" and "baiduloction"; an empty string
         // means nothing is cached.
         SharedPreferences preferences = ((AppContext)this.activity.getApplicationContext()).getSharedPreferences("loction", Context.MODE_PRIVATE);
         this.prefEditor = preferences.edit();
         this.city = preferences.getString("city", "");
         this.baiduLocation = preferences.getString("baiduloction", "");
         // A fix is requested only when neither value is cached; the result arrives in
         // onLocationChanged(AMapLocation).
         if(this.city.equals("") && this.baiduLocation.equals("")) {
            this.locationManager.requestLocationData("lbs", -1L, 15.0F, this);
         }

         // No fetch is started here. The dialog covers the first load, which the spinner's initial
         // selection triggers, and resultHandler dismisses it.
         this.showLoadingDialog();
         this.carWashApi = new CarWashApi();
         this.storeList = new ArrayList();
         this.resultHandler = new StoreResultHandler(this);
      }

      // Diapd "2" locks the service type; ListRefreshRunnable also chooses the daiyu request for
      // this value.
      if("2".equals(this.diaPd)) {
         this.washTypeSpinner.setEnabled(false);
      }

      return view;
   }

   @Override
   public void onLocationChanged(Location location) {
   }

   @Override
   public void onLocationChanged(AMapLocation location) {
      // Null fixes are ignored. For longitude 116.4 and latitude 39.9 the cached value becomes
      // "116.4,39.9". It is committed so that later visits skip the location request.
      if(location != null) {
         this.lastLocation = location;
         this.latitude = Double.valueOf(location.getLatitude());
         this.longitude = Double.valueOf(location.getLongitude());
         this.baiduLocation = this.longitude + "," + this.latitude;
         this.prefEditor.putString("baiduloction", this.baiduLocation);
         this.prefEditor.commit();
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
}

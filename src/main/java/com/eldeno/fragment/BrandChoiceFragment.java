/*
 * Shows car brand names fetched from a server, sorted and grouped by the first letter of each
 * name's pinyin, with a letter side bar for jumping through the list. onCreateView starts a
 * background fetch before looking up its views. handleMessage takes the JSON reply as message 1,
 * copies each "make_name" into brandNames, and calls showBrands. showBrands builds StringPair
 * entries, sorts them and attaches a new adapter. The back button and onDestroy both pop the
 * "CarBrandChoice" back-stack entry.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.adapter.ContactAdapter;
import com.eldeno.backkey.IndexComparator;
import com.eldeno.backkey.PinyinHelper;
import com.eldeno.custom.SideBar;
import com.eldeno.model.StringPair;
import com.eldeno.the_car.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandChoiceFragment extends LifecycleBaseFragment implements
	Handler.Callback, View.OnClickListener {
    android.support.v4.app.FragmentManager fragmentManager;
    ListView listView;
    ContactAdapter adapter;
    /**
     * Raw names from the latest successful reply; cleared and refilled on each code-200 response.
     */
    ArrayList brandNames = new ArrayList();
    TextView titleView;
    ImageView backButton;
    android.support.v4.app.FragmentTransaction transaction;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Sorted entries handed to the ContactAdapter; rebuilt on every showBrands call.
     */
    private List brandList;
    private PinyinHelper pinyinHelper;
    private IndexComparator pinyinComparator;
    public final int requestCode = 1;
    /**
     * Built with this fragment as its Callback, so replies reach handleMessage on the thread that
     * created the fragment.
     */
    Handler handler = new Handler(this);

    /**
     * Turns each name into a StringPair whose name is the brand and whose value is its index
     * letter. The value is the upper-cased first pinyin character when it is A–Z, otherwise "#".
     * Example: pinyin starting with "b" gives "B", and pinyin starting with a digit gives "#".
     */
    private List buildBrandList(final ArrayList brandNames) {
	final ArrayList brandNameList = new ArrayList();
	StringPair brand;
	Log.i("jk", brandNames.toString());
	for (int i = 0; i < brandNames.size(); i++) {
	    brand = new StringPair();
	    brand.setName((String) brandNames.get(i));
	    String pinyin = pinyinHelper
		    .toPinyin((String) brandNames.get(i));
	    final String sortString = pinyin.substring(0, 1).toUpperCase();
	    if (sortString.matches("[A-Z]")) {
		brand.setValue(sortString.toUpperCase());
	    } else {
		brand.setValue("#");
	    }
	    brandNameList.add(brand);
	}
	return brandNameList;
    }

    /**
     * pinyinHelper is assigned before buildBrandList, which depends on it. Runs after each
     * successful fetch, replacing the adapter every time.
     */
    private void showBrands() {
	// 实例化汉字转拼音类
	pinyinHelper = PinyinHelper.getInstance();
	pinyinComparator = new IndexComparator();
	sideBar.setTextView(dialogText);
	sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
	listView.setOnItemClickListener(new BrandClickListener(this));
	// 根据a-z进行排序源数据
	brandList = buildBrandList(brandNames);// 获取列表数据
	// IndexComparator fixes the order the side bar's letters navigate through.
	Collections.sort(brandList, pinyinComparator);
	adapter = new ContactAdapter(getActivity(), brandList);
	listView.setAdapter(adapter);
    }

    /**
     * Starts the network request on a background thread so the UI thread is not blocked.
     */
    public void fetchBrands() {
	final BackgroundFetchThread fetchThread = new BackgroundFetchThread(
		this);
	fetchThread.start();
    }

    @Override
    public boolean handleMessage(final Message msg) {
	switch (msg.what) {
	case 1:
	    final JSONObject json = (JSONObject) msg.obj;

	    JSONArray brands = null;
	    try {

		// A null reply shows an error toast. A non-200 code is dropped without notice. A
		// JSONException is printed, and the shown list stays as it was because showBrands is
		// skipped.
		if (json != null) {
		    if (json.getInt("code") == 200) {
			brands = json.getJSONArray("result");
			// Cleared only after code 200 is confirmed, so a failed reply keeps the previous
			// names.
			brandNames.clear();
			for (int i = 0; i < brands.length(); i++) {
			    final JSONObject jsonObj = brands.getJSONObject(i);
			    final String brandName = jsonObj.getString("make_name");
			    brandNames.add(brandName);
			}

			showBrands();
		    }
		} else {
		    Toast.makeText(getActivity(), "获取数据错误", Toast.LENGTH_SHORT)
			    .show();
		}

	    } catch (final JSONException e) {
		e.printStackTrace();
	    }

	    break;
	default:
	    break;
	}
	// Returning false lets the Handler fall through to its own handleMessage.
	return false;
    }

    @Override
    public boolean onBackPressed() {
	return false;
    }

    @Override
    public String getLogTag() {
	return null;
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	case R.id.send_back:
	    fragmentManager = getFragmentManager();
	    // The inclusive pop removes the "CarBrandChoice" entry and everything above it.
	    fragmentManager.popBackStack("CarBrandChoice", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    break;

	default:
	    break;
	}

    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	fragmentManager = getFragmentManager();
	// When the fragment is destroyed without being removed, the back stack is still unwound to
	// before "CarBrandChoice".
	if (!isRemoving())
	    fragmentManager.popBackStack("CarBrandChoice", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	final View view = inflater.inflate(R.layout.list_c_b, container, false);
	// showBrands needs the views found below. The reply arrives through the Handler's queue, so it
	// is handled only after this method has returned.
	fetchBrands();
	titleView = (TextView) view.findViewById(R.id.head_title);
	titleView.setText("选择品牌");
	sideBar = (SideBar) view.findViewById(R.id.sidrbar);
	dialogText = (TextView) view.findViewById(R.id.dialog);
	listView = (ListView) view.findViewById(R.id.country_lvcountry);
	backButton = (ImageView) view.findViewById(R.id.send_back);
	backButton.setOnClickListener(this);
	return view;
    }

}

/*
 * Shows a list of provinces to pick one from, with a back button that pops the fragment back
 * stack. onCreateView fills the ListView from provinceNames, and onActivityCreated attaches the
 * item listener once that ListView exists. ProvinceItemClickListener stores the picked entry in
 * selectedProvince and selectedProvinceName and decides where the choice goes.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldeno.adapter.ProvinceAdapter;
import com.eldeno.the_car.R;

public class ProvinceFragment extends LifecycleBaseFragment implements View.OnClickListener {
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	ListView provinceList;
	
	/**
	 * Index-aligned with provinceInitials: list position i maps to provinceInitials[i], so both
	 * arrays must keep their 32 entries in the same order.
	 */
	static String provinceNames[]={
		"北京市","上海市","天津市","重庆市",
		"江西省","辽宁省","吉林省","河北省",
		"河南省","湖北省","湖南省","山东省",
		"山西省","陕西省","安徽省","浙江省",
		"江苏省","福建省","广东省","海南省",
		"四川省","云南省","贵州省","青海省",
		"甘肃省","台湾省","黑龙江省","内蒙古自治区州省",
		"青宁夏回族自治区省","新疆维吾尔自治区肃省",
		"西藏自治区省","广西壮族自治区"
	};
	String provinceInitials[]={
			"京","沪","津","渝",
			"赣","辽","吉","冀",
			"豫","鄂","湘","鲁",
			"晋","陕","皖","浙",
			"苏","闽","粤","琼",
			"川","云","贵","青",
			"甘","台","黑","蒙",
			"宁","新","藏","桂"
			};
	public String selectedProvince;
	public String selectedProvinceName;
	
	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		// Returns false, so this fragment does not consume the back press.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Attached here rather than in onCreateView; provinceList is already set by then.
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
	}
	
	// 处理按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pops only the top back-stack entry, returning to whatever pushed this screen.
		case R.id.new_login_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack();
			break;

		
		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.province, container, false);
			View backButton = rootView.findViewById(R.id.new_login_back);
			backButton.setOnClickListener(this);
			provinceList=(ListView) rootView.findViewById(R.id.province_list);
			// 使用数组适配器把省份填充到列表里
					ProvinceAdapter adapter = new ProvinceAdapter(getActivity(),
					android.R.layout.select_dialog_multichoice, provinceNames);
					provinceList.setAdapter(adapter);	
					return rootView;
	}
	
  
}

/*
 * Shows how long a coupon is valid, using the "data_gq" argument, and offers two moves. Back pops
 * the back stack down to and including the "can_can_frag" entry. The detail button puts a
 * CarWashFragment into the can_can_srtx_frag container, passing "Return" = "srtx_frag", "decide" =
 * "7" and "PD" = "美容". It stacks that fragment under "srtx_frag" so backing out of it returns
 * here.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldeno.the_car.R;

/**
 * 服务有效期
 */
public class CardValidityFragment extends Fragment implements
		View.OnClickListener {
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	Button backButton;
	Button detailButton;
	TextView validityText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.can_can_srtx, container, false);

		backButton = (Button) view.findViewById(R.id.can_srtx_back);
		detailButton = (Button) view.findViewById(R.id.can_srtx_dlu);
		validityText = (TextView) view.findViewById(R.id.srtx_data);

		backButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);

		Bundle data = this.getArguments();
		// Without arguments the text view keeps its layout text; with arguments but no "data_gq"
		// key, the word null appears inside the sentence.
		if (data != null) {
			String code = data.getString("data_gq");
			validityText.setText("本劵有效期:" + code + ",请在有效期间使用");
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.can_srtx_back:

			fragmentManager = getFragmentManager();
			// The inclusive flag also removes the "can_can_frag" entry itself, not only the
			// entries above it.
			fragmentManager.popBackStack("can_can_frag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.can_srtx_dlu:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();

			CarWashFragment carWashFragment = new CarWashFragment();

			Bundle bundle = new Bundle();
			bundle.putString("Return", "srtx_frag");
			bundle.putString("decide", "7");
			bundle.putString("PD", "美容");
			carWashFragment.setArguments(bundle);
			// Java代码动态设置布局文件
			transaction.replace(R.id.can_can_srtx_frag, carWashFragment);
			transaction.addToBackStack("srtx_frag");
			transaction.commit();

			break;
		}
	}
}

/*
 * Opens the full comment list from the car-wash detail screen, but only for a non-empty username.
 * Without one it pushes the login screen into the detail frame, the same way the list-item
 * listener does. With a user and at least one comment in resultList, it builds a CommentFragment
 * and places it in the container that returnFlag names. With no comments it shows a short toast
 * instead.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.eldeno.the_car.R;

class CommentButtonClickListener implements View.OnClickListener {
	final CarWashDetailFragment fragment;

	CommentButtonClickListener(CarWashDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 全部评论按钮点击事件
		if (fragment.username.equals("")) {
			// 提示用户去登录
			Toast.makeText(fragment.getActivity(), "亲爱的,请登录..", Toast.LENGTH_SHORT)
					.show();
			fragment.fragmentManager = fragment.getFragmentManager(); // 获得碎片管理器
			fragment.transaction = fragment.fragmentManager.beginTransaction();
			LoginFragment login = new LoginFragment();
			Bundle bundle = new Bundle();
			bundle.putString("PD", "car_det");
			bundle.putString("back", fragment.backTarget);
			login.setArguments(bundle);
			fragment.transaction.replace(R.id.car_detailed_frame, login);
			fragment.transaction.addToBackStack("car_det");
			fragment.transaction.commit();
		} else {
			// resultList is assigned by CommentMessageHandler from the parsed comments. When the
			// server returned none, its size is 0 and the toast branch runs.
			if (fragment.resultList.size() > 0) {
				fragment.fragmentManager = fragment.getFragmentManager();
				fragment.transaction = fragment.fragmentManager.beginTransaction();
				CommentFragment comment = new CommentFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Return", "car_det");
				bundle.putString("log_id", CarWashDetailFragment.position);
				bundle.putString("name_xx", fragment.storeName);
				bundle.putString("Return", fragment.returnFlag);
				comment.setArguments(bundle);
				// If returnFlag matches none of these four values, no replace is added before the
				// commit below.
				if (fragment.returnFlag.equals("index_")) {
					fragment.transaction.replace(R.id.index_frag, comment);
				} else if (fragment.returnFlag.equals("promotions")) {
					fragment.transaction.replace(R.id.promotions_frame, comment);
				} else if (fragment.returnFlag.equals("nearby_frame")) {
					fragment.transaction.replace(R.id.nearby_frame, comment);
				} else if (fragment.returnFlag.equals("My_Center")) {
					fragment.transaction.replace(R.id.my_center_frame, comment);
				}
				fragment.transaction.addToBackStack("car_det");
				fragment.transaction.commit();
			} else {
				Toast.makeText(fragment.activity, "暂无评论", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

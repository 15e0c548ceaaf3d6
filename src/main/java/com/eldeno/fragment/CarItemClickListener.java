/*
 * Handles taps on the service list of the car-wash detail screen. With no network it only shows an
 * error toast. With an empty username it pushes the login screen into the detail frame. Otherwise
 * it copies the tapped item's values into fields of the fragment and calls loadOrderInfo. The
 * item's birthday, gender, imageUrl and thumbnailUrl become decide, serviceWashId, price and
 * originalPrice.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

class CarItemClickListener implements AdapterView.OnItemClickListener {
    final CarWashDetailFragment fragment;

    CarItemClickListener(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        // 小店列表项点击监听器
        if (!AppContext.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.net_err),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (fragment.username.equals("")) {
            // 提示用户去登录
            Toast.makeText(fragment.getActivity(), "亲爱的,请登录..", Toast.LENGTH_SHORT)
                    .show();
            fragment.fragmentManager = fragment.getFragmentManager(); // 获得碎片管理器
            fragment.transaction = fragment.fragmentManager.beginTransaction();
            LoginFragment login = new LoginFragment();
            Bundle bundle = new Bundle();
            // The login screen receives "PD" fixed at "car_det" and "back" set to this fragment's
            // backTarget.
            bundle.putString("PD", "car_det");
            bundle.putString("back", fragment.backTarget);
            login.setArguments(bundle);
            fragment.transaction.replace(R.id.car_detailed_frame, login);
            // Because the replace is added to the back stack under "car_det", Back reverts it and
            // shows the detail screen again.
            fragment.transaction.addToBackStack("car_det");
            fragment.transaction.commit();
        } else {
            // 保存点击的列表
            fragment.adapterView = parent;
            // 获取点击项目的序号
            fragment.pageIndex = pos;
            // 判断是不是 室内消毒 取的 birthday
            if (fragment.tempList.get(pos).getBirthday().equals("室内消毒")) {
                // Only a birthday of exactly "室内消毒" sets decide to "7". Any other value resets
                // decide to the empty string, so a value from an earlier tap never carries over.
                fragment.decide = "7";
            } else {
                fragment.decide = "";
            }
            // 取 gender 作为服务 ID
            fragment.serviceWashId = fragment.tempList.get(pos).getGender();
            fragment.price = fragment.tempList.get(pos).getImageUrl();
            fragment.originalPrice = fragment.tempList.get(pos).getThumbnailUrl();
            // Called only after pageIndex, decide, serviceWashId, price and originalPrice have all
            // been taken from the same item pos.
            fragment.loadOrderInfo();
        }
    }
}

/*
 * Receives worker-thread results for the car-wash detail screen and acts on them by msg.what. Code
 * 1 parses store detail JSON into tempList, fills the detail list and starts loading comments.
 * Code 3 adds a downloaded banner bitmap to the pager. Codes 2, 4 and 5 check a car-info reply. On
 * code 200 they continue: code 2 to loadPackages or loadWashInfo, code 4 to loadCoupons or
 * checkUserTicket, code 5 to CarDetailFragment. Otherwise they open MyCarFragment in the tab
 * container named by returnFlag. Every JSON branch dismisses the loading dialog first, so it also
 * closes when the reply is null or fails.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.eldeno.adapter.CarDatAdapter;
import com.eldeno.the_car.R;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler {
    final CarWashDetailFragment fragment;

    ResultHandler(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // 处理洗车详细页面
                JSONObject json = (JSONObject) msg.obj;
                // The dialog is dismissed before the null check, so a failed request never leaves
                // it on screen.
                fragment.dismissLoadingDialog();
                if (json != null) {
                    try {
                        // Only the "result" field is parsed. A reply without it throws
                        // JSONException here and leaves tempList, the count label and the list
                        // unchanged.
                        String result = json.getString("result");
                        // 取result字段
                        // 开始解析结果并转到详细信息
                        fragment.tempList = fragment.parseStoreDetail(result);
                        // evalCount is read after parseStoreDetail has run and shown with a "单"
                        // suffix; for example, 12 displays as "12单".
                        fragment.numberView.setText(fragment.evalCount + "单");
                        // 设置订单数量
                        CarDatAdapter adapter = new CarDatAdapter(fragment.getActivity(),
                                fragment.tempList);
                        // 载入适配器
                        fragment.detailListView.setAdapter(adapter);
                        // 滚动到顶部附近
                        fragment.scrollView.smoothScrollTo(0, 20);
                        // Comments load only after the detail list is bound, and only on success.
                        // A parse failure skips them.
                        CarWashDetailFragment.loadComments();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply is only logged to standard output; the user sees nothing beyond
                    // the closed dialog.
                    System.out.println("返回对象为null");
                }
                break;
            case 2:
                JSONObject carInfo = (JSONObject) msg.obj;
                fragment.dismissLoadingDialog();
                if (carInfo != null) {
                    try {
                        // On code 200 the next request depends on dialogFlag: exactly "2" calls
                        // loadPackages, and any other value calls loadWashInfo. Null also calls
                        // loadWashInfo, because equals is called on the literal and so is
                        // null-safe.
                        if (carInfo.getInt("code") == 200) {
                            if ("2".equals(fragment.dialogFlag)) {
                                fragment.loadPackages();
                            } else {
                                fragment.loadWashInfo();
                            }
                        } else {
                            // 没有车辆信息
                            fragment.fragmentManager = fragment.getFragmentManager();
                            // getFragmentManager returns null once the fragment is detached. In
                            // that case the check skips navigation instead of throwing.
                            if (fragment.fragmentManager != null) {
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                MyCarFragment myCar = new MyCarFragment();
                                Bundle bundle = new Bundle();
                                // MyCarFragment receives "PD" fixed at "1", plus this fragment's
                                // backTarget and returnFlag unchanged.
                                bundle.putString("PD", "1");
                                bundle.putString("back", fragment.backTarget);
                                bundle.putString("Return", fragment.returnFlag);
                                myCar.setArguments(bundle);
                                // 加入碎片
                                if (fragment.returnFlag.equals("index_")) {
                                    fragment.transaction.replace(R.id.index_frag, myCar, "myCar");
                                } else if (fragment.returnFlag.equals("promotions")) {
                                    // 优惠
                                    fragment.transaction.replace(R.id.promotions_frame, myCar,
                                            "myCar");
                                } else if (fragment.returnFlag.equals("nearby_frame")) {
                                    // 附近
                                    fragment.transaction.replace(R.id.nearby_frame, myCar,
                                            "myCar");
                                } else if (fragment.returnFlag.equals("My_Center")) {
                                    // 我 = 我的页面
                                    fragment.transaction.replace(R.id.my_center_frame, myCar,
                                            "myCar");
                                } else
                                    fragment.transaction.replace(R.id.index_frag, myCar, "myCar");
                                fragment.transaction.addToBackStack("car_detailed");
                                // commitAllowingStateLoss lets the transaction go through even
                                // after the activity has saved its state, as can happen when a
                                // reply arrives late. A plain commit would throw
                                // IllegalStateException then.
                                fragment.transaction.commitAllowingStateLoss();// 提交碎片
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                // 加载图片
                Bitmap bitmap = (Bitmap) msg.obj;
                // A null bitmap is ignored, leaving bannerList and the pager as they were.
                if (bitmap != null) {
                    // 新建一个ImageView对象
                    ImageView imageView = new ImageView(fragment.activity);
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // 拉伸填满
                    fragment.bannerList.add(imageView);
                    ImagePagerAdapter pageAdapter = new ImagePagerAdapter(fragment);
                    fragment.viewPager.setAdapter(pageAdapter);
                    // 载入适配器
                    fragment.viewPager.setOnPageChangeListener(new DotPageChangeListener(fragment));
                    // 载入ViewPager监听器
                    // 反射持有ViewPager的属性 m
                    try {
                        // mScroller is a private field of the support ViewPager, so reflection
                        // swaps in a FixedSpeedScroller with duration 100. If the field is missing
                        // or cannot be set, the exception is only logged and the pager keeps its
                        // own scroller.
                        Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                        mScroller.setAccessible(true);
                        FixedSpeedScroller scroller = new FixedSpeedScroller(fragment,
                                fragment.viewPager.getContext(),
                                new AccelerateInterpolator());
                        scroller.setDuration(100);
                        mScroller.set(fragment.viewPager, scroller);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called once per image added, not only for the first.
                    fragment.startRefreshTimer();
                    // 开始刷新定时器
                }
                break;
            case 4:
                JSONObject couponCarInfo = (JSONObject) msg.obj;
                fragment.dismissLoadingDialog();
                if (couponCarInfo != null) {
                    try {
                        // Same check as code 2, but dialogFlag "2" leads to loadCoupons and any
                        // other value, null included, to checkUserTicket.
                        if (couponCarInfo.getInt("code") == 200) {
                            if ("2".equals(fragment.dialogFlag)) {
                                fragment.loadCoupons();
                            } else {
                                fragment.checkUserTicket();
                            }
                        } else {
                            // 没有车辆信息
                            fragment.fragmentManager = fragment.getFragmentManager();
                            if (fragment.fragmentManager != null) {
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                MyCarFragment myCar = new MyCarFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("PD", "1");
                                bundle.putString("back", fragment.backTarget);
                                bundle.putString("Return", fragment.returnFlag);
                                myCar.setArguments(bundle);
                                // 加入碎片
                                if (fragment.returnFlag.equals("index_")) {
                                    fragment.transaction.replace(R.id.index_frag, myCar, "myCar");
                                } else if (fragment.returnFlag.equals("promotions")) {
                                    // 优惠
                                    fragment.transaction.replace(R.id.promotions_frame, myCar,
                                            "myCar");
                                } else if (fragment.returnFlag.equals("nearby_frame")) {
                                    // 附近
                                    fragment.transaction.replace(R.id.nearby_frame, myCar,
                                            "myCar");
                                } else if (fragment.returnFlag.equals("My_Center")) {
                                    // 我
                                    fragment.transaction.replace(R.id.my_center_frame, myCar,
                                            "myCar");
                                }
                                fragment.transaction.addToBackStack("car_detailed");
                                fragment.transaction.commitAllowingStateLoss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                JSONObject detailCarInfo = (JSONObject) msg.obj;
                fragment.dismissLoadingDialog();
                if (detailCarInfo != null) {
                    try {
                        // Code 200 opens CarDetailFragment with the store position, name,
                        // treatment, friend number and dialogFlag. Any other code opens
                        // MyCarFragment as in codes 2 and 4.
                        if (detailCarInfo.getInt("code") == 200) {
                            // 有车辆信息,正常情况
                            fragment.fragmentManager = fragment.getFragmentManager();
                            if (fragment.fragmentManager != null) {
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                CarDetailFragment carDetailFragment = new CarDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("Return", "car_det");
                                bundle.putString("log_id", CarWashDetailFragment.position);
                                bundle.putString("name_xx", fragment.storeName);
                                bundle.putString("Return", fragment.returnFlag);
                                bundle.putString("daiyu", fragment.treatment);
                                bundle.putString("friend_number", fragment.friendNumber);
                                bundle.putString("Dia_PD", fragment.dialogFlag);
                                carDetailFragment.setArguments(bundle);
                                if (fragment.returnFlag.equals("index_")) {
                                    fragment.transaction
                                            .replace(R.id.index_frag, carDetailFragment);
                                } else if (fragment.returnFlag.equals("promotions")) {
                                    // 优惠
                                    fragment.transaction.replace(R.id.promotions_frame,
                                            carDetailFragment);
                                } else if (fragment.returnFlag.equals("nearby_frame")) {
                                    // 附近
                                    fragment.transaction.replace(R.id.nearby_frame,
                                            carDetailFragment);
                                } else if (fragment.returnFlag.equals("My_Center")) {
                                    // 我
                                    fragment.transaction.replace(R.id.my_center_frame,
                                            carDetailFragment);
                                }
                                // The success path uses the back-stack name "car_det", while the
                                // MyCarFragment paths use "car_detailed". Popping by name must use
                                // the matching one.
                                fragment.transaction.addToBackStack("car_det");
                                fragment.transaction.commitAllowingStateLoss();
                            }
                        } else {
                            // 没有车辆信息
                            fragment.fragmentManager = fragment.getFragmentManager();
                            if (fragment.fragmentManager != null) {
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                MyCarFragment myCar = new MyCarFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("PD", "1");
                                bundle.putString("back", fragment.backTarget);
                                bundle.putString("Return", fragment.returnFlag);
                                myCar.setArguments(bundle);
                                // 加入碎片
                                if (fragment.returnFlag.equals("index_")) {
                                    fragment.transaction.replace(R.id.index_frag, myCar, "myCar");
                                } else if (fragment.returnFlag.equals("promotions")) {
                                    // 优惠
                                    fragment.transaction.replace(R.id.promotions_frame, myCar,
                                            "myCar");
                                } else if (fragment.returnFlag.equals("nearby_frame")) {
                                    // 附近
                                    fragment.transaction.replace(R.id.nearby_frame, myCar,
                                            "myCar");
                                } else if (fragment.returnFlag.equals("My_Center")) {
                                    // 我
                                    fragment.transaction.replace(R.id.my_center_frame, myCar,
                                            "myCar");
                                }
                                fragment.transaction.addToBackStack("car_detailed");
                                fragment.transaction.commitAllowingStateLoss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}

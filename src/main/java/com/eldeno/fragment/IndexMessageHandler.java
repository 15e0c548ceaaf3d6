/*
 * Turns JSON replies posted by IndexFragment's worker threads into UI changes, chosen by message
 * code. Code 2 sets the badges on tabs 4 and 1, 3 routes by the fragment's serviceType or to the
 * add-car screen, 4 parses fuel prices into fragment.list, 5 opens the recharge or pay-password
 * screen, and 6 opens one of two violation activities. Most replies carry an integer "code", where
 * 200 and 202 pick the branch. Each case that opens a fragment replaces the index_frag container,
 * adds it to the back stack and hides the tab bar. A null reply is ignored, except in case 4,
 * which shows a network error toast.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.weizhang.Csy_Activity_Wzcx;
import com.eldeno.weizhang.weizhangActivity;

import org.json.JSONException;
import org.json.JSONObject;

class IndexMessageHandler extends Handler {

    final IndexFragment fragment;

    IndexMessageHandler(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        JSONObject info;
        JSONObject result;
        Intent intent;
        Bundle data;
        switch (msg.what) {
            case 2:// 获取小红点更新状况
                // The reply's result must hold red_account, red_msg, red_my and red_shop; a
                // missing key throws, is logged, and stops the update at that key.
                info = (JSONObject) msg.obj;
                if (info != null) {
                    try {
                        if (info.getInt("code") == 200) {
                            result = info.getJSONObject("result");
                            String saoma=	result.getString("red_account");
                            //消息
                            String msg0=	result.getString("red_msg");
                            //我的
                            String mys	=result.getString("red_my");

                            // Tab 4 gets a badge only when red_my is exactly "1"; "0", or any
                            // other value, hides it. Tab 1 follows red_shop in the same way.
                            if (mys != null && mys.equals("1")) {
                                MainActivity.showTabBadge(fragment.activity,4);//显示小红点
                            } else {
                                MainActivity.hideTabBadge(fragment.activity,4);//隐藏小红点
                            }


                            //商家
                            String red_shop = result.getString("red_shop");
                            if (red_shop != null && red_shop.equals("1")) {
                                MainActivity.showTabBadge(fragment.activity,1);//显示小红点
                            } else {
                                MainActivity.hideTabBadge(fragment.activity,1);//隐藏小红点
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:// 按服务类型跳转，没有车辆时先添加车辆
                info = (JSONObject) msg.obj;
                if (info != null) {
                    try {
                        // 200 branches on serviceType, 202 means there is no car and opens
                        // MyCarFragment first, and any other code changes nothing.
                        if (info.getInt("code") == 200) {
                            // serviceType is dereferenced here, so it must be set before message 3
                            // arrives. "2" opens CarServiceFragment, "3" keeps car_type and calls
                            // loadNotice without navigating, "4" opens CanCanFragment and "5"
                            // opens DaiYuyFragment; other values open nothing.
                            if (fragment.serviceType.equals("2")) {
                                fragment.fragmentManager = fragment.getFragmentManager();
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                CarServiceFragment merchant = new CarServiceFragment();
                                data = new Bundle();
                                data.putString("Return", "index_");
                                merchant.setArguments(data);
                                // Java代码动态设置布局文件
                                fragment.transaction.replace(R.id.index_frag, merchant);
                                // Every screen opened from case 3 is stacked under the name
                                // "index_".
                                fragment.transaction.addToBackStack("index_");
                                fragment.transaction.commit();
                            } else if (fragment.serviceType.equals("3")) {
                                result = info.getJSONObject("result");
                                // Case 5 reads car_type again and hands it to RechargeVipFragment;
                                // a result without this key throws, and loadNotice is skipped.
                                fragment.carTypeInfo = result.getString("car_type");
                                fragment.loadNotice();
                            } else if (fragment.serviceType.equals("4")) {
                                fragment.fragmentManager = fragment.getFragmentManager();
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                CanCanFragment canCanFragment = new CanCanFragment();
                                // Java代码动态设置布局文件
                                fragment.transaction.replace(R.id.index_frag, canCanFragment);
                                fragment.transaction.addToBackStack("index_");
                                fragment.transaction.commit();
                            } else if (fragment.serviceType.equals("5")) {
                                fragment.fragmentManager = fragment.getFragmentManager();
                                fragment.transaction = fragment.fragmentManager.beginTransaction();
                                DaiYuyFragment daiYuyFragment = new DaiYuyFragment();
                                data = new Bundle();
                                data.putString("Return", "index_");
                                daiYuyFragment.setArguments(data);
                                fragment.transaction.replace(R.id.index_frag, daiYuyFragment);
                                fragment.transaction.addToBackStack("index_");
                                fragment.transaction.commit();

                            }

                        } else if (info.getInt("code") == 202) {// 没有车辆

                            fragment.fragmentManager = fragment.getFragmentManager();
                            fragment.transaction = fragment.fragmentManager.beginTransaction();
                            MyCarFragment myCar = new MyCarFragment();
                            data = new Bundle();
                            data.putString("Return", "index_");
                            // The add-car screen gets "PD" = "1", and the "myCar" tag lets it be
                            // found later with findFragmentByTag.
                            data.putString("PD", "1");
                            myCar.setArguments(data);
                            // Java代码动态设置布局文件
                            fragment.transaction.replace(R.id.index_frag, myCar, "myCar");
                            fragment.transaction.addToBackStack("index_");
                            fragment.transaction.commit();

                        }
                        // && binds tighter than ||, so the tab bar is hidden for 202, or for 200
                        // unless serviceType is "3"; it is hidden even for 200 with a serviceType
                        // that opened nothing.
                        if (info.getInt("code") == 202 || info.getInt("code") == 200 && !fragment.serviceType.equals("3")) {
                            MainActivity.hideTabWidget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:// 获取燃油价格
                // Case 4 reads no "code": the "result" value is taken as a string and parsed by
                // parseGasPrices into fragment.list, and a JSONException is only logged, leaving
                // list as it was.
                info = (JSONObject) msg.obj;
                if (info != null) {
                    String priceList = null;
                    try {
                        priceList = info.getString("result").toString();
                        fragment.list = fragment.parseGasPrices(priceList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(fragment.activity,
                            "网络错误,请检查网络状况..", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                // 200 opens RechargeVipFragment tagged "recharge_vip_c", 202 opens
                // PayPasswordFragment, and other codes change nothing.
                info = (JSONObject) msg.obj;
                if (info != null) {
                    try {
                        if (info.getInt("code") == 200) {
                            fragment.fragmentManager = fragment.getFragmentManager();
                            fragment.transaction = fragment.fragmentManager.beginTransaction();
                            RechargeVipFragment rechargeVipFragment = new RechargeVipFragment();
                            data = new Bundle();
                            data.putString("Return", "index_");
                            // carTypeInfo is set only by case 3 with serviceType "3", so this
                            // passes whatever that case last stored.
                            data.putString("car_type", fragment.carTypeInfo);
                            rechargeVipFragment.setArguments(data);
                            fragment.transaction.replace(R.id.index_frag, rechargeVipFragment,
                                    "recharge_vip_c");
                            fragment.transaction.addToBackStack("index_");
                            fragment.transaction.commit();
                            MainActivity.hideTabWidget();
                        } else if (info.getInt("code") == 202) {
                            fragment.fragmentManager = fragment.getFragmentManager();
                            fragment.transaction = fragment.fragmentManager.beginTransaction();
                            // Java代码动态设置布局文件
                            PayPasswordFragment passwordFragment = new PayPasswordFragment();
                            data = new Bundle();
                            // The pay-password screen gets "Tiao" = "index_frag" and is stacked
                            // under "index_frag", not under the "index_" name used by the other
                            // screens here.
                            data.putString("Tiao", "index_frag");
                            passwordFragment.setArguments(data);

                            fragment.transaction.replace(R.id.index_frag,
                                    passwordFragment);
                            fragment.transaction.addToBackStack("index_frag");
                            fragment.transaction.commit();

                            MainActivity.hideTabWidget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 6:// 查询违章
                info = (JSONObject) msg.obj;
                if (info != null) {
                    try {
                        if (info.getInt("code") == 200) {
                            // 200 opens Csy_Activity_Wzcx; any other code stores "3" through
                            // DataRecord, shows the tab bar and opens weizhangActivity with an
                            // empty "username" extra.
                            intent = new Intent();
                            intent.setClass(fragment.getActivity(),
                                    Csy_Activity_Wzcx.class);
                            fragment.startActivity(intent);
                        } else {
                            new DataRecord().setSharedValue("3");
                            MainActivity.showTabWidget();
                            intent = new Intent();
                            intent.putExtra("username", "");
                            intent.setClass(fragment.activity,
                                    weizhangActivity.class);
                            fragment.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            // Case 6 has no break and falls into default, which only breaks.
            default:
                break;
        }
    }
}

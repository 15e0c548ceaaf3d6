/*
 * Applies the worker-thread replies to RechargeVipFragment on the looper this handler was created
 * on, switching on message.what. Message 1 carries VIP info, message 2 the store list, and message
 * 3 the wallet check that decides the next screen. JSON errors are printed, and the message is
 * otherwise ignored.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeVipHandler extends Handler {

	final RechargeVipFragment fragment;

	RechargeVipHandler(RechargeVipFragment rechargeVipFragment) {
		fragment = rechargeVipFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// 查询会员信息
			// The dialog is dismissed before parsing, so it closes even for a null or malformed
			// reply.
			fragment.dismissLoadingDialog();
			JSONObject jsonObject = (JSONObject) msg.obj;
			if (jsonObject != null) {
				try {
					JSONObject result = jsonObject.getJSONObject("result");
					// Without a money argument, the server's next_money fills both the amount
					// field and the next-amount label; with one, only the amount field is set, to
					// that value.
					if ("".equals(fragment.money) || fragment.money == null) {
						fragment.amountInput
								.setText(result.getString("next_money"));
						fragment.nextMoneyText.setText(result
								.getString("next_money"));
						fragment.vipBText.setText(result
								.getString("next_level"));
					} else {
						fragment.amountInput.setText(fragment.money);
					}
					// The fragment's historyAmount is not recomputed from this value; the 5000
					// check ran once in onCreateView.
					fragment.historyText.setText(result
							.getString("money_history"));
					fragment.levelText.setText(result.getString("level"));
					// For a bound user the store name comes from the top-level msg field; unbound
					// users get it from message 2 instead.
					if (!fragment.bindStore.equals("-1")) {
						String msgInfo = jsonObject.getString("msg");
						fragment.storeNameText.setText(msgInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("返回对象为空对象");
			}
			break;
		case 2:// 查询门店信息
			JSONObject storeJSONObject = (JSONObject) msg.obj;
			if (storeJSONObject != null) {
				try {
					int code = storeJSONObject.getInt("code");
					if (code == 200) {
						// Uses the first store in result; an empty array throws JSONException,
						// which is caught and printed.
						JSONObject resultObject = storeJSONObject.getJSONArray(
								"result").getJSONObject(0);
						// Only an unbound user's store is replaced, and storeIdText later becomes
						// bc_id; optString gives an empty string for a missing key.
						if (fragment.bindStore.equals("-1")) {
							fragment.storeNameText.setText(resultObject
									.optString("store_name"));
							fragment.storeIdText.setText(resultObject
									.optString("store_id"));
						}
						System.out.println("store_name="
								+ resultObject.optString("store_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			JSONObject jsonObj = (JSONObject) msg.obj;
			if (jsonObj != null) {
				try {
					int code = jsonObj.getInt("code");
					if (code == 200) {
						// Both values are read up front but used only on the bound path; the
						// unbound path rereads them in ConfirmBindDialogListener after the dialog.
						String bcId = fragment.storeIdText.getText().toString();
						String priceArea = fragment.amountInput.getText()
								.toString();
						System.out.println("bc_id=" + bcId);
						if (fragment.bindStore.equals("-1")) {
							String storeName = fragment.storeNameText.getText()
									.toString();
							fragment.showBindConfirmDialog(storeName);
						} else {
							fragment.fragmentManager = fragment
									.getFragmentManager();
							fragment.fragmentTransaction = fragment.fragmentManager
									.beginTransaction();
							FinancialFragment financialFragment = new FinancialFragment();
							Bundle bundle = new Bundle();
							bundle.putString("Return", "Recharge_VipFragment");
							bundle.putString("car_pur", "Recharge_VipFragment");
							bundle.putString("type", "在线充值");
							bundle.putString("decide", "2");
							bundle.putString("BD", fragment.bindButtonText);
							bundle.putString("price_area", priceArea);
							bundle.putString("bc_id", bcId);
							financialFragment.setArguments(bundle);
							fragment.fragmentTransaction.replace(
									R.id.recharge_vip_fra, financialFragment);
							fragment.fragmentTransaction
									.addToBackStack("Recharge_VipFragment");
							fragment.fragmentTransaction.commit();
						}
					} else if (jsonObj.getInt("code") == 202) {
						fragment.fragmentManager = fragment
								.getFragmentManager();
						fragment.fragmentTransaction = fragment.fragmentManager
								.beginTransaction();
						PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
						Bundle bundle1 = new Bundle();
						bundle1.putString("Tiao", "Recharge_VipFragment");
						payPasswordFragment.setArguments(bundle1);
						fragment.fragmentTransaction.replace(R.id.recharge_vip_fra,
								payPasswordFragment);
						fragment.fragmentTransaction
								.addToBackStack("Recharge_VipFragment");
						fragment.fragmentTransaction.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}

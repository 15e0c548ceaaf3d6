/*
 * Handles three kinds of reply posted back to CarWashDetailFragment, each first dismissing its
 * loading dialog. Message 1 toasts and opens CanCanFragment on code 202, and on code 200 reads
 * package and ticket fields from result to open CarWashPurchaseFragment when package is 0 or
 * CarWashSingleFragment otherwise. Message 2 parses a caption and opens or closes the owner's
 * popup. Message 3 repeats the code-200 navigation after deriving stId from a list item, and
 * toasts msg for other codes. Each screen change replaces the container chosen by returnFlag and
 * is pushed on the back stack as car_detailed.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the no-argument Handler constructor, so messages are handled on the looper of the thread
 * that builds it, and the owner's fields are written here from that thread.
 */
class OrderResultHandler extends Handler {
	final CarWashDetailFragment owner;

	OrderResultHandler(CarWashDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Dismissing first closes the loading dialog on every outcome, including null replies and
		// parse errors.
		case 1: {
			JSONObject response2 = (JSONObject) msg.obj;
			owner.dismissLoadingDialog();
			if (response2 != null) {
				if (response2 != null) {
					try {
						// Code 202 shows the server's msg and opens CanCanFragment; nothing
						// returns afterwards, so the result fields below are still read and a
						// reply without them ends in the catch.
						if (response2.getInt("code") == 202) {
							Toast.makeText(owner.activity,
									response2.getString("msg"),
									Toast.LENGTH_SHORT).show();

							// getFragmentManager is null once the fragment is detached, so the
							// screen change is skipped rather than crashing; the same guard
							// precedes every transaction here.
							owner.fragmentManager = owner.getFragmentManager();
							if (owner.fragmentManager != null) {
								owner.transaction = owner.fragmentManager
										.beginTransaction();
								CanCanFragment can = new CanCanFragment();
								// CanCanFragment receives only returnFlag, under Return.
								Bundle bundle = new Bundle();
								bundle.putString("Return",
										owner.returnFlag);
								can.setArguments(bundle);
								// Maps returnFlag to the container to replace: index_, promotions,
								// nearby_frame and My_Center each have a frame, and any other
								// value falls back to index_frag; a null returnFlag throws here,
								// outside the JSON catch.
								if (owner.returnFlag
										.equals("index_")) {
									owner.transaction
											.replace(R.id.index_frag,
													can);
								} else if (owner.returnFlag
										.equals("promotions")) {
									owner.transaction
											.replace(R.id.promotions_frame,
													can);
								} else if (owner.returnFlag
										.equals("nearby_frame")) {
									owner.transaction
											.replace(R.id.nearby_frame,
													can);
								} else if (owner.returnFlag
										.equals("My_Center")) {
									owner.transaction
											.replace(R.id.my_center_frame,
													can);
								} else {
									owner.transaction
											.replace(R.id.index_frag,
													can);
								}

								// Named car_detailed so Back undoes the replacement;
								// commitAllowingStateLoss lets the change go through even after
								// the activity has saved its state, in which case it can be lost
								// on restore.
								owner.transaction
										.addToBackStack("car_detailed");
								owner.transaction.commitAllowingStateLoss();
							}

						}

						// These reads run for every code, not just 200; a missing key throws
						// JSONException, which skips all navigation below and only prints the
						// trace.
						JSONObject result = response2
								.getJSONObject("result");
						String packages = result.getString("package");

						String ticket_count = result
								.getString("ticket_count");
						String ticket_id = result
								.getString("ticket_id");
						// The reply's st_id travels as st_id_san, separate from the owner's stId
						// that is sent as st_id.
						final String st_id_san = result
								.getString("st_id");
						String use_number = result
								.getString("use_number");

						// Written to the owner before the code check, so storeInfo changes even
						// when no screen opens.
						owner.storeInfo = result
								.getString("type_name");
						if (response2.getInt("code") == 200) {
							// 判断有没有优惠券，0没有，1有
							String TaoPD;
							// Only the exact string 0 gives TaoPD 2; any other count, such as 1 or
							// 4, gives 3.
							if(ticket_count.equals("0")){
								TaoPD = "2";
							}else{
								TaoPD = "3";
							}
							// package 0 leads to the purchase screen and any other value to the
							// single-service screen; both receive the same arguments except car.
							if (packages.equals("0")) {
								owner.fragmentManager = owner
										.getFragmentManager();
								if (owner.fragmentManager != null) {
									CarWashPurchaseFragment purchase = new CarWashPurchaseFragment();
									Bundle bundle2 = new Bundle();
									// Arguments mix detail fields the owner captured earlier with
									// values read from this reply; log_id comes from the static
									// CarWashDetailFragment.position rather than an instance
									// field.
									bundle2.putString("name_xx",
											owner.storeName);
									bundle2.putString("diz",
											owner.storeAddress);
									bundle2.putString(
											"level_name",
											owner.levelName);
									bundle2.putString("Return",
											owner.returnFlag);
									bundle2.putString("decide",
											owner.decide);
									bundle2.putString("name",
											owner.shopName);
									// car is a fixed marker set only on the purchase path.
									bundle2.putString("car",
											"car");
									bundle2.putString("price",
											owner.price);
									bundle2.putString("price1",
											owner.originalPrice);
									bundle2.putString("log_id",
											CarWashDetailFragment.position);
									bundle2.putString(
											"st_id_san",
											st_id_san);
									bundle2.putString(
											"TaoPD", TaoPD);
									bundle2.putString(
											"daiyu",
											owner.treatment);
									bundle2.putString(
											"friend_number",
											owner.friendNumber);
									bundle2.putString(
											"Dia_PD",
											owner.dialogFlag);
									bundle2.putString(
											"use_number",
											use_number);
									bundle2.putString(
											"car_type",
											owner.carType);
									bundle2.putString(
											"ticket_count",
											ticket_count);
									bundle2.putString(
											"ticket_id",
											ticket_id);
									bundle2.putString(
											"car_wash_id",
											owner.serviceWashId);
									bundle2.putString(
											"type_name",
											owner.storeInfo);
									// In message 1 stId is sent as the owner last held it; only
									// message 3 recomputes it before navigating.
									bundle2.putString(
											"st_id",
											owner.stId);
									purchase.setArguments(bundle2);
									owner.transaction = owner.fragmentManager
											.beginTransaction();
									if (owner.returnFlag
											.equals("index_")) {
										owner.transaction
												.replace(R.id.index_frag,
														purchase);
									} else if (owner.returnFlag
											.equals("promotions")) {
										owner.transaction
												.replace(R.id.promotions_frame,
														purchase);
									} else if (owner.returnFlag
											.equals("nearby_frame")) {
										owner.transaction
												.replace(R.id.nearby_frame,
														purchase);
									} else if (owner.returnFlag
											.equals("My_Center")) {
										owner.transaction
												.replace(R.id.my_center_frame,
														purchase);
									} else {
										owner.transaction
												.replace(R.id.index_frag,
														purchase);
									}

									owner.transaction
											.addToBackStack("car_detailed");
									owner.transaction
											.commitAllowingStateLoss();
								}

							} else {
								owner.fragmentManager = owner
										.getFragmentManager();
								if (owner.fragmentManager != null) {
									owner.transaction = owner.fragmentManager
											.beginTransaction();
									// Same arguments as the purchase screen minus car, added in a
									// different key order that has no effect.
									CarWashSingleFragment single = new CarWashSingleFragment();
									Bundle bundle1 = new Bundle();
									bundle1.putString("name_xx",
											owner.storeName);
									bundle1.putString("decide",
											owner.decide);
									bundle1.putString("Return",
											owner.returnFlag);
									bundle1.putString("name",
											owner.shopName);
									bundle1.putString("diz",
											owner.storeAddress);
									bundle1.putString("TaoPD",
											TaoPD);
									bundle1.putString(
											"level_name",
											owner.levelName);
									bundle1.putString("price",
											owner.price);
									bundle1.putString(
											"price1",
											owner.originalPrice);
									bundle1.putString("log_id",
											CarWashDetailFragment.position);
									bundle1.putString(
											"daiyu",
											owner.treatment);
									bundle1.putString(
											"friend_number",
											owner.friendNumber);
									bundle1.putString(
											"Dia_PD",
											owner.dialogFlag);
									bundle1.putString(
											"st_id_san",
											st_id_san);
									bundle1.putString(
											"use_number",
											use_number);
									bundle1.putString(
											"car_type",
											owner.carType);
									bundle1.putString(
											"st_id",
											owner.stId);
									bundle1.putString(
											"ticket_count",
											ticket_count);
									bundle1.putString(
											"car_wash_id",
											owner.serviceWashId);
									bundle1.putString(
											"type_name",
											owner.storeInfo);
									bundle1.putString(
											"ticket_id",
											ticket_id);
									single
											.setArguments(bundle1);
									if (owner.returnFlag
											.equals("index_")) {
										owner.transaction
												.replace(R.id.index_frag,
														single);
									} else if (owner.returnFlag
											.equals("promotions")) {
										owner.transaction
												.replace(R.id.promotions_frame,
														single);
									} else if (owner.returnFlag
											.equals("nearby_frame")) {
										owner.transaction
												.replace(R.id.nearby_frame,
														single);
									} else if (owner.returnFlag
											.equals("My_Center")) {
										owner.transaction
												.replace(R.id.my_center_frame,
														single);
									} else {
										owner.transaction
												.replace(R.id.index_frag,
														single);
									}
									owner.transaction
											.addToBackStack("car_detailed");
									owner.transaction
											.commitAllowingStateLoss();
								}
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				System.out.println("返回对象null");
			}
		}
			break;
		// Message 2: any reply, null included, dismisses the dialog; the popup work runs only
		// while the fragment is still attached, so a reply arriving after it has left shows
		// nothing.
		case 2: {
			JSONObject response = (JSONObject) msg.obj;
			owner.dismissLoadingDialog();
			if (response != null) {
				if (response != null && owner.getActivity() != null) {
					try {
						String res = response.toString();
						// parseCaption may throw JSONException, which skips showCaptionPopup and
						// the toggle below.
						owner.parseCaption(res);
						owner.showCaptionPopup();
						// 如果显示直接取消
						if (owner.popupWindow.isShowing()) {
							owner.popupWindow.dismiss();
						} else {
							owner.showPopup();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				System.out.println("返回对象为null");
			}

		}
			break;
		// Message 3: same code-200 navigation as message 1, but stId is first derived from a list
		// item and other codes toast the server's msg; a null reply only dismisses the dialog, and
		// there is no 202 branch.
		case 3:
			JSONObject responser = (JSONObject) msg.obj;
			owner.dismissLoadingDialog();
			if (responser != null) {
				try {
					if (responser.getInt("code") == 200) {
						// All five result fields are read before anything else; a missing one
						// throws and skips the item lookup and the navigation.
						JSONObject result = responser
								.getJSONObject("result");
						String packages1 = result.getString("package");

						String ticket_count = result
								.getString("ticket_count");
						String ticket_id = result
								.getString("ticket_id");
						String use_number = result
								.getString("use_number");
						String st_id_san = result.getString("st_id");

						owner.storeInfo = result
								.getString("type_name");

						// owner.pageIndex must be a valid position for adapterView's adapter and
						// the item's getLastName2 must be non-null, otherwise a runtime exception
						// escapes the JSON catch.
						final DataRecord record = (DataRecord) owner.adapterView
								.getAdapter().getItem(owner.pageIndex);
						String words = record.getLastName2();
						
						// Three specific service names map stId to 2, 3 and 4; any other name,
						// including one with extra spaces, maps to 1.
						if (words.equals("座垫清洗")) {
							owner.stId = "2";
						} else if (words.equals("消毒")) {
							owner.stId = "3";
						} else if (words.equals("打蜡")) {
							owner.stId = "4";
						} else {
							owner.stId = "1";
						}
						// 判断有没有优惠券，0没有，1有
						String TaoPD;
						if(ticket_count.equals("0")){
							TaoPD = "2";
						}else{
							TaoPD = "3";
						}
						// Same split as message 1: package 0 goes to the purchase screen, anything
						// else to the single-service screen.
						if (packages1.equals("0")) {
							owner.fragmentManager = owner
									.getFragmentManager();
							if (owner.fragmentManager != null) {
								CarWashPurchaseFragment purchase = new CarWashPurchaseFragment();
								Bundle bundle2 = new Bundle();
								// Same 22 keys as message 1's purchase bundle, in a different
								// order; st_id now holds the value just derived from the list
								// item.
								bundle2.putString("name_xx",
										owner.storeName);
								bundle2.putString("diz",
										owner.storeAddress);
								bundle2.putString("level_name",
										owner.levelName);
								bundle2.putString("daiyu",
										owner.treatment);
								bundle2.putString(
										"friend_number",
										owner.friendNumber);
								bundle2.putString("Dia_PD",
										owner.dialogFlag);

								bundle2.putString("Return",
										owner.returnFlag);
								bundle2.putString("decide",
										owner.decide);
								bundle2.putString("name",
										owner.shopName);
								bundle2.putString("car", "car");
								bundle2.putString("price",
										owner.price);
								bundle2.putString("price1",
										owner.originalPrice);
								bundle2.putString("log_id",
										CarWashDetailFragment.position);
								bundle2.putString("st_id_san",
										st_id_san);
								bundle2.putString("TaoPD",
										TaoPD);
								bundle2.putString("use_number",
										use_number);
								bundle2.putString("car_type",
										owner.carType);
								bundle2.putString(
										"ticket_count",
										ticket_count);
								bundle2.putString("ticket_id",
										ticket_id);
								bundle2.putString(
										"car_wash_id",
										owner.serviceWashId);
								bundle2.putString("type_name",
										owner.storeInfo);
								bundle2.putString("st_id",
										owner.stId);

								purchase.setArguments(bundle2);
								owner.transaction = owner.fragmentManager
										.beginTransaction();
								// Container choice and back-stack name match message 1, so Back
								// behaves the same whichever message opened the screen.
								if (owner.returnFlag
										.equals("index_")) {
									owner.transaction
											.replace(R.id.index_frag,
													purchase);
								} else if (owner.returnFlag
										.equals("promotions")) {
									owner.transaction
											.replace(R.id.promotions_frame,
													purchase);
								} else if (owner.returnFlag
										.equals("nearby_frame")) {
									owner.transaction
											.replace(R.id.nearby_frame,
													purchase);
								} else if (owner.returnFlag
										.equals("My_Center")) {
									owner.transaction
											.replace(R.id.my_center_frame,
													purchase);
								} else {
									owner.transaction
											.replace(R.id.index_frag,
													purchase);
								}

								owner.transaction
										.addToBackStack("car_detailed");
								owner.transaction.commitAllowingStateLoss();

							}
						} else {
							owner.fragmentManager = owner
									.getFragmentManager();
							if (owner.fragmentManager != null) {
								// The single-service screen again gets every key except car.
								owner.transaction = owner.fragmentManager
										.beginTransaction();
								CarWashSingleFragment single = new CarWashSingleFragment();
								Bundle bundle1 = new Bundle();
								bundle1.putString("name_xx",
										owner.storeName);
								bundle1.putString("decide",
										owner.decide);
								bundle1.putString("Return",
										owner.returnFlag);
								bundle1.putString("name",
										owner.shopName);
								bundle1.putString("diz",
										owner.storeAddress);

								bundle1.putString("TaoPD",
										TaoPD);
								bundle1.putString("daiyu",
										owner.treatment);
								bundle1.putString(
										"friend_number",
										owner.friendNumber);
								bundle1.putString("Dia_PD",
										owner.dialogFlag);
								bundle1.putString("level_name",
										owner.levelName);
								bundle1.putString("price",
										owner.price);
								bundle1.putString("price1",
										owner.originalPrice);
								bundle1.putString("log_id",
										CarWashDetailFragment.position);
								bundle1.putString("st_id_san",
										st_id_san);
								bundle1.putString("use_number",
										use_number);
								bundle1.putString("car_type",
										owner.carType);
								bundle1.putString("st_id",
										owner.stId);
								bundle1.putString(
										"ticket_count",
										ticket_count);
								bundle1.putString(
										"car_wash_id",
										owner.serviceWashId);
								bundle1.putString("type_name",
										owner.storeInfo);
								bundle1.putString("ticket_id",
										ticket_id);
								single.setArguments(bundle1);
								if (owner.returnFlag
										.equals("index_")) {
									owner.transaction
											.replace(R.id.index_frag,
													single);
								} else if (owner.returnFlag
										.equals("promotions")) {
									owner.transaction
											.replace(R.id.promotions_frame,
													single);
								} else if (owner.returnFlag
										.equals("nearby_frame")) {
									owner.transaction
											.replace(R.id.nearby_frame,
													single);
								} else if (owner.returnFlag
										.equals("My_Center")) {
									owner.transaction
											.replace(R.id.my_center_frame,
													single);
								} else {
									owner.transaction
											.replace(R.id.index_frag,
													single);
								}
								owner.transaction
										.addToBackStack("car_detailed");
								owner.transaction
										.commitAllowingStateLoss();
							}
						}
					} else {
						// Any non-200 code shows the server's msg and opens nothing; a reply
						// without msg throws and only prints the trace.
						Toast.makeText(owner.activity,
								responser.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// Parse errors are only printed; the dialog is already gone and no screen
					// changes.
					e.printStackTrace();
				}
			}
			break;
		}
	}
}

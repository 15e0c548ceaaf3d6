/*
 * Turns the two background replies of CarDetailFragment into screen changes, reading and writing
 * the fragment's fields directly, on the thread that built it. Message what 1 carries the service
 * list reply: the loading dialog is closed and the list is rebuilt through parseServices. Message
 * what 2 carries the ticket check for the tapped service. On code 200 it derives an st id and a
 * ticket flag, then pushes either a purchase or a single-wash fragment carrying the selection, the
 * fragment's arguments and the reply's fields. Other codes show the reply's "msg" as a toast.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Adapter;
import android.widget.Toast;

import com.eldeno.adapter.CarDatAdapter;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarDetailHandler extends Handler {
    final CarDetailFragment owner;

    CarDetailHandler(CarDetailFragment carDetailFragment) {
        this.owner = carDetailFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ticket flag passed on as "TaoPD"; distinct from the fragment's decide field, which is
        // passed on as "decide".
        String decide;
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                JSONObject jsonObject = (JSONObject) msg.obj;
                // The dialog is closed before the null check so it closes even when the reply is
                // null.
                this.owner.dismissLoadingDialog();
                if (jsonObject != null) {
                    try {
                        // The reply is turned back into text so parseServices can parse it again;
                        // on a JSONException neither the list field nor the adapter is changed.
                        this.owner.services = this.owner.parseServices(jsonObject.toString());
                        this.owner.listView.setAdapter(new CarDatAdapter(this.owner.getActivity(), this.owner.services));
                        // Returning here keeps case 1 from running into case 2.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    System.out.println("对象null");
                    return;
                }
            case 2:
                JSONObject response = (JSONObject) msg.obj;
                // Closes the dialog shown in onCreateView; the ticket check itself does not show a
                // new one.
                this.owner.dismissLoadingDialog();
                if (response != null) {
                    try {
                        if (response.getInt("code") == 200) {
                            // Every key read here must be present, since getString throws
                            // JSONException, which is only printed, and then no screen is opened.
                            JSONObject object = response.getJSONObject("result");
                            String bookingBy = object.getString("package");
                            String ticket_count2 = object.getString("ticket_count"); // 判断有没有票
                            String ticket_id2 = object.getString("ticket_id"); // 票ID
                            String use_number2 = object.getString("use_number");
                            String type_name2 = object.getString("type_name");
                            String st_id = object.getString("st_id");
                            // adapterView and selectedPosition are set by ServiceItemClickListener
                            // before it starts the ticket check, so this reads the item that was
                            // tapped.
                            Adapter adapter = this.owner.adapterView.getAdapter();
                            DataRecord model = (DataRecord) adapter.getItem(this.owner.selectedPosition); // 获得对象
                            String record = model.getLastName2(); // 对象名称
                            // Maps the item's st_name to an st id: the three listed names give
                            // "2", "3" and "4", any other name gives "1"; for example "打蜡" yields
                            // "4".
                            if (record.equals("座垫清洗")) {
                                this.owner.stId = "2";
                            } else if (record.equals("消毒")) {
                                this.owner.stId = "3";
                            } else if (record.equals("打蜡")) {
                                this.owner.stId = "4";
                            } else {
                                this.owner.stId = "1";
                            }
                            // A ticket_count of "0" gives "2"; any other value, such as "1" or
                            // "5", gives "3".
                            if (ticket_count2.equals("0")) { // 判断有没有票
                                decide = "2";
                            } else {
                                decide = "3";
                            }
                            // A "package" value of "0" opens CarWashPurchaseFragment; any other
                            // value falls through to CarWashSingleFragment below.
                            if (bookingBy.equals("0")) {
                                this.owner.fragmentManager = this.owner.getFragmentManager();
                                // getFragmentManager is null once the fragment is detached, and
                                // then the reply is dropped.
                                if (this.owner.fragmentManager != null) {
                                    CarWashPurchaseFragment purchaseFragment = new CarWashPurchaseFragment();
                                    Bundle arguments = new Bundle();
                                    arguments.putString("name_xx", this.owner.serviceName);
                                    arguments.putString("Return", this.owner.returnTarget);
                                    arguments.putString("decide", this.owner.decide);
                                    arguments.putString("name", model.getLastName2());
                                    // Only the purchase screen gets this fixed "car" entry; the
                                    // single-wash bundle does not carry it.
                                    arguments.putString("car", "car");
                                    // The prices come from thumbnailUrl and imageUrl because
                                    // parseServices stored service_price_z and service_price
                                    // there.
                                    arguments.putString("price", model.getThumbnailUrl());
                                    arguments.putString("price1", model.getImageUrl());
                                    arguments.putString("log_id", this.owner.logId);
                                    arguments.putString("st_id_san", st_id);
                                    arguments.putString("daiyu", this.owner.daiyu);
                                    arguments.putString("friend_number", this.owner.friendNumber);
                                    arguments.putString("Dia_PD", this.owner.diaPd);
                                    arguments.putString("TaoPD", decide);
                                    arguments.putString("use_number", use_number2);
                                    arguments.putString("car_type", this.owner.carType);
                                    arguments.putString("ticket_count", ticket_count2);
                                    arguments.putString("ticket_id", ticket_id2);
                                    arguments.putString("car_wash_id", this.owner.carWashId);
                                    arguments.putString("type_name", type_name2);
                                    arguments.putString("st_id", this.owner.stId);
                                    purchaseFragment.setArguments(arguments);
                                    this.owner.transaction = this.owner.fragmentManager.beginTransaction();
                                    // Chooses the container from the tab the flow started in:
                                    // "index_", "promotions", "nearby_frame" and "My_Center" each
                                    // have their own frame, and any other value uses index_frag.
                                    if (this.owner.returnTarget.equals("index_")) {
                                        this.owner.transaction.replace(R.id.index_frag, purchaseFragment);

                                    } else if (this.owner.returnTarget.equals("promotions")) {
                                        this.owner.transaction.replace(R.id.promotions_frame, purchaseFragment);
                                    } else if (this.owner.returnTarget.equals("nearby_frame")) {
                                        this.owner.transaction.replace(R.id.nearby_frame, purchaseFragment);
                                    } else if (this.owner.returnTarget.equals("My_Center")) {
                                        this.owner.transaction.replace(R.id.my_center_frame, purchaseFragment);
                                    } else {
                                        this.owner.transaction.replace(R.id.index_frag, purchaseFragment);
                                    }
                                    // Adding to the back stack lets back remove the new screen and
                                    // show this list again.
                                    this.owner.transaction.addToBackStack("car_detailed");
                                    // Allowing state loss lets the commit go through even if the
                                    // activity has already saved its state, as the reply can
                                    // arrive at any time; such a transaction may then be lost on
                                    // restore.
                                    this.owner.transaction.commitAllowingStateLoss();
                                    return;
                                }
                                return;
                            }
                            // Same steps as the purchase branch, with the same container choice,
                            // back stack name and commit, but without the "car" entry.
                            this.owner.fragmentManager = this.owner.getFragmentManager();
                            if (this.owner.fragmentManager != null) {
                                this.owner.transaction = this.owner.fragmentManager
                                        .beginTransaction();
                                CarWashSingleFragment washSingleFragment = new CarWashSingleFragment();
                                Bundle arguments = new Bundle();
                                arguments.putString("name_xx", this.owner.serviceName);
                                arguments.putString("decide", this.owner.decide);
                                arguments.putString("Return", this.owner.returnTarget);
                                arguments.putString("name", model.getLastName2());
                                arguments.putString("TaoPD", decide);
                                arguments.putString("daiyu", this.owner.daiyu);
                                arguments
                                        .putString("friend_number", this.owner.friendNumber);
                                arguments.putString("Dia_PD", this.owner.diaPd);
                                arguments.putString("price", model.getThumbnailUrl());
                                arguments.putString("price1", model.getImageUrl());
                                arguments.putString("log_id", this.owner.logId);
                                arguments.putString("st_id_san", st_id);
                                arguments.putString("use_number", use_number2);
                                arguments.putString("car_type", this.owner.carType);
                                arguments.putString("st_id", this.owner.stId);
                                arguments.putString("ticket_count", ticket_count2);
                                arguments.putString("car_wash_id", this.owner.carWashId);
                                arguments.putString("type_name", type_name2);
                                arguments.putString("ticket_id", ticket_id2);
                                washSingleFragment.setArguments(arguments);
                                if (this.owner.returnTarget.equals("index_")) {
                                    this.owner.transaction.replace(R.id.index_frag, washSingleFragment);

                                } else if (this.owner.returnTarget.equals("promotions")) {
                                    this.owner.transaction.replace(R.id.promotions_frame, washSingleFragment);
                                } else if (this.owner.returnTarget.equals("nearby_frame")) {
                                    this.owner.transaction.replace(R.id.nearby_frame, washSingleFragment);
                                } else if (this.owner.returnTarget.equals("My_Center")) {
                                    this.owner.transaction.replace(R.id.my_center_frame, washSingleFragment);
                                } else {
                                    this.owner.transaction.replace(R.id.index_frag, washSingleFragment);
                                }
                                this.owner.transaction.addToBackStack("car_detailed");
                                this.owner.transaction.commitAllowingStateLoss();
                            }
                        } else {
                            // A code other than 200 shows the server's message and opens nothing.
                            Toast.makeText(this.owner.appContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // A null reply is only printed to standard output and leaves the screen
                    // unchanged.
                    System.out.println("返回为null");
                }
            // Case 2 ends here too, so every path returns without further work.
            default:
                return;
        }
    }
}

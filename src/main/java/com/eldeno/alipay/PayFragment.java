/*
 * Places an order with the backend, hands it to the Alipay SDK for payment and routes every
 * outcome through one handler. onCreateView reads the order details from its arguments, installs
 * resultHandler, then starts one order request, chosen by decide, on a worker thread. A successful
 * order reply reaches pay(), whose own worker thread runs PayTask and posts a receipt or a failure
 * text back to the same handler. Anything the handler does not consume goes on to
 * PayResultHandler2.
 */
package com.eldeno.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.eldeno.api.CarWashApi;
import com.eldeno.the_car.R;

import org.json.JSONObject;

/**支付宝支付页:先向后台下单,再交给支付宝付款,付款结果交给 PayResultHandler2
 * */
public class PayFragment extends Fragment implements View.OnClickListener {
	String accountId, orderNo, bdCode, logId, stId, type;
	Handler resultHandler;
	Activity activity;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	String decide, diz, levelName, nameXx, returnTarget;
	String username, carWashId, priceA, daiyu, friendNumber, typeId, useNumber, priceArea, validDay, storeId, ticketId;
	TextView statusText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay, container, false);
		statusText = (TextView) view.findViewById(R.id.pay_status);
		view.findViewById(R.id.pay_back).setOnClickListener(this);
		activity = getActivity();
		Bundle bundle = getArguments();
		username = bundle.getString("username");
		typeId = bundle.getString("type_id");
		useNumber = bundle.getString("use_number");
		priceArea = bundle.getString("price_area");
		validDay = bundle.getString("valid_day");
		decide = bundle.getString("decide");
		logId = bundle.getString("log_id");
		carWashId = bundle.getString("car_wash_id");
		type = bundle.getString("type");
		priceA = bundle.getString("price_a");
		bdCode = bundle.getString("BD");
		stId = bundle.getString("st_id");
		returnTarget = bundle.getString("Return");
		daiyu = bundle.getString("daiyu");
		friendNumber = bundle.getString("friend_number");
		ticketId = bundle.getString("ticket_id");
		storeId = "2".equals(decide) ? bundle.getString("bc_id") : logId;
		resultHandler = new PayResultHandler2(this) {
			@Override
			public void handleMessage(Message msg) {
				// Only arg1 0 can start payment. Messages posted from pay() carry arg1 1, so a
				// receipt never triggers a second payment. A reply without code 200 falls through
				// to PayResultHandler2.
				if (msg.arg1 == 0 && msg.obj != null && ((JSONObject) msg.obj).optInt("code") == 200) {
					pay((JSONObject) msg.obj);
				} else if (msg.obj instanceof String) {
					statusText.setText((String) msg.obj);
					Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
				} else {
					super.handleMessage(msg);
				}
			}
		};
		statusText.setText("正在下单...");
		// decide is tested before Dia_PD, so a Dia_PD of "2" selects the extra-parameter request
		// only when decide is none of 5, 2, 4 or 7.
		if ("5".equals(decide)) {
			new CarBindThread(this).start();
		} else if ("2".equals(decide)) {
			new Thread() {
				@Override
				public void run() {
					resultHandler.obtainMessage(1, new CarWashApi().buyRechargeableCardAtStore(username, priceArea, storeId)).sendToTarget();
				}
			}.start();
		} else if ("4".equals(decide) || "7".equals(decide)) {
			new Thread() {
				@Override
				public void run() {
					resultHandler.obtainMessage(1, new CarWashApi().buyAct2Ticket(username, carWashId, logId, ticketId, "4".equals(decide) ? "9.9" : "3.3", "4".equals(decide) ? "xc" : "xd")).sendToTarget();
				}
			}.start();
		} else if ("2".equals(bundle.getString("Dia_PD"))) {
			new PayRequestWithExtraThread(this).start();
		} else {
			new PayRequestThread(this).start();
		}
		return view;
	}

	/**把后台已下的订单交给支付宝;9000 为已付款,按订单类型取回执(return_url)交给 PayResultHandler2(1 套餐,2 服务券,3 充值,4 活动券)*/
	void pay(JSONObject order) {
		statusText.setText("正在支付...");
		final JSONObject o = order.optJSONObject("result");
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user leaves the payment screen, so it runs here on
				// a worker thread rather than on the main thread.
				String result = new PayTask(activity).pay("out_trade_no=\"" + o.optString("my_no") + "\"&subject=\"" + o.optString("subject")
						+ "\"&total_fee=\"" + o.optString("price") + "\"&notify_url=\"" + o.optString("notify_url") + "\"");
				// Takes the text between the first '{' and the first '}'; for a result starting
				// resultStatus={6001}; the status is 6001.
				String status = result.substring(result.indexOf('{') + 1, result.indexOf('}'));
				if ("9000".equals(status)) {
					// decide 5 gives 1, 2 gives 3, 4 or 7 give 4, and anything else gives 2; each
					// value selects one of the four receipt calls below.
					int what = "5".equals(decide) ? 1 : "2".equals(decide) ? 3 : "4".equals(decide) || "7".equals(decide) ? 4 : 2;
					CarWashApi api = new CarWashApi();
					String myNo = o.optString("my_no");
					resultHandler.obtainMessage(what, 1, 0, what == 1 ? api.getReturnUrl(myNo) : what == 2 ? api.getBuyTicketReturnUrl(myNo)
							: what == 3 ? api.getRechargeCardReturnUrl(myNo) : api.getAct2TicketReturnUrl(myNo)).sendToTarget();
				} else {
					// 6001 reads as cancelled and any other non-9000 status as failed; the String
					// object lands in the handler's text branch.
					resultHandler.obtainMessage(0, 1, 0, "6001".equals(status) ? "支付已取消" : "支付失败").sendToTarget();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		getFragmentManager().popBackStack();
	}
}

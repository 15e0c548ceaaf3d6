// Stand-in for the Alipay SDK's PayTask: answers unpaid (6001, cancelled) unless a test set the next one paid; a paid
// one sends the payment service's notice (out_trade_no, trade_status) to the order string's notify_url first.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayTask {
	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/** Test hook: whether the next pay() reports the order paid (9000). */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	/**
	 * No Alipay screen shows; the real pay() blocks until the user finishes.
	 */
	public String pay(String orderInfo) {
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			try {
				HttpURLConnection notify = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
				notify.setDoOutput(true);
				notify.getOutputStream().write(("out_trade_no=" + field(orderInfo, "out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
				notify.getInputStream().close();
			} catch (IOException e) {
				return "resultStatus={6002};memo={网络连接出错};result={}";
			}
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	/** A key="value" field of the order string. */
	private static String field(String orderInfo, String key) {
		String from = key + "=\"";
		int i = orderInfo.indexOf(from) + from.length();
		return orderInfo.substring(i, orderInfo.indexOf('"', i));
	}
}

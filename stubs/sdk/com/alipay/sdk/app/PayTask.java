// Stand-in for the Alipay SDK's PayTask: answers unpaid (6001, cancelled) unless a test set the next one paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/** Test hook: whether the next pay() reports the order paid (9000). */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public String pay(String orderInfo) {
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}

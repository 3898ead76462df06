package com.ralrenix.yxekt.utils;

import android.app.Activity;
import android.os.Handler;

import com.ralrenix.yxekt.beans.PayBean;

/**
 * Stand-in for the payment service, which can't be had: it answers unpaid (no message, the order
 * stays unpaid) unless a test has called setPaid(true); then a payment succeeds and 630 is sent to
 * the handler.
 */
public class PayUtil {
	private static boolean paid = false;
	private Handler handler;

	public PayUtil(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** For tests only: make the stand-in answer paid (true) or unpaid (false, the default). */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void pay(PayBean payBean) {
		if (paid && payBean != null)
			handler.sendEmptyMessage(630);
	}
}

/*
 * Accepts exactly 11 digits that start with 1 followed by 3–9. A null phone gives false.
 */
package com.ralrenix.yxekt.utils;

/**
 * 大陆手机号校验:1开头,第二位3-9,共11位数字。
 */
public class PhoneUtil {

	public static boolean checkPhoneEnable(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}

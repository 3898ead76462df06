/*
 * Spells a string of decimal digits in Chinese capital numerals. returnResult peels off the low
 * eight digits for each 亿 level by recursion, toWan renders up to eight digits with 万 and inner 零,
 * and an all-zero input gives 零.
 */
package com.ralrenix.yxekt.utils;

/**
 * 整数金额转中文大写(不含"元"),如 "10050" 转为 "壹万零伍拾"。
 */
public class MoneyUtil {
	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] UNITS = { "", "拾", "佰", "仟" };

	public static String returnResult(String digits) {
		int n = digits.length();
		if (n > 8) {
			String low = toWan(digits.substring(n - 8));
			// A 零 follows 亿 when the low part is nonzero but starts with a zero. For "100000001",
			// the low part "00000001" gives 壹, so the result is 壹亿零壹.
			return returnResult(digits.substring(0, n - 8)) + "亿"
					+ (low.length() > 0 && digits.charAt(n - 8) == '0' ? "零" : "") + low;
		}
		String s = toWan(digits);
		return s.length() == 0 ? "零" : s;
	}

	/** 不超过8位的数字,全为0时返回空串 */
	private static String toWan(String digits) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false, wan = false;
		int n = digits.length();
		for (int i = 0; i < n; i++) {
			int c = digits.charAt(i) - '0';
			int p = n - 1 - i;
			if (c == 0) {
				zero = true;
			} else {
				if (zero && sb.length() > 0)
					sb.append('零');
				zero = false;
				if (p >= 4)
					wan = true;
				sb.append(DIGITS.charAt(c)).append(UNITS[p % 4]);
			}
			if (p == 4 && wan)
				sb.append('万');
		}
		return sb.toString();
	}
}

package com.ralrenix.yxekt.utils;

/**
 * 整数金额转中文大写(不含"元"),如 "10050" 转为 "壹万零伍拾"。
 */
public class MoneyUtil {
	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] UNITS = { "", "拾", "佰", "仟" };

	public static String returnResult(String digits) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false, section = false;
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
				section = true;
				sb.append(DIGITS.charAt(c)).append(UNITS[p % 4]);
			}
			if (p % 4 == 0 && p > 0) {
				if (section) {
					if (p / 4 % 2 == 1)
						sb.append('万');
					for (int k = 0; k < p / 8; k++)
						sb.append('亿');
				}
				section = false;
			}
		}
		return sb.length() == 0 ? "零" : sb.toString();
	}
}

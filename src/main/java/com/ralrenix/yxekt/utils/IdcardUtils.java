/*
 * Checks an ID number's format. Eighteen characters need a real, non-future birth date and a
 * matching weighted check character, while fifteen digits need only a valid date.
 */
package com.ralrenix.yxekt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号校验:18位(出生日期与校验码)或15位(出生日期)。
 */
public class IdcardUtils {
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	public static boolean validateCard(String idNo) {
		if (idNo == null)
			return false;
		if (idNo.matches("\\d{17}[0-9Xx]")) {
			if (!validDate(idNo.substring(6, 14)))
				return false;
			int sum = 0;
			for (int i = 0; i < 17; i++)
				sum += (idNo.charAt(i) - '0') * POWER[i];
			// The weighted sum mod 11 indexes CHECK; a sum of 200 gives 2 and so expects X, and
			// upper-casing lets a lower-case x pass.
			return Character.toUpperCase(idNo.charAt(17)) == CHECK.charAt(sum % 11);
		}
		// Fifteen-digit numbers carry a two-digit year, so 19 is prefixed before the eight-digit
		// date check.
		return idNo.matches("\\d{15}") && validDate("19" + idNo.substring(6, 12));
	}

	private static boolean validDate(String ymd) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Strict parsing rejects impossible values such as month 13 instead of rolling them
			// over.
			sdf.setLenient(false);
			Date d = sdf.parse(ymd);
			return !d.after(new Date());
		} catch (Exception e) {
			return false;
		}
	}
}

/*
 * Makes four-character captchas from one shared instance. Each createBitmap call picks a new
 * random code, stores it and draws it on a 160x60 white bitmap. getCode returns the code from the
 * latest call, or null before the first call. Drawing again replaces the stored code, so only the
 * newest image matches getCode.
 */
package com.ralrenix.yxekt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码(单例):每次 createBitmap 生成新的4位验证码并画成图片,getCode 返回最近一次的验证码。
 */
public class RandomCodeUtil {
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
	private static RandomCodeUtil instance = new RandomCodeUtil();
	private Random random = new Random();
	private String code;

	private RandomCodeUtil() {
	}

	public static RandomCodeUtil getInstance() {
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		code = sb.toString();
		Bitmap bmp = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 36 px apart starting at x=12, and each baseline is jittered between
			// 42 and 51.
			canvas.drawText(String.valueOf(code.charAt(i)), 12 + i * 36, 42 + random.nextInt(10), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(160), random.nextInt(60), random.nextInt(160), random.nextInt(60), paint);
		}
		return bmp;
	}

	public String getCode() {
		return code;
	}
}

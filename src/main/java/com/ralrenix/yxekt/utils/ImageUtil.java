/*
 * Decodes image files at a reduced size and writes bitmaps out as JPEG files. fileToSmall chains
 * getSmallBitmap into saveBitmap and rethrows an IOException as a RuntimeException. Both public
 * getters share decode, which first reads only the image bounds and then picks a power-of-two
 * sample size.
 */
package com.ralrenix.yxekt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具:按尺寸缩小解码、压缩保存为 JPEG 文件。
 */
public class ImageUtil {

	/** 将图片缩放压缩后写入 newPath(同步完成) */
	public static void fileToSmall(String oldPath, String newPath) {
		try {
			saveBitmap(getSmallBitmap(oldPath), newPath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void saveBitmap(Bitmap bmp, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality is 80 out of 100. The finally block closes the stream even if compress or
			// flush throws.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** 缩小到不超过 480x800 的预览图 */
	public static Bitmap getSmallBitmap(String path) {
		return decode(path, 480, 800);
	}

	/** 网格中显示的缩略图 */
	public static Bitmap getImageFromLocalToSmall(String path) {
		return decode(path, 200, 200);
	}

	private static Bitmap decode(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int size = 1;
		// The loop doubles the sample size while halving once more still leaves both sides at or
		// above the target. For 2000x3000 against 480x800, 1000x1500 passes, then 500x750 fails on
		// height, so size stays 2.
		while (opts.outWidth / (size * 2) >= w && opts.outHeight / (size * 2) >= h)
			size *= 2;
		opts.inSampleSize = size;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}

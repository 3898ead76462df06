/*
 * Asks the user about a new version and, on confirmation, downloads the file at the version's path
 * to Constant.APK_PATH on the shared thread pool. It then hands the file to the package installer
 * from the thread that built the object, through the Handler created with it. The constructor
 * records the prompt time and shows the dialog immediately.
 */
package com.ralrenix.yxekt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ralrenix.yxekt.beans.VersionBean;
import com.ralrenix.yxekt.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新:询问用户,确认后在后台下载新版 APK(getPath 为完整下载地址)到 Constant.APK_PATH 并交给系统安装。
 */
public class UpdateUtil {
	private Context ctx;
	private Handler handler = new Handler();

	public UpdateUtil(Context ctx, final VersionBean v) {
		this.ctx = ctx;
		// 记录提示时间,一周内不再检查
		SharePerfenceUtil.setVersionTime(ctx, System.currentTimeMillis());
		new AlertDialog.Builder(ctx).setTitle("发现新版本")
				.setMessage("发现新版本 " + v.getVersion() + "，是否现在更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(v.getPath());
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final String path) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final File file = new File(Constant.APK_PATH);
				try {
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					InputStream in = null;
					FileOutputStream out = null;
					try {
						in = conn.getInputStream();
						out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1)
							out.write(buf, 0, n);
						// Closing here lets a failure on close reach the outer catch. The finally
						// block then closes again and ignores any error.
						out.close();
						in.close();
					} finally {
						try { if (out != null) out.close(); } catch (Exception ignored) {}
						try { if (in != null) in.close(); } catch (Exception ignored) {}
						conn.disconnect();
					}
				} catch (Exception e) {
					// Any failure, such as a timeout, a bad URL or a write error, is only logged
					// and returns before the install step, so no intent is started.
					e.printStackTrace();
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// NEW_TASK lets the intent start even when ctx is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					}
				});
			}
		});
	}
}

/*
 * Keeps the activities that register themselves and finishes them together in exitSystem. onCreate
 * sets up the shared image loader once for the process, with an unlimited disk cache.
 */
package com.ralrenix.yxekt.application;

import android.app.Activity;
import android.app.Application;

import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用:记录打开的界面以便一起退出,启动时初始化图片加载器。
 */
public class StsApplication extends Application {
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The cache directory comes from Constant.IMG_CACHE_PATH, and the app's cache dir is the
		// reserve directory the cache falls back to.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(Constant.IMG_CACHE_PATH), getCacheDir()))
				.build());
	}

	public void register(Activity a) {
		activities.add(a);
	}

	public void unregister(Activity a) {
		activities.remove(a);
	}

	/** 关闭所有已打开的界面(不结束进程) */
	public void exitSystem(Activity a) {
		// Loops over a copy, so calls to unregister made while activities finish cannot change the
		// list being iterated.
		for (Activity act : new ArrayList<Activity>(activities))
			act.finish();
		// Leaves the list empty even for activities that never unregister.
		activities.clear();
	}
}

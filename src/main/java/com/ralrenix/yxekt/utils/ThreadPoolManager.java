/*
 * Runs tasks on one shared pool of five fixed threads. addTask returns at once, and tasks wait in
 * the pool's queue while all five threads are busy.
 */
package com.ralrenix.yxekt.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理(单例):任务在后台线程池中异步执行。
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance = new ThreadPoolManager();
	private ExecutorService pool = Executors.newFixedThreadPool(5);

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable r) {
		pool.execute(r);
	}
}

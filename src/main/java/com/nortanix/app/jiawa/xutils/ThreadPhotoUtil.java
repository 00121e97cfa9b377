/*
 * Runs background tasks on one shared pool of two fixed threads, so at most two run at once and
 * the rest wait in the pool's queue. Each task is submitted as it comes, and its future is handed
 * back to the caller.
 */
package com.nortanix.app.jiawa.xutils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPhotoUtil {
	// 单例线程池
	private static ExecutorService executorPhotoService = Executors
			.newFixedThreadPool(2);

	// 执行
	public static void execute(Runnable r) {
		if (r != null)
			executorPhotoService.execute(r);
	}

	// 执行并返回执行结果
	public static <T> Future<T> execute(Callable<T> r) {
		Future<T> f = null;
		if (r != null)
			f = executorPhotoService.submit(r);
		return f;
	}

	// 执行并返回执行结果
	public static <T> List<Future<T>> execute(List<Callable<T>> list) {
		List<Future<T>> futures = null;
		// A null or empty list gives null, not an empty list, so callers must check for null
		// before iterating.
		if (list != null && list.size() != 0) {
			futures = new ArrayList<Future<T>>();
			for (Callable<T> r : list) {
				Future<T> f = executorPhotoService.submit(r);
				futures.add(f);
			}
		}
		return futures;
	}
}

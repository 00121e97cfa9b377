/*
 * Runs background tasks on one shared fixed pool sized to the processor count plus two, for
 * example 6 threads on a 4-core device. Tasks beyond that wait in the queue until a thread is
 * free.
 */
package com.nortanix.app.jiawa.xutils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtil {
	// 单例线程池
	private static final int proc = Runtime.getRuntime().availableProcessors();
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(proc + 2);

	// 执行
	public static void execute(Runnable r) {
		if (r != null)
			executorService.execute(r);
	}

	// 执行并返回执行结果
	public static <T> Future<T> execute(Callable<T> r) {
		// A null task is never submitted and gives a null future, so callers must check for null
		// before calling get().
		Future<T> f = null;
		if (r != null)
			f = executorService.submit(r);
		return f;
	}

	// 执行并返回执行结果
	public static <T> List<Future<T>> execute(List<Callable<T>> list) {
		List<Future<T>> futures = null;
		// A null or empty list gives null rather than an empty list.
		if (list != null && list.size() != 0) {
			futures = new ArrayList<Future<T>>();
			for (Callable<T> r : list) {
				Future<T> f = executorService.submit(r);
				futures.add(f);
			}
		}
		return futures;
	}
}

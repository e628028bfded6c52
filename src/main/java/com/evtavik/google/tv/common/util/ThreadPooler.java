/*
 * Hands every task to one static cached pool, which reuses idle threads and starts a new one when
 * all are busy.
 */
package com.evtavik.google.tv.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background tasks on one shared pool of threads.
 */
public class ThreadPooler {

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		sExecutor.execute(task);
	}
}

/*
 * Runs tasks in the background on one shared executor; with no core threads and an unbounded
 * queue, queued tasks effectively run one at a time.
 */
package com.lorvono.xdzl.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            0, 5, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>());

    public static void runInThread(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }
}

/*
 * Runs a Task on a new thread and hands its result to a Callback on the thread that called doTask,
 * through a Handler bound to that thread's Looper.
 */
package com.lorvono.xdzl.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 异步任务执行工具
 */
public class AsyncTaskUtils {
    public interface Callback {
        void execute(Object result);
    }

    public interface Task<T> {
        T execute();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so doTask must be called from
     * a Looper thread; the callback runs there.
     */
    public static void doTask(Task task, Callback callback) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.execute(msg.obj);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtaining the message with the handler sets its target, so sendToTarget delivers
                // the result in obj; if execute throws, no message is sent and the callback never
                // runs.
                Message msg = Message.obtain(handler);
                msg.obj = task.execute();
                msg.sendToTarget();
            }
        }).start();
    }
}

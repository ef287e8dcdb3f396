/*
 * Runs a once-a-second ticker on an Android Handler, either counting up from its start or counting
 * down to a given end time. start builds the timer, records the start time, then picks the mode;
 * each tick reports the elapsed or remaining milliseconds to the listener and reposts itself until
 * stop is called or a countdown runs out. toTimerString turns such a millisecond value into
 * hh:mm:ss.
 */
package com.lorvono.xdzl.model;

import android.os.Handler;

import com.lorvono.xdzl.exception.TimerOverflowException;

import java.util.Date;

public class CountTimer {

    private boolean isEnd = false;

    private TimerListener listener;
    private Date startTime;
    private Date endTime;
    private Handler handler;


    public interface TimerListener {

        /**
         * 结束 -- 定时器结束 或 用户手动结束
         */
        void onFinish();

        /**
         * 正常的运行中
         */
        void onChange(long time);

        /**
         * 出现错误
         */
        void onError(TimerOverflowException e);
    }

    private CountTimer(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * 开始计时
     */
    public static CountTimer start(TimerListener listener) {
        return start(null, listener);
    }

    /**
     * 开始定时
     */
    public static CountTimer start(Date endTime, TimerListener listener) {
        CountTimer countTimer = new CountTimer(listener);
        countTimer.initStart();
        countTimer.start(endTime);
        return countTimer;
    }

    /**
     * 开始行为 -- 当 endTime 为 NULL 时 为自增模式
     */
    private void start(Date endTime) {
        if (endTime == null) {
            this.endTime = null;
            // 自增模式
            doTimerTask(false);
        } else if (endTime.after(startTime)) {
            this.endTime = endTime;
            // 开始执行任务
            doTimerTask(true);
        } else {
            listener.onError(new TimerOverflowException());
        }
    }

    /**
     * 开始执行任务
     *
     * @param countDown 执行标识 : true 自减模式 , false 自增模式
     */
    private void doTimerTask(boolean countDown) {
        if (countDown) {
            // In countdown mode startTime moves to now, so the difference below is the time left;
            // in count-up mode endTime moves instead, giving the time elapsed.
            startTime = new Date();
        } else {
            endTime = new Date();
        }
        // 记录时间差
        long timer = endTime.getTime() - startTime.getTime();
        // 自增模式一直继续 , 自减模式时间需大于 0
        if (!countDown || timer > 0) {
            listener.onChange(timer);
            // stop only takes effect here, so after it one more onChange fires, then onFinish.
            if (!isEnd) {
                // 隔 1000 毫秒 执行一次
                handler.postDelayed(() -> {
                    doTimerTask(countDown);
                }, 1000);
            } else {
                // 程序结束
                listener.onFinish();
            }
        } else {
            listener.onFinish();
        }
    }

    /**
     * 执行初始化操作
     */
    private void initStart() {
        isEnd = false;
        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one, and every tick then runs there.
        this.handler = new Handler();
        this.startTime = new Date();
    }

    public void stop() {
        this.isEnd = true;
    }

    /**
     * 格式化 timer 时间对象
     */
    public static String toTimerString(long timer) {
        // Example: 3725000 ms is 3725 s, giving ss 5, mm 2, hh 1 and "01:02:05"; hours are not
        // wrapped at 24.
        long seconds = timer / 1000;
        long ss = seconds % 60;
        long mm = seconds % (60 * 60) / 60;
        long hh = seconds / (60 * 60);
        return transform(hh) + ":" + transform(mm) + ":" + transform(ss);
    }

    private static String transform(long value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

}

/*
 * Same scheme as ScheduledTaskExecutor but with its own static executor, so the two classes never
 * share threads or cancel each other's tasks. All instances share this class's pool of three core
 * threads, created on demand by whichever scheduling method runs while it is null or shut down;
 * delays are milliseconds.
 */
package com.lorlatra.commonlibrary.utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务执行器
 */
public class ScheduledTaskRunner {

    private static ScheduledExecutorService executor;

    /**
     * 单次任务
     *
     * @param delay   延迟毫秒数
     * @param command 任务
     */
    public void schedule(long delay, Runnable command) {

        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(3);
        }

        executor.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 延时循环
     */
    public void scheduleWithFixedDelay(long delay, long period, Runnable command) {

        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(3);
        }

        executor.scheduleWithFixedDelay(command, delay, period,
                TimeUnit.MILLISECONDS);
    }

    /**
     * 固定间隔
     */
    public void scheduleAtFixedRate(long delay, long period, Runnable command) {

        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(3);
        }

        executor.scheduleAtFixedRate(command, delay, period,
                TimeUnit.MILLISECONDS);
    }



    /**
     * 停止任务
     */
    public void shutdown() {
        // Stops tasks scheduled through any instance; the next scheduling call makes a new pool.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

}

/*
 * Runs delayed and repeating Runnables on one static pool of three core threads shared by every
 * instance. Each scheduling method first creates the pool if it is null or shut down, and all
 * times are milliseconds.
 */
package com.lorlatra.commonlibrary.utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务执行器
 */
public class ScheduledTaskExecutor {

    private static ScheduledExecutorService executor;

    /**
     * 单次任务
     *
     * @param time 延迟毫秒数
     * @param task 任务
     */
    public void schedule(long time, Runnable task) {

        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(3);
        }

        executor.schedule(task, time, TimeUnit.MILLISECONDS);
    }

    /**
     * 延时循环
     */
    public void scheduleWithFixedDelay(long initialDelay, long delay, Runnable task) {

        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(3);
        }

        executor.scheduleWithFixedDelay(task, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 固定间隔
     */
    public void scheduleAtFixedRate(long initialDelay, long delay, Runnable task) {

        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(3);
        }

        executor.scheduleAtFixedRate(task, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止任务
     */
    public void shutdown() {
        // shutdownNow cancels queued and repeating tasks from every instance and interrupts
        // running ones; nulling the field lets the next call build a fresh pool.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

}

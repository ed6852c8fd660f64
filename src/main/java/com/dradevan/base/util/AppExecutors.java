/*
 * Holds one process-wide pair of thread pools: a fixed pool of three threads for network and IO
 * work, and a scheduled pool of two threads for timed tasks. getInstance creates the pair lazily
 * with double-checked locking.
 */
package com.dradevan.base.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * SDK 共用线程池：网络/IO 线程与定时任务线程
 */
public class AppExecutors {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile AppExecutors instance;
    /**
     * At most three tasks run at once; further submissions wait in the pool's queue.
     */
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(2);

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * cancel(true) also interrupts a task that is already running. A null future is ignored.
     */
    public void cancelScheduledTask(ScheduledFuture<?> future) {
        if (future != null) {
            future.cancel(true);
        }
    }
}

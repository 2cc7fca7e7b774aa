/*
 * Builds three shared executors once, at class load, sized from the processor count: with 4 CPUs
 * the core size is 5 and the bounded pool's maximum is 9, while 1 or 2 CPUs give 3 and 5. EXECUTOR
 * queues up to 128 tasks, grows toward its maximum only when that queue is full, and then silently
 * drops new tasks. CACHED_EXECUTOR hands each task straight to a thread, and SCHEDULED_EXECUTOR
 * runs delayed work.
 */
package com.lk.event;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:execute环境准备类
 */
public final class ThreadPoolManager {
    // 获取CPU的个数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 线程池中核心线程个数=CPU数+1,至少为3
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1 > 3 ? CPU_COUNT + 1 : 3;
    // 线程池中最大线程个数=2CPU数+1,单核时为5
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT > 1 ? CPU_COUNT * 2 + 1 : 5;
    // 空闲线程存活时间(秒)
    private static final long KEEP_ALIVE = 1;
    // 任务队列
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    // 创建线程所使用的工厂

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // One counter serves all three pools, since they share this factory, so thread numbers
        // keep rising across pools; it is atomic because pools may create threads at the same
        // time.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names run "Thread #1", "Thread #2" and so on, in creation order.
            Thread mThread = new Thread(r, "Thread #" + mCount.getAndIncrement());

            // Without this, the thread would inherit the creating thread's priority.
            mThread.setPriority(Thread.NORM_PRIORITY);
            return mThread;
        }

    };

    /**
     * 固定线程池,队列满时丢弃新任务
     */
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            WORK_QUEUE,
            THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * 缓存线程池
     */
    public static final ExecutorService CACHED_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            Integer.MAX_VALUE,
            60,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 定时任务/事件
     */
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(
            CORE_POOL_SIZE,
            THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardPolicy());

}

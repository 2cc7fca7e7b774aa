/*
 * Tests check the three shared executors from ThreadPoolManager by their behaviour: a bounded pool
 * that discards overflow tasks, a cached pool that grows past its core size, a scheduled pool that
 * honours delays and repeats, and one thread factory behind all three. Tasks block on latches or
 * semaphores so the tests can fill the pools and watch them, and finally blocks release those
 * tasks so the shared pools are freed for later tests.
 */
package com.lk.event;

import static com.lk.event.ThreadPoolManager.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;

import java.util.concurrent.*;
import org.junit.Test;

/** The executors are shared: no test shuts them down. */
public class ThreadPoolManagerTest {

    @Test
    public void executorRunsTasks() throws Exception {
        assertTrue(EXECUTOR.submit(() -> Thread.currentThread().getName()).get(10, SECONDS).startsWith("Thread #"));
    }

    @Test
    public void executorDropsTaskWhenFull() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) EXECUTOR;
        int core = pool.getCorePoolSize(), capacity = pool.getQueue().remainingCapacity();
        // With core 2, maximum 4 and queue capacity 3, seven tasks are accepted and the eighth is
        // the overflow task.
        int accepted = pool.getMaximumPoolSize() + capacity;
        Semaphore started = new Semaphore(0);
        CountDownLatch release = new CountDownLatch(1);
        Callable<Boolean> task = () -> {
            started.release();
            return release.await(1, MINUTES);
        };
        Future<Boolean> dropped;
        try {
            // one at a time: core threads first, then the queue, then the extra threads
            for (int i = 0; i < accepted; i++) {
                pool.submit(task);
                // Tasks with indexes from core to core + capacity - 1 wait in the queue without
                // starting, so only the others must signal; with core 2 and capacity 3, indexes 2
                // to 4 skip the wait.
                assertTrue(i >= core && i < core + capacity || started.tryAcquire(10, SECONDS));
            }
            dropped = pool.submit(task);
            // Reaching this line means submit did not throw for the overflow task.
            assertFalse(pool.getQueue().contains(dropped));
        } finally {
            // Released in finally so blocked tasks do not hold shared threads for a minute if an
            // assertion fails.
            release.countDown();
        }
        assertTrue(started.tryAcquire(capacity, 10, SECONDS)); // the queued tasks run
        assertFalse(dropped.isDone());
    }

    @Test
    public void cachedExecutorRunsMoreTasksThanCoreAtOnce() throws Exception {
        // The latch reaches zero only if core + 2 blocked tasks run at the same time.
        int tasks = ((ThreadPoolExecutor) CACHED_EXECUTOR).getCorePoolSize() + 2;
        CountDownLatch running = new CountDownLatch(tasks), release = new CountDownLatch(1);
        try {
            for (int i = 0; i < tasks; i++) {
                CACHED_EXECUTOR.submit(() -> {
                    running.countDown();
                    return release.await(1, MINUTES);
                });
            }
            assertTrue(running.await(10, SECONDS));
        } finally {
            release.countDown();
        }
    }

    @Test
    public void scheduledExecutorWaitsAndRepeatsUntilCancelled() throws Exception {
        long start = System.nanoTime();
        // The task returns the time it ran, so the difference is the delay actually applied.
        assertTrue(SCHEDULED_EXECUTOR.schedule(System::nanoTime, 200, MILLISECONDS).get(10, SECONDS)
                - start >= MILLISECONDS.toNanos(200));
        CountDownLatch ticks = new CountDownLatch(3);
        Future<?> periodic = SCHEDULED_EXECUTOR.scheduleAtFixedRate(ticks::countDown, 0, 10, MILLISECONDS);
        assertTrue(ticks.await(10, SECONDS));
        assertTrue(periodic.cancel(false));
    }

    @Test
    public void sharedFactoryNamesThreadsUniquelyAtNormalPriority() {
        ThreadFactory factory = ((ThreadPoolExecutor) EXECUTOR).getThreadFactory();
        assertSame(factory, ((ThreadPoolExecutor) CACHED_EXECUTOR).getThreadFactory());
        assertSame(factory, ((ThreadPoolExecutor) SCHEDULED_EXECUTOR).getThreadFactory());
        // A low caller priority shows whether new threads inherit it instead of getting normal
        // priority.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        Thread first = factory.newThread(null), second = factory.newThread(null);
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        assertTrue(first.getName().matches("Thread #\\d+"));
        assertNotEquals(first.getName(), second.getName());
        assertEquals(Thread.NORM_PRIORITY, second.getPriority());
    }
}

/*
 * Lazily creates one shared cached thread pool and runs each submitted task on it, so blocking
 * work leaves the caller's thread.
 */
package am.util.printer.jbnew;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印连接用的线程池(单例).
 */
public class ThreadPool {

    private static ThreadPool threadPool;

    /**
     * Creates threads on demand and reuses idle ones, with no upper bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstantiation() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}

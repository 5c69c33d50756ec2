/*
 * Keeps a single fixed-size thread pool that network work shares, such as Register's upload. The
 * pool gets one thread per available processor. A lazily created singleton holds it, and
 * getInstance hands it out.
 */
package net.galtenex.yanbaba.opto.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetThreadPoolManager {
    private static NetThreadPoolManager instance;
    private ThreadPoolExecutor mDecodeThreadPool;

    public ThreadPoolExecutor getmDecodeThreadPool() {
        return mDecodeThreadPool;
    }

    /**
     * Core and maximum size are both the core count, and the queue is unbounded. On a 4-core
     * device, four tasks run at once and a fifth waits in the queue rather than starting a thread.
     * The 1-second keep-alive does not apply to core threads here, so they stay alive.
     */
    private NetThreadPoolManager() {
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        mDecodeThreadPool = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 1, KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
    }

    /**
     * The null check is repeated inside the lock so that concurrent first calls create only one
     * pool.
     */
    public static NetThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (NetThreadPoolManager.class) {
                if (instance == null) {
                    instance = new NetThreadPoolManager();
                }
            }
        }
        return instance;
    }
}

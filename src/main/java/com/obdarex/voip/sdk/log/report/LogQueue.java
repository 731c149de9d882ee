/*
 * Collects log units from any thread and uploads them to an HTTP collector in batches, through
 * three stages. write hands each unit to a thread pool, and the pool task sorts it into a realtime
 * queue or a statistics queue. LogChunkThread drains a queue into one chunk string when the queue
 * reaches a size threshold or the interval has passed, then offers that string to a bounded chunk
 * queue. SendThread posts chunks in order and removes each one only after a successful upload.
 * These threads share the three queues and the tuning fields through the single instance, and
 * setUploadServer should be called before start because it is the only place the upload URL is
 * built.
 */
package com.obdarex.voip.sdk.log.report;

import com.obdarex.voip.sdk.common.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogQueue
{
    private static final String TAG = "LogQueue";

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 10;
    private static final long THREAD_KEEPALIVE_TIME = 30;

    private static LogQueue gInstance = null;

    //设备ID
    private static String deviceId;
    //设备类型
    private static String deviceType;
    //用户渠道
    private static String userChannel;

    /**
     * Holds units whose log type is exactly REALTIME; the queue is unbounded, so put never waits.
     */
    private BlockingQueue<LogUnit> logUnitRealtimeQueue = new LinkedBlockingQueue<>();

    /**
     * Holds every other unit, including ones with a null log type, and is flushed at a much lower
     * size threshold than the realtime queue.
     */
    private BlockingQueue<LogUnit> logUnitStatisticsQueue = new LinkedBlockingQueue<>();

    /**
     * Bounded to 30 ready-to-send chunk strings, so a stalled upload pushes back on
     * LogChunkThread, whose offer waits at most 100 ms.
     */
    private BlockingQueue<String> logChunkQueue = new LinkedBlockingQueue<>(30);
    private String uploadServer;
    private String uploadUrl;
    private LogChunkThread logChunkThread;
    private SendThread sendThread;
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Because taskQueue is unbounded, the pool keeps at most CORE_POOL_SIZE threads and extra
     * tasks wait in the queue; with three workers, units from consecutive write calls can reach
     * their queue in a different order.
     */
    private ExecutorService executorService = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            THREAD_KEEPALIVE_TIME, TimeUnit.SECONDS, taskQueue);

    /**
     * Size threshold for the realtime queue; the statistics threshold is derived as maxNum / 50,
     * which is 4 for the default of 200.
     */
    private int maxNum = 200;
    /**
     * Milliseconds since the last drain after which both non-empty queues are flushed whatever
     * their size; the default is five minutes.
     */
    private int intervalTime = 300000;

    private LogQueue()
    {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized LogQueue getInstance()
    {
        if (gInstance == null)
        {
            gInstance = new LogQueue();
        }
        return gInstance;
    }

    public static String getDeviceId()
    {
        return deviceId;
    }

    public static void setDeviceId(String deviceId)
    {
        LogQueue.deviceId = deviceId;
    }

    public static String getDeviceType()
    {
        return deviceType;
    }

    public static void setDeviceType(String deviceType)
    {
        LogQueue.deviceType = deviceType;
    }

    public static String getUserChannel()
    {
        return userChannel;
    }

    public static void setUserChannel(String userChannel)
    {
        LogQueue.userChannel = userChannel;
    }

    public int getIntervalTime()
    {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime)
    {
        this.intervalTime = intervalTime;
    }

    public int getMaxNum()
    {
        return maxNum;
    }

    public void setMaxNum(int maxNum)
    {
        this.maxNum = maxNum;
    }

    public String getUploadServer()
    {
        return uploadServer;
    }

    public void setUploadServer(String uploadServer)
    {
        this.uploadServer = uploadServer;
        // The host goes into a plain HTTP URL with a fixed port of 8080 and a fixed path;
        // SendThread reads uploadUrl for every post.
        this.uploadUrl = String.format("http://%s:8080/monitor-collection/public/api/log/", uploadServer);
    }

    /**
     * Each worker is created only if it is absent, so repeated calls do not start duplicates;
     * queued units and chunks are kept across stop and start.
     */
    public void start()
    {
        if (logChunkThread == null)
        {
            logChunkThread = new LogChunkThread();
            logChunkThread.start();
        }
        if (sendThread == null)
        {
            sendThread = new SendThread();
            sendThread.start();
        }
    }

    /**
     * Only clears each thread's running flag and does not interrupt it, so a thread finishes its
     * current pass, which may include a 200 ms or 10 s sleep, before it exits; the queues are not
     * cleared and the pool keeps running.
     */
    public void stop()
    {
        if (logChunkThread != null)
        {
            logChunkThread.stopCurrentThread();
            logChunkThread = null;
        }
        if (sendThread != null)
        {
            sendThread.stopCurrentThread();
            sendThread = null;
        }
    }

    /**
     * Returns at once; the unit reaches its queue later, on a pool thread.
     */
    public void write(LogUnit logUnit)
    {
        executorService.execute(new LogWriteTask(logUnit));
    }

    /**
     * 异步执行 ping，并上报结果
     */
    public void netPing(RealtimeLog realtimeLog, String serviceType, String logType)
    {
        // Runs a single ping probe on the pool; any result is written back into this queue as a
        // unit built from realtimeLog.
        executorService.execute(new NetPing("www.baidu.com", 1, realtimeLog, serviceType, logType));
    }

    /**
     * 将日志单元拼成日志块并放入待发送队列的线程
     */
    public class LogChunkThread extends Thread
    {
        private volatile boolean running = true;
        /**
         * The readable flags persist between passes and are cleared only when their queue is seen
         * empty, so a queue that refills during the 200 ms sleep is drained again on the next pass
         * even below its threshold.
         */
        private boolean isRealtimeQueueReadable = false;
        private boolean isStatisticsQueueReadable = false;
        /**
         * Reset only after a queue is drained; while both queues stay empty the elapsed time keeps
         * growing, so the first unit to arrive after the interval is flushed on the next pass.
         */
        private long lastReadTime = System.currentTimeMillis();

        @Override
        public void run()
        {
            while (running)
            {
                try
                {
                    // Example with the defaults: 200 realtime units or 4 statistics units trigger
                    // an early flush, and after 300000 ms both queues trigger; if maxNum is below
                    // 50, maxNum / 50 is 0 and the statistics queue flushes on every pass in which
                    // it is non-empty.
                    if (System.currentTimeMillis() - this.lastReadTime >= intervalTime)
                    {
                        isRealtimeQueueReadable = true;
                        isStatisticsQueueReadable = true;
                    } else
                    {
                        if (logUnitRealtimeQueue.size() >= maxNum)
                        {
                            isRealtimeQueueReadable = true;
                        }
                        if (logUnitStatisticsQueue.size() >= (maxNum / 50))
                        {
                            isStatisticsQueueReadable = true;
                        }
                    }

                    // These checks run after the threshold tests so that no chunk is built from an
                    // empty queue, even though the interval case sets both flags.
                    if (logUnitRealtimeQueue.size() <= 0)
                    {
                        isRealtimeQueueReadable = false;
                    }
                    if (logUnitStatisticsQueue.size() <= 0)
                    {
                        isStatisticsQueueReadable = false;
                    }

                    LogUnit logUnit;
                    if (isRealtimeQueueReadable)
                    {
                        LogChunk logChunk = null;
                        // 取出日志
                        while (logUnitRealtimeQueue.size() > 0)
                        {
                            // Draining continues until the queue is empty, so units added during
                            // the drain go into this same chunk.
                            logUnit = logUnitRealtimeQueue.poll(100, TimeUnit.MILLISECONDS);
                            if (logChunk == null)
                            {
                                // The chunk takes its service and log types from the first unit
                                // polled; later units are appended to it whatever their service
                                // type.
                                logChunk = new LogChunk(logUnit.getServiceType(), logUnit.getLogType());
                            }

                            Log.d(TAG, "LogUnitRealtimeQueue take: queue size: " + logUnitRealtimeQueue.size() + ", logUnit: " + logUnit.getJsonLog());

                            // 拼log块儿
                            logChunk.append(logUnit);
                        }

                        // 入队列
                        if (logChunkQueue.offer(logChunk.getString(), 100, TimeUnit.MILLISECONDS))
                        {
                            Log.d(TAG, "LogChunkQueue offer: queue size: " + logChunkQueue.size());
                        } else
                        {
                            // On timeout the chunk is not queued, and its units have already been
                            // removed from the realtime queue, so they are not sent.
                            Log.d(TAG, "LogChunkQueue offer failed");
                        }
                        // Either branch restarts the timer, so the interval measures time since
                        // the last drain of either queue.
                        this.lastReadTime = System.currentTimeMillis();
                    }

                    if (isStatisticsQueueReadable)
                    {
                        LogChunk logChunk = null;
                        // 取出日志
                        while (logUnitStatisticsQueue.size() > 0)
                        {
                            logUnit = logUnitStatisticsQueue.poll(100, TimeUnit.MILLISECONDS);
                            if (logChunk == null)
                            {
                                // Same batching as the realtime branch, applied to the statistics
                                // queue.
                                logChunk = new LogChunk(logUnit.getServiceType(), logUnit.getLogType());
                            }

                            Log.d(TAG, "LogUnitStatisticsQueue take: queue size: " + logUnitStatisticsQueue.size() + ", logUnit: " + logUnit.getJsonLog());

                            // 拼log块儿
                            logChunk.append(logUnit);
                        }

                        // 入队列
                        if (logChunkQueue.offer(logChunk.getString(), 100, TimeUnit.MILLISECONDS))
                        {
                            Log.d(TAG, "LogChunkQueue put: queue size: " + logChunkQueue.size());
                        } else
                        {
                            Log.d(TAG, "LogChunkQueue offer failed");
                        }
                        this.lastReadTime = System.currentTimeMillis();
                    }

                    Thread.sleep(200);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "LogChunkThread stopped");
        }

        public void stopCurrentThread()
        {
            running = false;
        }
    }

    /**
     * Uploads chunks strictly in queue order: a chunk is only peeked and is removed after sendPost
     * reports success, so a failing chunk holds back the ones behind it and is retried every 10 s.
     */
    public class SendThread extends Thread
    {
        private volatile boolean running = true;

        @Override
        public void run()
        {
            while (running)
            {
                try
                {
                    String logChunk = logChunkQueue.peek();
                    if (logChunk == null)
                    {
                        // An empty queue is polled every 200 ms instead of blocking, so a cleared
                        // running flag is noticed soon.
                        Thread.sleep(200);
                        continue;
                    }

                    Log.d(TAG, "LogChunkQueue peek: queue size: " + logChunkQueue.size() + ", logChunk: " + logChunk);

                    if (HttpUpload.sendPost(uploadUrl, logChunk))
                    {
                        // remove takes the head, which is still the chunk just sent, because only
                        // this thread removes from the queue.
                        logChunkQueue.remove();
                    } else
                    {
                        Thread.sleep(10000);
                    }

                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "SendThread stopped");
        }

        public void stopCurrentThread()
        {
            running = false;
        }
    }

    /**
     * Sorts one unit into a queue by an exact, case-sensitive match on REALTIME.
     */
    public class LogWriteTask implements Runnable
    {
        private LogUnit logUnit;

        public LogWriteTask(LogUnit logUnit)
        {
            this.logUnit = logUnit;
        }

        @Override
        public void run()
        {
            try
            {
                if ("REALTIME".equals(logUnit.getLogType()))
                {
                    // Both target queues are unbounded, so put returns without waiting.
                    logUnitRealtimeQueue.put(logUnit);
                    Log.d(TAG, "LogUnitRealtimeQueue put: queue size: " + logUnitRealtimeQueue.size() + ", logUnit: " + this.logUnit.getJsonLog());
                } else
                {
                    logUnitStatisticsQueue.put(logUnit);
                    Log.d(TAG, "logUnitStatisticsQueue put: queue size: " + logUnitStatisticsQueue.size() + ", logUnit: " + this.logUnit.getJsonLog());
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}

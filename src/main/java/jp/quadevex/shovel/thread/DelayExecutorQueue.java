package jp.quadevex.shovel.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.quadevex.shovel.device.IDelayExecutor;
import jp.quadevex.shovel.device.IDelayExecutorContext;
import jp.quadevex.shovel.exception.ApplicationException;

import org.seasar.framework.log.Logger;

/**
 * Holds the configured executors and hands every queued context to each of them, in order, on
 * one daemon thread.
 */
public class DelayExecutorQueue {
    static Logger logger = Logger.getLogger(DelayExecutorQueue.class);

    IDelayExecutor[] executors_ = new IDelayExecutor[0];

    final BlockingQueue<IDelayExecutorContext> queue_ = new LinkedBlockingQueue<IDelayExecutorContext>();

    Thread thread_;

    public void setDelayExecutors(IDelayExecutor[] executors) {
        executors_ = executors;
    }

    public IDelayExecutor[] getDelayExecutors() {
        return executors_;
    }

    /**
     * Queues the context and returns at once; safe from any thread.
     */
    public void pushContext(IDelayExecutorContext context) {
        queue_.offer(context);
    }

    /**
     * Connects each executor (a failure is logged and the others go on), then starts the consumer.
     */
    public synchronized void start() {
        for (IDelayExecutor executor : executors_) {
            try {
                executor.connect();
            } catch (ApplicationException | RuntimeException e) {
                logger.error(executor.getExecutorId() + " failed to connect.", e);
            }
        }
        thread_ = new Thread("DelayExecutorQueue") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    IDelayExecutorContext context;
                    try {
                        context = queue_.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (IDelayExecutor executor : executors_) {
                        try {
                            executor.execute(context);
                        } catch (ApplicationException | RuntimeException e) {
                            logger.error(executor.getExecutorId() + " failed to execute.", e);
                        }
                    }
                }
            }
        };
        thread_.setDaemon(true);
        thread_.start();
    }

    /**
     * Stops the consumer and disconnects each executor.
     */
    public synchronized void stop() {
        if (thread_ != null) {
            thread_.interrupt();
            thread_ = null;
        }
        for (IDelayExecutor executor : executors_) {
            executor.disconnect();
        }
    }
}

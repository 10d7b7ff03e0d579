/*
 * Broadcasts values from one producer thread to the threads currently blocked in take(). Each
 * consumer thread owns a queue that is registered only while it waits, and offer pushes into every
 * registered queue. A value offered while nobody waits is therefore dropped. The producer runs as
 * a daemon thread and begins only when start() is called.
 */
package calvotia.bluestepwebhelper.httphandler;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadFlow<T> {

    private final Queue<BlockingQueue<T>> queues = new ConcurrentLinkedQueue<>();

    private final ThreadLocal<BlockingQueue<T>> threadQueue = new ThreadLocal<BlockingQueue<T>>() {
        @Override
        protected BlockingQueue<T> initialValue() {
            return new LinkedBlockingQueue<>();
        }
    };

    private final Thread producerThread;

    public ThreadFlow(Runnable producer, String threadName) {
        this.producerThread = new Thread(producer, threadName);
        this.producerThread.setDaemon(true);
    }

    public void start() {
        producerThread.start();
    }

    public void offer(T t) {
        queues.stream().forEach(bq -> bq.offer(t));
    }

    public T take() throws InterruptedException {
        BlockingQueue<T> queue = threadQueue.get();
        // Clearing drops values left over from an earlier wait, so take returns a value offered
        // after this call.
        queue.clear();
        try {
            queues.add(queue);
            return queue.take();
        } finally {
            // The queue is deregistered in finally, so an interrupted consumer stops receiving
            // values.
            queues.remove(queue);
        }
    }

}

package calvotia.bluestepwebhelper.httphandler;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;

/**
 * Checks that a value offered to a ThreadFlow reaches a thread blocked in take(). It also checks a
 * value offered between take() registering its queue and waiting on it.
 */
public class ThreadFlowTest {

    /**
     * The 5000 ms timeout fails the test if take() never returns, instead of hanging the build.
     */
    @Test(timeout = 5000)
    public void offeredValueReachesWaitingTaker() throws Exception {
        ThreadFlow<String> flow = new ThreadFlow<>(() -> { }, "producer");

        // take() runs on the common ForkJoinPool; Supplier cannot throw a checked exception, so
        // the InterruptedException is wrapped.
        CompletableFuture<String> taken = CompletableFuture.supplyAsync(() -> {
            try {
                return flow.take();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        });
        // an offer reaches only a thread that has entered take(), so offer until it is taken
        while (!taken.isDone()) {
            // Offers are repeated every 10 ms until the future completes, so an extra offer may
            // still be made after the value was taken.
            flow.offer("value");
            Thread.sleep(10);
        }
        // The future is already done here, so get() returns at once.
        assertEquals("value", taken.get());
    }

    @Test(timeout = 5000)
    public void valueOfferedBeforeTakerBlocksIsNotLost() throws Exception {
        ThreadFlow<String> flow = new ThreadFlow<>(() -> { }, "producer");
        // the value comes just after take() registers its queue, before it waits on it
        Field queues = ThreadFlow.class.getDeclaredField("queues");
        queues.setAccessible(true);
        // The override runs the offer on the same thread, right after the queue is added, which
        // fixes the timing without a second thread.
        queues.set(flow, new ConcurrentLinkedQueue<BlockingQueue<String>>() {
            @Override
            public boolean add(BlockingQueue<String> queue) {
                boolean added = super.add(queue);
                flow.offer("value");
                return added;
            }
        });
        // If the early offer were lost, take() would block until the 5 second timeout failed the
        // test.
        assertEquals("value", flow.take());
    }
}

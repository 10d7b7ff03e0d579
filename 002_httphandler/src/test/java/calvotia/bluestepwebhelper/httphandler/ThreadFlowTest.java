package calvotia.bluestepwebhelper.httphandler;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadFlowTest {

    @Test
    public void offeredValueReachesWaitingTaker() throws Exception {
        CountDownLatch producerStarted = new CountDownLatch(1);
        ThreadFlow<String> flow = new ThreadFlow<>(producerStarted::countDown, "producer");
        flow.start();
        assertEquals(true, producerStarted.await(5, TimeUnit.SECONDS));

        CompletableFuture<String> taken = CompletableFuture.supplyAsync(() -> {
            try {
                return flow.take();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        });
        while (!taken.isDone()) {
            flow.offer("value");
            Thread.sleep(10);
        }
        assertEquals("value", taken.get());
    }
}

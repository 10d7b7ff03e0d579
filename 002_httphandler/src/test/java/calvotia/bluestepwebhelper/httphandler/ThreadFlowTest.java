package calvotia.bluestepwebhelper.httphandler;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class ThreadFlowTest {

    @Test(timeout = 5000)
    public void offeredValueReachesWaitingTaker() throws Exception {
        ThreadFlow<String> flow = new ThreadFlow<>(() -> { }, "producer");

        CompletableFuture<String> taken = CompletableFuture.supplyAsync(() -> {
            try {
                return flow.take();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        });
        // an offer reaches only a thread already waiting in take(), so offer until it is taken
        while (!taken.isDone()) {
            flow.offer("value");
            Thread.sleep(10);
        }
        assertEquals("value", taken.get());
    }
}

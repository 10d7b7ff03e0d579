// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class NAsyncOperation<V> {

    private final Future<V> future;

    public NAsyncOperation(Future<V> future) {
        this.future = future;
    }

    public V get() throws InterruptedException, ExecutionException {
        return future.get();
    }
}

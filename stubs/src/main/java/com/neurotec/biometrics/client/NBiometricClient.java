// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.biometrics.client;

import com.neurotec.biometrics.NBiometricOperation;
import com.neurotec.biometrics.NBiometricTask;
import com.neurotec.biometrics.NSubject;
import com.neurotec.devices.NDeviceManager;
import com.neurotec.devices.NFScanner;
import com.neurotec.util.concurrent.NAsyncOperation;

import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;

public class NBiometricClient {

    private final NDeviceManager deviceManager = new NDeviceManager();

    public void setUseDeviceManager(boolean useDeviceManager) {
    }

    public NDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setFingerScanner(NFScanner scanner) {
    }

    public NBiometricTask createTask(EnumSet<NBiometricOperation> operations, NSubject subject) {
        return new NBiometricTask();
    }

    /** This machine has no scanner, so every operation fails. */
    public NAsyncOperation<NBiometricTask> performTaskAsync(NBiometricTask task) {
        return new NAsyncOperation<>(CompletableFuture.failedFuture(new IllegalStateException("No fingerprint scanner to capture from")));
    }
}

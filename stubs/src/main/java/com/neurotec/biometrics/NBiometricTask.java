// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.biometrics;

public class NBiometricTask {

    /** The stand-in performs no task, so a task has no status. */
    public NBiometricStatus getStatus() {
        return null;
    }
}

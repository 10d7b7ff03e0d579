// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.devices;

public class NFScanner {

    public void cancel() {
    }
}

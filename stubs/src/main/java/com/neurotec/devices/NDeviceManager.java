// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.devices;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class NDeviceManager {

    public void setDeviceTypes(EnumSet<NDeviceType> deviceTypes) {
    }

    public void initialize() {
    }

    /** This machine has no scanner, so the list is empty. */
    public List<NFScanner> getDevices() {
        return Collections.emptyList();
    }
}

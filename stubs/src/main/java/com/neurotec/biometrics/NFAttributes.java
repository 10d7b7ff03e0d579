// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.biometrics;

public class NFAttributes {

    private final byte quality;

    public NFAttributes(byte quality) {
        this.quality = quality;
    }

    public byte getQuality() {
        return quality;
    }
}

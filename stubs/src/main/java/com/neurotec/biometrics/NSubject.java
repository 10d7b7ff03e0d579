// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.biometrics;

import com.neurotec.io.NBuffer;

import java.util.ArrayList;
import java.util.List;

public class NSubject {

    private final List<NFinger> fingers = new ArrayList<>();

    public List<NFinger> getFingers() {
        return fingers;
    }

    /** The stand-in makes no templates. */
    public NBuffer getTemplateBuffer() {
        return null;
    }
}

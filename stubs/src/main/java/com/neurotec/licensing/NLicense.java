// Stand-in for the fingerprint SDK, which no registry serves: called members only. It finds no scanner and its licence check always refuses.
package com.neurotec.licensing;

import java.io.IOException;

public final class NLicense {

    private NLicense() {
    }

    /** Stands in for the licence server, so it always refuses. */
    public static boolean obtainComponents(String address, String port, String components) throws IOException {
        return false;
    }

    public static void add(String license) throws IOException {
    }

    public static void deactivateOnline(String license) throws IOException {
    }
}

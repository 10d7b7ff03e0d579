/*
 * Keeps two registries that work together. licenses holds client-supplied license strings: each
 * new one is added to NLicense, refreshed on every repeat, and deactivated and dropped after 12
 * hours without a refresh. allLicenses holds named component sets, and each set is rechecked
 * against NLicense.obtainComponents only when the shared licensesChanged flag is set.
 * checkLicenses returns the joined failure messages, and an empty result means every set passed.
 */
package calvotia.bluestepwebhelper.httphandler;

import com.neurotec.licensing.NLicense;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class LicenseState {

    private static final String LICENSE_ADDRESS = "/local";
    private static final String LICENSE_PORT = "5000";

    /**
     * Set when a license is added or deactivated. passed() clears it after running a recheck.
     */
    private static volatile boolean licensesChanged = false;

    private final String licenseTypes;
    /**
     * Starts false and the flag starts false, so a set reports failure until some license has been
     * added and a recheck has run.
     */
    private boolean passed;
    private String exception;

    private static final Map<String, License> licenses = new ConcurrentHashMap<>();
    private static final Map<String, LicenseState> allLicenses = new ConcurrentHashMap<>();

    public static void addLicense(String licenseTypes) {
        // computeIfAbsent keeps a single state per exact component string; later calls with the
        // same string reuse it.
        allLicenses.computeIfAbsent(licenseTypes, LicenseState::new);
    }

    public static String checkLicenses() {
        // Returns "" when no state is registered or none fails. message() calls failed() again,
        // but by then the flag is cleared, so no second recheck happens.
        return allLicenses.values()
                .stream()
                .filter(LicenseState::failed)
                .map(LicenseState::message)
                .collect(Collectors.joining("\n"));
    }

    public static void add(
            String licenseContents
    ) {
        if (licenseContents == null || licenseContents.isEmpty()) {
            return;
        }
        // Map.compute passes (key, old value) to refresh. An existing license only gets a new
        // timestamp, while a new key builds a License, which calls NLicense.add.
        licenses.compute(licenseContents, License::refresh);
        // Expiry is checked here, so old licenses are dropped only when some ping arrives.
        clean();
    }

    public static void clean() {
        // removeIf on the values view removes entries from the map, and isOld deactivates each
        // expired license as it goes.
        licenses.values().removeIf(License::isOld);
    }

    LicenseState(String licenseType) {
        this.licenseTypes = licenseType;
    }

    public boolean passed() {
        if (licensesChanged) {
            try {

                System.out.println("----------- Checking: " + licenseTypes);

                // The exception text is kept for message(), and a successful call clears any
                // earlier one.
                this.passed = NLicense.obtainComponents(LICENSE_ADDRESS, LICENSE_PORT, licenseTypes);
                this.exception = null;

            } catch (IOException ex) {
                this.exception = licenseTypes + " error: " + ex.getMessage();
                this.passed = false;
            }
            licensesChanged = false;
        }
        return passed;
    }

    public boolean failed() {
        return !passed();
    }

    public String message() {
        if (failed()) {
            return (exception == null)
                    ? ("Unable to optain license " + licenseTypes)
                    : ("License " + licenseTypes + " failed because of exception " + exception);
        } else {
            return ("License " + licenseTypes + " okay");
        }
    }

    static class License {

        /**
         * 12 × 60 × 60 × 1000 = 43,200,000 milliseconds.
         */
        private static final long HOURS_12 = 12 * 60 * 60 * 1000;

        final String license;
        long timeStamp = System.currentTimeMillis();

        License(String license) {
            this.license = license;
            try {
                NLicense.add(license);
                Logger.getLogger(LicenseState.class.getName()).log(Level.FINE, "Adding license");
                licensesChanged = true;
            } catch (IOException ex) {
                Logger.getLogger(LicenseState.class.getName()).log(Level.SEVERE, null, ex);
                this.timeStamp = System.currentTimeMillis() + HOURS_12 + 1;
            }
        }

        /**
         * Its shape matches the BiFunction that Map.compute expects: license is null when the key
         * is new.
         */
        static License refresh(String licenseContent, License license) {
            if (license != null) {
                license.timeStamp = System.currentTimeMillis();
                return license;
            }
            return new License(licenseContent);
        }

        boolean isOld() {
            // For example, a license last refreshed 13 hours ago gives 46,800,000 > 43,200,000 and
            // counts as old.
            boolean rval = ((System.currentTimeMillis() - timeStamp) > HOURS_12);
            if (rval) {
                try {
                    NLicense.deactivateOnline(license);
                    // Deactivation changes what can be obtained, so the component sets are
                    // rechecked on their next call.
                    licensesChanged = true;
                } catch (IOException ex) {
                    Logger.getLogger(LicenseState.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return rval;
        }
    }

}

package app.sdk.config;

import app.crash2.CrashShield;

import app.sdk.ml.NativeBridge;
import app.sdk.ml.NativeTask;

/**
 * IntegrityChecker — Runs the native integrity model on a single value.
 */
public final class IntegrityChecker {

    public static boolean initialized;
    public static boolean checked;
    public static final IntegrityChecker INSTANCE = new IntegrityChecker();


    /**
     * Run the native integrity model on the given value.
     *
     * Returns false right away when the crash shield ignores this object.
     *
     * @param externalPackage Value handed to the native model
     * @return true if the model's label is anything other than "none"
     */
    public final boolean checkIntegrity(String externalPackage) {
        if (CrashShield.isIgnored(this)) return false;

        boolean ignored;
        try {
            // Checked again inside a try so that a failure in the check itself is reported and
            // yields false.
            ignored = CrashShield.isIgnored(this);
        } catch (Throwable e) {
            CrashShield.report(this, e);
            return false;
        }

        String result = null;
        if (!ignored) {
            try {
                // Build env array for native verification
                float[] env = new float[30];
                // All 30 model inputs are 0. Only the value passed in varies between calls.
                for (int i = 0; i < env.length; i++) {
                    env[i] = 0f;
                }

                // Call native integrity checker
                String[] nativeResults = NativeBridge.runNative(
                    NativeTask.MTML_INTEGRITY_DETECT,
                    new float[][]{ env },
                    new String[]{ externalPackage }
                );

                // A null result array counts as "none", so the method returns false.
                if (nativeResults != null) {
                    // Only the first label is used, and a null label counts as "none".
                    result = nativeResults[0];
                    if (result == null) {
                        result = "none";
                    }
                } else {
                    result = "none";
                }
            } catch (Throwable t) {
                try {
                    CrashShield.report(this, t);
                    return false;
                } catch (Throwable t2) {
                    CrashShield.report(this, t2);
                    return false;
                }
            }
        }

        // Any label other than "none" is a hit
        boolean ok = !"none".equals(result);

        return ok;
    }

}

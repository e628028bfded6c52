/*
 * Keeps one process-wide module state and moves it through power-up and testing to ready or error.
 * powerUp runs every SelfTestCase in a fixed order and records the runtime failure that stops the
 * run. checkKSXRunnable throws unless a full run succeeded or setState forced READY_STATE. Every
 * read and write is synchronized on the class, so a check never sees a test run half done.
 */
package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.cipher.CipherSelfTestCase;
import com.lordara.provider.crypto.kcdsa.KCDSASelfTestCase;
import com.lordara.provider.crypto.mac.MACSelfTestCase;
import com.lordara.provider.crypto.md.MDSelfTestCase;
import com.lordara.provider.crypto.random.RandomSelfTestCase;
import com.lordara.provider.crypto.rsa.RSASignSelfTestCase;

import java.security.Provider;
import java.security.Security;

/**
 * Power-up self test of the crypto module: known-answer tests of the digests, MACs, random
 * generator, ciphers and signatures. The module is runnable (state 3) only after all of them
 * pass, or after setState(3) for the modes that skip the test.
 */
public final class SelfTest {
    public static final int OFF_STATE = 0;
    public static final int POWER_UP_STATE = 1;
    public static final int SELFTEST_STATE = 2;
    public static final int READY_STATE = 3;
    /**
     * Any value other than 0 to 3, ERROR_STATE included, reads as ERROR in getStateString.
     */
    public static final int ERROR_STATE = 4;

    /**
     * Class-wide, so one failed power-up blocks every user until powerUp runs again or setState
     * changes it.
     */
    private static int state = OFF_STATE;
    /**
     * Cause of the last failed run; it is attached to KSXRuntimeException, shown by getStateString
     * and cleared when powerUp starts.
     */
    private static Throwable failure;

    private SelfTest() {
    }

    private static SelfTestCase[] cases() {
        // Fresh instances on every call, in a fixed order; the first case to throw stops the rest.
        return new SelfTestCase[] {
            new MDSelfTestCase(), new MACSelfTestCase(), new RandomSelfTestCase(),
            new CipherSelfTestCase(), new RSASignSelfTestCase(), new KCDSASelfTestCase()
        };
    }

    /**
     * Runs every test case. The cases reach some algorithms through the provider by its name, so
     * while none named LordaraProvider.NAME is installed, one with the full table stands in for
     * the duration of the test.
     */
    public static synchronized void powerUp() {
        // The module stops being ready before any test runs, so calling powerUp again drops
        // READY_STATE until that run succeeds.
        state = POWER_UP_STATE;
        failure = null;
        Provider temporary = null;
        // A provider already installed under that name is used as it is and is not removed
        // afterwards.
        if (Security.getProvider(LordaraProvider.NAME) == null) {
            temporary = new LordaraProvider(false);
            Security.addProvider(temporary);
        }
        try {
            state = SELFTEST_STATE;
            SelfTestCase[] list = cases();
            for (int i = 0; i < list.length; i++) {
                list[i].selfTest();
            }
            state = READY_STATE;
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. An Error escapes with the state left at
            // SELFTEST_STATE, which still fails checkKSXRunnable.
            failure = e;
            state = ERROR_STATE;
            if (LordaraProvider.isPrint) {
                e.printStackTrace();
            }
        } finally {
            if (temporary != null) {
                // Removing by name takes out only the temporary provider, since none of that name
                // was present before it was added.
                Security.removeProvider(LordaraProvider.NAME);
            }
        }
    }

    public static synchronized boolean isKSXRunnable() {
        return state == READY_STATE;
    }

    /**
     * @throws KSXRuntimeException unless the module is runnable
     */
    public static synchronized void checkKSXRunnable() {
        if (state != READY_STATE) {
            throw new KSXRuntimeException("crypto module is not runnable: " + getStateString(), failure);
        }
    }

    /**
     * There is no range check: setState(READY_STATE) makes the module runnable without tests, and
     * any value outside 0 to 3 reads as ERROR.
     */
    public static synchronized void setState(int newState) {
        state = newState;
    }

    public static synchronized String getStateString() {
        switch (state) {
            case OFF_STATE:
                return "OFF";
            case POWER_UP_STATE:
                return "POWER_UP";
            case SELFTEST_STATE:
                return "SELFTEST";
            case READY_STATE:
                return "READY";
            default:
                // The message is added only when a run recorded a failure; a state set by setState
                // alone shows plain ERROR.
                return "ERROR" + (failure == null ? "" : ": " + failure.getMessage());
        }
    }
}

/*
 * Checks that `KeyFixManager` instances built from the same key string and second string read each
 * other's output, and that a different key makes decryption throw. It checks that format steps
 * applied on encryption are undone in reverse order on decryption. It checks that a licence path
 * or stream that cannot be validated is refused. Sender and receiver share nothing but their
 * constructor arguments.
 */
package com.lordara.inisafenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lordara.core.crypto.INICipher;
import com.lordara.inisafenet.exception.INISAFENetException;

import org.junit.Test;

import java.io.ByteArrayInputStream;

import javax.crypto.SecretKey;

/** Encryption with a fixed, shared session key (KeyFixManager) and the licensed KeyExchangeManager. */
public class KeyFixManagerTest {

    @Test
    public void sharedKeyRoundTripsAndOtherKeyFails() throws Exception {
        // The third argument is null here and encryption goes ahead, whereas giving a licence path
        // makes encrypt throw.
        KeyFixManager sender = new KeyFixManager("0123456789abcdef", "INISAFE NETWORK.", null);
        byte[] sent = sender.encrypt("fixed key message".getBytes());
        KeyFixManager receiver = new KeyFixManager("0123456789abcdef", "INISAFE NETWORK.", null);
        assertEquals("fixed key message", new String(receiver.decrypt(sent)));
        try {
            // A key differing in every byte must make decrypt throw rather than return garbled
            // bytes.
            new KeyFixManager("fedcba9876543210", "INISAFE NETWORK.", null).decrypt(sent);
            fail("decrypted with another key");
        } catch (INISAFENetException expected) {
        }
        KeyFixManager padded = new KeyFixManager("0123456789abcdef", "INISAFE NETWORK.", null);
        // The pad length is passed as a string. With it set, the overloads taking an explicit key
        // must still round-trip.
        padded.setRandomPadLenth("8");
        // The SEED key is made from the same 16 key bytes the manager was built with, and the same
        // key object goes to both encrypt and decrypt.
        SecretKey key = new INICipher().Symmetric_makeSessionKey("0123456789abcdef".getBytes(), "SEED");
        assertEquals("padded message", new String(padded.decrypt(padded.encrypt("padded message".getBytes(), key), key)));
    }

    @Test
    public void formatOfSeveralStepsAppliesEachInTurn() throws Exception {
        KeyFixManager sender = new KeyFixManager("0123456789abcdef", "INISAFE NETWORK.", null);
        // Steps are joined by underscores. Decryption lists the inverse steps in reverse, URL
        // decoding first, then Base64, so the last encoding applied is the first undone.
        byte[] sent = sender.encrypt("ENCBASE64_ENCURL", "fixed key message".getBytes());
        KeyFixManager receiver = new KeyFixManager("0123456789abcdef", "INISAFE NETWORK.", null);
        assertEquals("fixed key message", new String(receiver.decrypt("DECURL_DECBASE64", sent)));
    }

    @Test
    public void licensedUseIsRefusedWithoutAVendorLicence() throws Exception {
        try {
            new KeyFixManager("0123456789abcdef", "INISAFE NETWORK.", "no/such/lordara.lic").encrypt("x".getBytes());
            fail("licence accepted");
        } catch (INISAFENetException expected) {
        }
        try {
            new KeyExchangeManager(new ByteArrayInputStream("no licence".getBytes()));
            fail("licence accepted");
        } catch (INISAFENetException e) {
            // The stream form reports its refusal with the error code "503", held as a string.
            assertEquals("503", e.getErrorCode());
        }
    }
}

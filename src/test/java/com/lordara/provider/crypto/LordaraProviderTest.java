package com.lordara.provider.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordara.cryptox.SelfTest;

import java.security.Provider;
import java.security.Security;

import org.junit.Test;

public class LordaraProviderTest {

    /** addAsProvider runs the power-up self test and, as it passes, installs the table. */
    @Test
    public void addAsProviderPassesSelfTestAndRegisters() {
        LordaraProvider.addAsProvider();
        Provider p = Security.getProvider(LordaraProvider.NAME);
        assertNotNull(p);
        assertTrue(SelfTest.isKSXRunnable());
        assertEquals("READY", SelfTest.getStateString());
        assertEquals("com.lordara.provider.crypto.cipher.Seedcbc", p.getProperty("Cipher.SEED/CBC"));
        assertEquals("com.lordara.provider.crypto.md.HAS160", p.getProperty("MessageDigest.HAS160"));
        assertEquals("com.lordara.provider.crypto.kcdsa.HAS160withKCDSA", p.getProperty("Signature.HAS160withKCDSA"));
    }
}

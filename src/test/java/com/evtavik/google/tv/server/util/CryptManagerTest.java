/*
 * Encrypts text under an STB id with CryptManager, then checks that decrypt with the same id gives
 * it back and that two equal plaintext blocks do not produce equal stored blocks.
 */
package com.evtavik.google.tv.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mobile TV user id and password, as ExtraSharedPref stores them under the STB id and reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptManagerTest {

    @Test
    public void storedTextReadsBackUnderTheSameStbId() throws Exception {
        String stored = CryptManager.encrypt("{0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9}", "user01");

        assertEquals("user01", CryptManager.decrypt("{0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9}", stored));
    }

    @Test
    public void equalBlocksOfTextGiveUnequalBlocks() throws Exception {
        String stored = CryptManager.encrypt("{0A1B2C3D-4E5F-6071-8293-A4B5C6D7E8F9}", "password12345678password12345678");

        // The text is two equal 16-character halves. The two 32-character slices just before the
        // last 32 characters are read as the stored form of those halves, and they must differ.
        assertNotEquals(stored.substring(stored.length() - 96, stored.length() - 64), stored.substring(stored.length() - 64, stored.length() - 32));
    }
}

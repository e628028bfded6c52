package com.lordara.pkix.cmp.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.stub.CaServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.security.KeyStore;
import java.util.Properties;

/** A CMP general message to the stand-in CA over CMP/TCP on loopback, and its reply. */
public class PKICMP_SignKoreaTest {
    private static CaServer ca;
    private static URI uri;

    @BeforeClass
    public static void startCa() throws Exception {
        Properties settings = CaServer.settings("stubs/data/lordara-2b/ca.properties");
        settings.setProperty("port", "0");
        ca = new CaServer(settings);
        uri = new URI("cmp://" + settings.getProperty("host") + ":" + ca.start());
    }

    @AfterClass
    public static void stopCa() throws Exception {
        ca.close();
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        return ks;
    }

    @Test
    public void generalMessageGetsTheCACertificates() throws Exception {
        KeyStore ks = keyStore();
        PKICMP_SignKorea cmp = new PKICMP_SignKorea(PKICMP_SignKorea.CMP1999, ks, uri);
        assertEquals(1, cmp.requestGetCACert("signKoreaCA", "100001", "AUTH0001AUTH0001"));
        assertArrayEquals(ca.getCACertificate(), ks.getCertificate("signKoreaCA").getEncoded());
        assertArrayEquals(ca.getCACertificate(), ks.getCertificate("signKoreaCA_enc").getEncoded());
        assertEquals("2048", cmp.getFreeText().get("key_size"));
    }

    @Test
    public void wrongAuthorizationCodeOrReferenceIsAnsweredWithAnError() throws Exception {
        for (String[] ref : new String[][] {{"100001", "AUTH0002AUTH0002"}, {"999999", "AUTH0001AUTH0001"}}) {
            KeyStore ks = keyStore();
            try {
                new PKICMP_SignKorea(PKICMP_SignKorea.CMP1999, ks, uri).requestGetCACert("signKoreaCA", ref[0], ref[1]);
                fail("the CA accepted reference " + ref[0]);
            } catch (CMPException e) {
                assertEquals(2003, e.getErrorCode());
                assertTrue(e.getGuideMessage().startsWith("CA ErrorCode["));
            }
            assertEquals(0, ks.size());
        }
    }

    @Test
    public void errorMessageCarriesTheCAsErrorDetails() throws Exception {
        try {
            new PKICMP_SignKorea(PKICMP_SignKorea.CMP1999, keyStore(), uri).requestGetCACert("signKoreaCA", "999999", "AUTH0001AUTH0001");
            fail("the CA accepted reference 999999");
        } catch (CMPException e) {
            assertTrue(e.getGuideMessage(), e.getGuideMessage().endsWith("unknown reference number"));
        }
    }
}

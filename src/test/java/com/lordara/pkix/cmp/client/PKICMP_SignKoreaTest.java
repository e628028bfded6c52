/*
 * Starts a CA server from a properties file on a free port once per class. It then sends general
 * messages asking for the CA certificates over CMP/TCP and checks the replies. On success the
 * returned certificate is stored in the given empty PKCS12 store under the alias and under the
 * alias with "_enc", and the free text is exposed. A wrong reference or authorization code makes
 * the call throw error 2003 and leaves the store empty. Two further tests decode a draft error
 * reply and an OID list without the network.
 */
package com.lordara.pkix.cmp.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.pkix.cmp.info.UnsupportedOIDs;
import com.lordara.pkix.cmp.transport.CMPMessage;
import com.lordara.pkix.cmp.transport.ErrMsgRep;
import com.lordara.pkix.cmp.util.UTF8Strings;
import com.lordara.stub.CaServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.security.KeyStore;
import java.util.Properties;

/** A CMP general message to the stand-in CA over CMP/TCP on loopback, and its reply. */
public class PKICMP_SignKoreaTest {
    private static CaServer ca;
    private static URI uri;

    @BeforeClass
    public static void startCa() throws Exception {
        Properties settings = CaServer.settings("stubs/data/lordara/ca.properties");
        // Port 0 lets the system choose a free port. start returns the port actually bound, which
        // goes into the cmp URI.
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
        // Loading with a null stream and password initialises an empty store, which is needed
        // before entries can be set.
        ks.load(null, null);
        return ks;
    }

    @Test
    public void generalMessageGetsTheCACertificates() throws Exception {
        KeyStore ks = keyStore();
        PKICMP_SignKorea cmp = new PKICMP_SignKorea(PKICMP_SignKorea.CMP1999, ks, uri);
        // A return of 1 means success. The other tests show that changing either the reference or
        // the code alone is refused.
        assertEquals(1, cmp.requestGetCACert("signKoreaCA", "100001", "AUTH0001AUTH0001"));
        assertArrayEquals(ca.getCACertificate(), ks.getCertificate("signKoreaCA").getEncoded());
        assertArrayEquals(ca.getCACertificate(), ks.getCertificate("signKoreaCA_enc").getEncoded());
        assertEquals("2048", cmp.getFreeText().get("key_size"));
    }

    @Test
    public void wrongAuthorizationCodeOrReferenceIsAnsweredWithAnError() throws Exception {
        // Each row changes one of the two values, so each is shown to be checked on its own.
        for (String[] ref : new String[][] {{"100001", "AUTH0002AUTH0002"}, {"999999", "AUTH0001AUTH0001"}}) {
            KeyStore ks = keyStore();
            try {
                new PKICMP_SignKorea(PKICMP_SignKorea.CMP1999, ks, uri).requestGetCACert("signKoreaCA", ref[0], ref[1]);
                fail("the CA accepted reference " + ref[0]);
            } catch (CMPException e) {
                assertEquals(2003, e.getErrorCode());
                assertTrue(e.getGuideMessage().startsWith("CA ErrorCode["));
            }
            // A failed request must add nothing to the key store.
            assertEquals(0, ks.size());
        }
    }

    @Test
    public void errorMessageCarriesTheCAsErrorDetails() throws Exception {
        try {
            new PKICMP_SignKorea(PKICMP_SignKorea.CMP1999, keyStore(), uri).requestGetCACert("signKoreaCA", "999999", "AUTH0001AUTH0001");
            fail("the CA accepted reference 999999");
        } catch (CMPException e) {
            // The guide message must end with the CA's reason text. The message is also passed to
            // the assert, so it shows on failure.
            assertTrue(e.getGuideMessage(), e.getGuideMessage().endsWith("unknown reference number"));
        }
    }

    /** A draft-version error reply reads back its message, written in two languages. */
    @Test
    public void draftErrorReplyReadsItsMessageInTwoLanguages() throws Exception {
        UTF8Strings text = new UTF8Strings("Server busy. ", "en");
        // getMessage joins the parts in order with no separator, which is why the English part
        // ends in a space.
        text.append("\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc", "ko");
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[] {CMPMessage.VERSION_PKIX_DRAFT, 0, CMPMessage.ERR_REP, 3, 1, 0, 2, 9, 8});
        frame.write(text.getBytes());
        ErrMsgRep rep = new ErrMsgRep();
        // decode works on a frame built in memory, so no server is involved.
        rep.decode(frame.toByteArray());
        assertEquals("Server busy. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc", rep.getMessage());
    }

    /** A received list of unsupported OIDs reads back whole. */
    @Test
    public void unsupportedOidsReadBack() throws Exception {
        UnsupportedOIDs sent = new UnsupportedOIDs();
        sent.add("1.3.6.1.5.5.7.4.1");
        sent.add("1.3.6.1.5.5.7.4.5");
        // The byte constructor reads back what getEncoded produced. get(1) is the second OID,
        // which shows the order is kept.
        UnsupportedOIDs read = new UnsupportedOIDs(sent.getEncoded());
        assertEquals(2, read.size());
        assertEquals("1.3.6.1.5.5.7.4.5", read.get(1).get());
    }
}

package com.lordara.pkix.cmp.client;

import static org.junit.Assert.assertEquals;

import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.TestCertificates;
import com.lordara.x509.X509CertImpl;

import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;

/** CMP request messages as the formatter builds them. */
public class PKIMessageFormatterTest {

    @Test
    public void keyUpdateIsSentAsAKeyUpdateRequestAndCertRequestAsCertRequest() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPair ca = TestCertificates.rsa(), user = TestCertificates.rsa();
        CMPContext lc = new CMPContext();
        lc.setSenderDN("CN=user,O=Test,C=KR");
        lc.setOldSignCertificate(new X509CertImpl(TestCertificates.issue(BigInteger.TEN, "CN=user,O=Test,C=KR",
                user.getPublic(), "CN=CA,O=Test,C=KR", ca, null).getEncoded()));
        lc.setOldSignPrivKey(user.getPrivate());

        PKIMessage kur = new PKIMessage(PKIMessageFormatter.format(lc, 7).getEncoded());
        assertEquals(7, kur.getContentType());
        assertEquals(2, PKIMessageFormatter.format(lc, 2).getContentType());
    }
}

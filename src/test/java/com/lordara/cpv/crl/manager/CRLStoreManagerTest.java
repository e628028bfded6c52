/*
 * Checks that a CRL fetched through a distribution point reaches the on-disk store and can be read
 * back by issuer name. Each test writes a CRL signed by a fresh key under the CA name, a
 * properties file naming a store folder, and a DistPoint whose name is a URI made from the CRL
 * file path. loadCRL fetches and stores the CRL, then loadCachedCRLs reads back the CRLs of that
 * issuer.
 */
package com.lordara.cpv.crl.manager;

import static org.junit.Assert.assertEquals;

import com.lordara.asn1.useful.Name;
import com.lordara.cpv.crl.CRLDPEntry;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.CRLs;
import com.lordara.x509.TestCertificates;
import com.lordara.x509.extensions.DistPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The CRL store that path validation fills from the distribution points, read back. */
public class CRLStoreManagerTest {
    private static final String CA = "CN=Test Root CA,O=Lordara Test,C=KR";

    /**
     * Not static, so each test gets its own folder and store path.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void cachedCrlsOfAnIssuerAreTheStoredCrlsItIssued() throws Exception {
        // Registered in each test, since the order tests run in is not fixed.
        LordaraProvider.addAsProvider();
        File crl = TestCertificates.write(new File(dir.getRoot(), "ca.crl"),
            TestCertificates.crl(CA, TestCertificates.rsa()).getEncoded());
        Properties p = new Properties();
        p.setProperty("crl.store.path", dir.newFolder("crlstore").getPath());
        File cfg = new File(dir.getRoot(), "crl.properties");
        FileOutputStream out = new FileOutputStream(cfg);
        p.store(out, null);
        out.close();
        DistPoint dp = new DistPoint();
        // The URI is the plain file path after the "URI:" prefix.
        dp.addDistPointName("URI:" + crl.getPath());
        CRLStoreManager store = CRLStoreManager.getInstance(cfg.getPath());
        store.loadCRL(new CRLDPEntry(dp, new Name(CA)));

        CRLs crls = store.loadCachedCRLs(new Name(CA));
        // Exactly one CRL was stored for this issuer.
        assertEquals(1, crls.size());
        // Issuers are compared as Name objects rather than as the raw getName strings.
        assertEquals(new Name(CA), new Name(crls.getCRLs()[0].getIssuerDN().getName()));
    }

    /** With the memory cache on, a store started afresh lists the CRLs already stored on disk. */
    @Test
    public void memoryCachedStoreListsTheCrlsStoredBeforeItStarted() throws Exception {
        LordaraProvider.addAsProvider();
        File crl = TestCertificates.write(new File(dir.getRoot(), "ca.crl"),
            TestCertificates.crl(CA, TestCertificates.rsa()).getEncoded());
        Properties p = new Properties();
        p.setProperty("crl.store.path", dir.newFolder("crlstore").getPath());
        // With this flag the fresh store has to fill its memory cache from disk.
        p.setProperty("memory.cache.use", "true");
        File cfg = new File(dir.getRoot(), "crl.properties");
        FileOutputStream out = new FileOutputStream(cfg);
        p.store(out, null);
        out.close();
        DistPoint dp = new DistPoint();
        dp.addDistPointName("URI:" + crl.getPath());
        // The private static singleton is cleared by reflection so getInstance builds from this
        // test's config instead of returning an instance made with another store path.
        Field instance = CRLStoreManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CRLStoreManager.getInstance(cfg.getPath()).loadCRL(new CRLDPEntry(dp, new Name(CA)));
        instance.set(null, null); // a new process, its cache empty

        CRLs crls = CRLStoreManager.getInstance(cfg.getPath()).loadCachedCRLs(new Name(CA));
        // Cleared once more so no later test inherits an instance bound to this folder, which the
        // rule deletes.
        instance.set(null, null);
        // One CRL here means the restarted store read the file saved by the first instance.
        assertEquals(1, crls.size());
    }
}

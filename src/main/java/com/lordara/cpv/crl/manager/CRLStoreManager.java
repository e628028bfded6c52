/*
 * Keeps a disk store, and optionally an in-memory cache, of X.509 CRLs fetched from the locations
 * named by CRL distribution points. getInstance builds the single shared instance from a
 * properties file once, settling the store directory, digest algorithm, cache switch and debug
 * flag. loadCRL turns a distribution point into candidate names with resolveCRLNames and reads
 * each from cache or disk through loadStoredCRL. When none is found, or the found one is past its
 * next update, it calls storeCRL to fetch and write a fresh copy. Each CRL lives at store/hex
 * digest of its URL/cert.crl, or cert_delta.crl for a delta CRL, and loadCachedCRLs scans these
 * folders to read every stored full CRL.
 */
package com.lordara.cpv.crl.manager;

import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.RDN;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cpv.crl.CRLAutoClear;
import com.lordara.cpv.crl.CRLDPEntry;
import com.lordara.cpv.crl.fetcher.CRLFetcher;
import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.util.Debug;
import com.lordara.cpv.util.PropertyUtil;
import com.lordara.x509.CRLs;
import com.lordara.x509.extensions.DistPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
The <code>CRLStoreManager</code> class provides methods to load CRL from CRL Store.
To use this class, store configuration properties file should be specified. 
This configuration properties file consist of following fields:
<pre>
    crl.store.path  = crl directory path
</pre>
<pre>
    default.hashAlg = message digest algorithm
</pre>
<pre>
    CRLStorePath    = crl directory path  // crl.store.path has precedence
</pre>
<pre>
    HashAlgorithm   = message digest algorithm  // default.hashAlg has precedence
</pre>
*/
public class CRLStoreManager {
    /**
     * The key without the SF suffix is read first. The SF key is consulted when the first key is
     * absent, or, for the hash algorithm, when the first key yields SHA1.
     */
    public static final String PATH_CRL_STORE           = "crl.store.path";
    public static final String PATH_CRL_STORE_SF        = "CRLStorePath";

    public static final String HASH_ALGORITHM           = "default.hashAlg";
    public static final String HASH_ALGORITHM_SF        = "HashAlgorithm";

    /**
     * The plain key is parsed as a boolean, while the SF key is parsed as an integer where any
     * nonzero value enables caching.
     */
    public static final String USE_MEMORY_CACHE         = "memory.cache.use";
    public static final String USE_MEMORY_CACHE_SF      = "MemoryCacheUse";

    /**
     * Each of these flags is on only when its trimmed value is exactly 1.
     */
    public static final String CRL_AUTO_CLEAR           = "CRLAutoClear";
    public static final String CRL_ERROR_DEBUG          = "CRLErrorDebug";

    /**
     * A relative path that getInstance appends to user.home, or to java.io.tmpdir when the SF path
     * holds the placeholder.
     */
    public static final String DEFAULT_PATH_CRL_STORE   = "lordara" + System.getProperty("file.separator") + "crls";
    public static final String DEFAULT_PATH_CRL_STORE_SF= "lordara_crl";

    /**
    Returns an instance of this singleton class.

    @param configFile   path of configuration properties file
    @return an instance of this class
    */
    public static synchronized CRLStoreManager getInstance (String configFile) {
        // Only the first call builds the instance. Later calls return it and ignore their
        // configFile, so the settings and the Debug flag are fixed by that first call.
        if(instance == null) {
            if(configFile != null)
                instance = new CRLStoreManager(configFile);
            else
                instance = new CRLStoreManager();

            // For example, memory.cache.use=false together with MemoryCacheUse=1 still turns
            // caching on through the fallback below.
            instance.cacheInMemory = com.lordara.cpv.util.PropertyUtil.getBoolean(instance.properties, USE_MEMORY_CACHE, false);

            if(!instance.cacheInMemory) {
                int memoryCacheUseSF = com.lordara.cpv.util.PropertyUtil.getInt(instance.properties, USE_MEMORY_CACHE_SF, 0);
                if(memoryCacheUseSF == 0)
                    instance.cacheInMemory = false;
                else
                    instance.cacheInMemory = true;
            }


            String crlPathSF = "";
            // Guarantees that at least one store-path key is set, so the path lookups in storeCRL,
            // loadStoredCRLByDigest and listStoredKeys never build a File from null. With neither
            // key set and user.home of /home/u, the store becomes /home/u/lordara/crls.
            if(instance.properties.getProperty(PATH_CRL_STORE) == null && instance.properties.getProperty(PATH_CRL_STORE_SF) == null) {
                String userHome = System.getProperty("user.home");
                instance.properties.setProperty(PATH_CRL_STORE, userHome + System.getProperty("file.separator") + DEFAULT_PATH_CRL_STORE);
            }
            // An SF path containing the placeholder is replaced outright by the
            // temporary-directory store path. This takes effect only when crl.store.path is unset,
            // since that key is read first.
            if(instance.properties.getProperty(PATH_CRL_STORE_SF) != null && instance.properties.getProperty(PATH_CRL_STORE_SF).indexOf("{$LordaraSHTTPRootPath}") >= 0) {
                String tmpDir = System.getProperty("java.io.tmpdir");
                crlPathSF = tmpDir + System.getProperty("file.separator") + DEFAULT_PATH_CRL_STORE;
                instance.properties.setProperty(PATH_CRL_STORE_SF, crlPathSF);
            }
            // The SF key is read whenever default.hashAlg gives SHA1, whether that value was set
            // or defaulted. So default.hashAlg=SHA1 with HashAlgorithm=SHA256 yields SHA256, while
            // default.hashAlg=SHA256 yields SHA256 whatever the SF key holds.
            instance.hashAlgorithm = instance.properties.getProperty(HASH_ALGORITHM, "SHA1");
            if( instance.hashAlgorithm.equals("SHA1") == true ) {
                instance.hashAlgorithm = instance.properties.getProperty(HASH_ALGORITHM_SF, "SHA1");
            }

            // crlPathSF is the temporary-directory store path only when the placeholder branch
            // above replaced it; it never carries the crl.store.path value.
            String autoClear = instance.properties.getProperty(CRL_AUTO_CLEAR, "0");
            if(autoClear.trim().equals("1")) {
                CRLAutoClear.startClear(crlPathSF);
            }

            // Sets the process-wide Debug flag, switching it off unless the value is 1.
            String errorDebug = instance.properties.getProperty(CRL_ERROR_DEBUG, "0");
            if(errorDebug.trim().equals("1")) {
                Debug.debug = true;
            }
            else {
                Debug.debug = false;
            }
        }

        return instance;
    }


    /**
     * Returns the CRL for the first candidate name that yields one. storeCRL fetches across all
     * names of dp and throws when none yields a CRL, which ends this method with that exception
     * too. The reload after storeCRL finds the fresh copy because storeCRL writes the same cache
     * key and digest folder that loadStoredCRL reads.
     */
    protected X509CRL loadCRL (CRLDPEntry dp) throws CRLManagerException {
        GeneralName[] names = resolveCRLNames(dp.getDp(), dp.getIssuerName());
        X509CRL crl = null;
        for(int i=0; i<names.length; i++) {
            if(names[i].toString().toLowerCase().startsWith("ldap"))
                names[i].toString(true);
            else
                names[i].toString();
            crl = loadStoredCRL(names[i].toString(), dp.isForDeltaCRL());
            // loadStoredCRL returns a cached CRL whatever its dates, so expiry is checked here.
            // storeCRL then replaces the cache entry, which lets the reload see the new CRL.
            if(crl == null || crl.getNextUpdate().before(new Date())) {
                storeCRL(dp);
                crl = loadStoredCRL(names[i].toString(), dp.isForDeltaCRL());
            }
            // Names after the first one that yields a CRL are not tried.
            if(crl != null)
                break;
        }

        if(crl == null)
            throw new CRLManagerException("Available CRL cannot be found.");
        else
            return crl;
    }
    /**
     * Reads the full CRL (cert.crl) from every folder in the store. Delta files are not read, and
     * the memory cache is bypassed.
     */
    protected CRLs loadCachedCRLs () throws CRLManagerException {
        CRLs crls = new CRLs();
        Enumeration enu = listStoredKeys();
        while(enu.hasMoreElements()) {
            String key = (String)enu.nextElement();
            // loadStoredCRLByDigest returns null for a missing or unreadable file, so null entries
            // may be added.
            crls.add(loadStoredCRLByDigest(key, "cert.crl"));
        }

        return crls;
    }
    protected CRLs loadCachedCRLs (Name issuer) throws CRLManagerException {
        // Keys are hex digests of URLs, not issuers, so each stored CRL is read as
        // loadCachedCRLs() reads it and kept when its issuer is the one asked for.
        CRLs crls = new CRLs();
        Enumeration enu = listStoredKeys();
        while(enu.hasMoreElements()) {
            String key = (String)enu.nextElement();
            X509CRL crl = loadStoredCRLByDigest(key, "cert.crl");
            // Folders whose file is missing or unreadable, and CRLs from other issuers, are
            // skipped, so the result may be empty.
            if(crl != null && issuer.equals(crl.getIssuerDN()))
                crls.add(crl);
        }

        return crls;
    }
    /**
     * Fetches a CRL from the names of dp in order, stopping at the first name that returns one,
     * and writes it to the cache (when enabled) and to the store. A TransportException only moves
     * on to the next name, while digest or file failures end the method with CRLManagerException.
     */
    protected void storeCRL (CRLDPEntry dp) throws CRLManagerException {
        GeneralName[] names = resolveCRLNames(dp.getDp(), dp.getIssuerName());
        X509CRL crl = null;
        String crlURL = null;
        for(int i=0; i<names.length; i++) {
            try {
                if(names[i].toString().toLowerCase().startsWith("ldap"))
                    crlURL = names[i].toString(true);
                crlURL = names[i].toString();

                // Directory names are looked up on the distribution point's default directory
                // server; other name types are fetched by their string form.
                if(names[i].getType() == GeneralName.directoryName)
                    crl = CRLFetcher.getCRLByDirectoryName(crlURL, dp.getDefaultDirectoryServer(), dp.isForDeltaCRL());
                else
                    crl = CRLFetcher.getCRL(crlURL, dp.isForDeltaCRL());
                if(crlURL != null && crl != null) {
                    boolean useDeltaCRL = dp.isForDeltaCRL();

                    // The cache entry is put before the file is written, so it stays in the cache
                    // even if the write below fails.
                    if(cacheInMemory) {
                        if(useDeltaCRL)
                            crlCache.put(crlURL + "_DELTA", crl);
                        else
                            crlCache.put(crlURL, crl);
                    }

                    String crlStorePath = properties.getProperty(PATH_CRL_STORE);
                    File fStorePath = null;
                    if(crlStorePath != null)
                        fStorePath = new File(crlStorePath);
                    else {
                        crlStorePath = properties.getProperty(PATH_CRL_STORE_SF);
                        fStorePath = new File(crlStorePath);
                    }

                    String crlURL_ = null;
                    String crlFileName = null;
                    try {
                        // The directory name is the hex digest of the UTF-8 URL, with the
                        // "Lordara" provider; loadStoredCRL must hash the same way or stored files
                        // are never found.
                        MessageDigest hashEngine = MessageDigest.getInstance(hashAlgorithm, "Lordara");
                        hashEngine.update(crlURL.getBytes("UTF8"));
                        crlURL_ = Hex.dumpHex(hashEngine.digest());
                        if(useDeltaCRL)
                            crlFileName = "cert_delta.crl";
                        else
                            crlFileName = "cert.crl";
                    } catch (Exception e) {
                        Debug.handleException(e);
                        throw new CRLManagerException(e);
                    }

                    File fCRLPathURL = new File(fStorePath, crlURL_);
                    File fCRL = new File(fCRLPathURL, crlFileName);
                    // mkdirs also creates a missing store folder. If it fails, opening the stream
                    // below throws, and that is reported as CRLManagerException.
                    if(!fCRLPathURL.exists()) {
                        fCRLPathURL.mkdirs();
                    }
                    FileOutputStream fos = null;
                    try {
                        // An existing file is overwritten, so a refreshed CRL replaces the old one
                        // at the same path.
                        fos = new FileOutputStream(fCRL);
                        fos.write(crl.getEncoded());
                        fos.flush();
                    } catch (Exception e) {
                        Debug.handleException(e);
                        throw new CRLManagerException(e);
                    } finally {
                        // fos is null when the stream could not be opened; the exception this
                        // raises is swallowed along with any close failure.
                        try {fos.close();} catch (Exception e) {}
                    }
                    // Stops at the first stored CRL; later names are not fetched.
                    break;
                }
            }
            catch(TransportException e) {
                Debug.handleException(e);
            }
        }

        // This reflects the last name tried, which is the successful one when any fetch succeeded.
        if(crlURL == null || crl == null)
            throw new CRLManagerException("Available CRL cannot be found.");
    }



    /**
     * Looks in the memory cache under the URL, or the URL plus _DELTA for a delta CRL, then in the
     * store folder named by the digest of dpURL, and caches what it reads. Returns null when
     * nothing is stored, and throws only when the digest cannot be computed.
     */
    private X509CRL loadStoredCRL (String dpURL, boolean useDeltaCRL) throws CRLManagerException {
        String key = useDeltaCRL ? dpURL + "_DELTA" : dpURL;
        if(cacheInMemory) {
            if(crlCache.containsKey(key)) {
                X509CRL crl_ = null;
                crl_ = (X509CRL)crlCache.get(key);
                if(crl_ != null)
                    return crl_;
            }
        }


        String crlURL = null;
        String crlFileName = null;
        try {
            // With SHA1, each folder name is the hex dump of a 20-byte digest. A full CRL and its
            // delta share that folder, since only the file name differs.
            MessageDigest hashEngine = MessageDigest.getInstance(hashAlgorithm, "Lordara");
            hashEngine.update(dpURL.getBytes("UTF8"));
            crlURL = Hex.dumpHex(hashEngine.digest());
            if(useDeltaCRL)
                crlFileName = "cert_delta.crl";
            else
                crlFileName = "cert.crl";
        } catch (Exception e) {
            Debug.handleException(e);
            throw new CRLManagerException(e);
        }

        X509CRL crl = loadStoredCRLByDigest(crlURL, crlFileName);
        // Only non-null results are cached, so a missing file is looked up again on the next call.
        if(crl != null && cacheInMemory) {
            crlCache.put(key, crl);
        }
        return crl;
    }
    /**
     * Reads the CRL file stored in the folder named by the URL digest; null when it is missing or
     * unreadable.
     */
    private X509CRL loadStoredCRLByDigest (String digest, String crlFileName) {
        // crl.store.path takes precedence over CRLStorePath, as in storeCRL and listStoredKeys,
        // and getInstance ensures that one of them is set.
        String crlStorePath = properties.getProperty(PATH_CRL_STORE);
        File fStorePath = null;
        if(crlStorePath != null)
            fStorePath = new File(crlStorePath);
        else {
            crlStorePath = properties.getProperty(PATH_CRL_STORE_SF);
            fStorePath = new File(crlStorePath);
        }

        File fCRLPathURL = new File(fStorePath, digest);
        File fCRL = new File(fCRLPathURL, crlFileName);
        if(!fCRLPathURL.exists() || !fCRL.exists())
            return null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fCRL);
            // Parse failures, like read failures, are logged and turned into null by the catch
            // below.
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "Lordara");
            return (X509CRL)cf.generateCRL(fis);
        } catch (Exception e) {
            Debug.handleException(e);
            return null;
        } finally {
            try {fis.close();} catch (Exception e) {}
        }
    }
    private Enumeration listStoredKeys () {
        // The store directory is listed with caching on too: the cache holds only the CRLs this
        // process has loaded, while every fetched CRL is also written to the store.
        Vector v = new Vector();
        String crlStorePath = properties.getProperty(PATH_CRL_STORE);
        File fStorePath = null;
        if(crlStorePath != null)
            fStorePath = new File(crlStorePath);
        else {
            crlStorePath = properties.getProperty(PATH_CRL_STORE_SF);
            fStorePath = new File(crlStorePath);
        }

        // listFiles gives null when the store does not exist yet or is not a directory, which
        // yields an empty enumeration. Plain files are skipped, since CRLs are held only in
        // folders.
        File[] files = fStorePath.listFiles();
        if(files != null) {
            for(int i=0; i<files.length; i++) {
                if(files[i].isDirectory())
                    v.add(files[i].getName());
            }
        }

        return v.elements();
    }

    /**
     * Builds the names to fetch a CRL from. If fullName is present, its names are used. Otherwise
     * nameRelativeToCRLIssuer is appended to the single cRLIssuer directory name, or to the
     * certificate issuer when there is no cRLIssuer. With no distribution point name at all, the
     * cRLIssuer names themselves are used. Every path that returns gives at least one name, so the
     * loops in loadCRL and storeCRL run at least once.
     */
    private static GeneralName[] resolveCRLNames (DistPoint p, Name issuer) throws CRLManagerException {
        ArrayList crlDPNames = new ArrayList();

        if(p.containsFullName() || p.getRDN() != null) {
            GeneralNames gns = p.getFullName();
            if(gns != null && gns.size() > 0) {
                Enumeration enum1 = gns.elements();
                while(enum1.hasMoreElements()) {
                    crlDPNames.add(enum1.nextElement());
                }
            }
            else {
                RDN rdn = null;
                if(p.getRDN() != null)
                    rdn = p.getRDN();
                else
                    throw new CRLManagerException("nameRelativeToCRLIssuer field cannot be found. It must be present when fullName field omited.");

                GeneralName resolvedName = null;

                GeneralNames gns2 = p.getIssuer();
                if(gns2 != null && gns2.size() > 0) {
                    if(gns2.size() != 1)
                        throw new CRLManagerException("cRLIssuer contains only one distinguished name when use nameRelativeToCRLIssuer.");

                    GeneralName gn = gns2.elementAt(0);
                    if (gn.isNullName()) {
                        throw new CRLManagerException("cRLIssuer contains only one distinguished name when use nameRelativeToCRLIssuer.");
                    }
                    if (gn.getType() != GeneralName.directoryName) {
                        throw new CRLManagerException("cRLIssuer must be a directory name when use nameRelativeToCRLIssuer.");
                    }
                    if (rdn.isNull()) {
                        throw new CRLManagerException("nameRelativeToCRLIssuer is null.");
                    }

                    // The cRLIssuer Name is cloned because add changes the Name it is called on.
                    // For example, an issuer of C=US, O=Org with RDN CN=CRL1 gets CN=CRL1 as a
                    // further RDN.
                    Name resolveName = (Name)((Name)gn.getGeneralNameInterface()).clone();

                    resolveName.add(rdn);
                    resolvedName = new GeneralName(resolveName);
                }
                else {
                    if (issuer == null || issuer.isNullDN()) {
                        throw new CRLManagerException("Certificate issuer name is null.");
                    }

                    // The certificate issuer is cloned in the same way, so the caller's Name is
                    // left unchanged.
                    Name resolveName = (Name)issuer.clone();
                    resolveName.add(rdn);
                    resolvedName = new GeneralName(resolveName);
                }

                crlDPNames.add(resolvedName);
            }
        }
        else {
            // Without a distribution point name, the cRLIssuer entries of any name type are used
            // directly.
            GeneralNames issuerDNs = p.getIssuer();
            if (issuerDNs != null && issuerDNs.size() > 0) {
                Enumeration enum2 = issuerDNs.elements();
                while(enum2.hasMoreElements()) {
                    crlDPNames.add(enum2.nextElement());
                }
            }
            else {
                throw new CRLManagerException("cRLIssuer is null.");
            }
        }

        return (GeneralName[])crlDPNames.toArray(new GeneralName[0]);
    }

    /**
     * Starts with empty properties and caching off; getInstance then fills in the remaining
     * settings.
     */
    private CRLStoreManager () {
        this.properties = new Properties();
        this.crlCache = new Hashtable();
        this.cacheInMemory = false;
    }
    /**
    Initializes new implementation.

    @param configFile   path of configuration properties file
    */
    private CRLStoreManager (String configFile) {
        // Reuses the no-argument setup and then loads the file. A missing or unreadable file is
        // only logged, leaving the properties empty or partly loaded so that getInstance applies
        // its defaults.
        this();

        this.configPath = configFile;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(configPath);
            properties.load(fis);
        }
        catch(Exception e) {
            Debug.handleException(e);
        }
        finally {
            if(fis != null){
                try {
                    fis.close();
                }catch(Exception e){}
            }
        }
    }
    /**
     * Set once by getInstance while holding its class lock.
     */
    private static CRLStoreManager instance;
    /**
     * getInstance also writes the resolved store paths here.
     */
    private Properties properties;
    private String configPath;
    /**
     * The digest algorithm, taken from the Lordara provider, that names the store folders.
     */
    private String hashAlgorithm;
    private boolean cacheInMemory;
    /**
     * Maps a URL, or the URL plus _DELTA, to its X509CRL. It is filled only when cacheInMemory is
     * true; entries are replaced on refetch but never removed by this class.
     */
    private Hashtable crlCache;
}

/*
 * Runs a CMP client against one certificate authority: it builds request contexts, sends them
 * through a transport and checks each reply before it touches the key store. Each public request
 * method follows the same path. It fills a CMPContext, partly through loadKeyPairIntoContext, then
 * PKIMessageFormatter_SignKorea.format builds the request and getTransport sends it.
 * verifyResponse checks the reply, and only after the confirmation message is sent are new keys
 * and certificates written into the shared KeyStore. The key store, the free-text table, key size
 * and sign algorithm are instance state shared by every call. The connection is reused or replaced
 * according to useSingleTransport.
 */
package com.lordara.pkix.cmp.client;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.pki.pkcs12.LordaraPKCS12Provider;
import com.lordara.pkix.cmp.CertRepMessage;
import com.lordara.pkix.cmp.CertResponse;
import com.lordara.pkix.cmp.CertifiedKeyPair;
import com.lordara.pkix.cmp.ErrorMsgContent;
import com.lordara.pkix.cmp.GeneralMessage;
import com.lordara.pkix.cmp.KeyRecRepContent;
import com.lordara.pkix.cmp.PKIHeader;
import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.PKIStatusInfo;
import com.lordara.pkix.cmp.client.transport.CMPTransport;
import com.lordara.pkix.cmp.client.transport.CMPTransportFactory;
import com.lordara.pkix.cmp.client.util.PKIMessageDump;
import java.net.URI;
import com.lordara.pkix.cmp.crmf.EncryptedValue;
import com.lordara.pkix.cmp.util.x509CertificateInfo;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.pkix.LordaraPKIXProvider;
import com.lordara.x509.X509CertImpl;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.BadPaddingException;

public class PKICMP_SignKorea
{
    public static final int CMP1999 = 1;

    public static final int CMP2000 = 2;

    /**
     * Appended to an alias to name the companion encryption entry, so "user1" has its encryption
     * key pair under "user1_enc" and a CA alias its encryption certificate likewise.
     */
    private static String encAliasSuffix = "_enc";

    /**
     * Text searched for in the response header's free text; a match makes requestGeneralMessage
     * report key generation mode 2 instead of 1.
     */
    private static String keyGenMarker = null;

    public static final int GET_SIGNKOREA_CA_CERT = 1;

    public static final int REQUEST_KUR = 2;

    /**
     * Runs once at class load, so the three providers are registered before any constructor asks
     * the KeyStore or SecureRandom factories for them.
     */
    static
    {
        Security.addProvider(new LordaraProvider());
        Security.addProvider(new LordaraPKCS12Provider());
        Security.addProvider(new LordaraPKIXProvider());

        keyGenMarker = "km_key_gen=users";
    }

    /**
     * free text
     */
    private Hashtable freeText = new Hashtable();

    /**
     * key size
     */
    private int keysize = -1;

    /**
     * sign algorithm
     */
    private String signAlgorithm = "";

    /**
     * encryption certificate data
     */
    private byte[] encCertBytes = null;

    private CMPTransportFactory transportFactory = CMPTransportFactory
            .getInstance();

    private CMPTransport transport = null;

    /**
     * When true, getTransport keeps one connection and updates its context; when false, it closes
     * the old one and opens a new one per request.
     */
    private boolean useSingleTransport = true;

    /**
     * The connection last returned by getTransport; closeTransport and finalize close it.
     */
    private CMPTransport cachedTransport = null;

    private KeyStore keyStore;

    private int cmpVersion;

    private URI serverUri;

    /**
     * constructor of pki cmp
     * 
     * @param cmpVersion
     * @param keyStore
     * @param serverUri
     * @throws CMPException
     */
    public PKICMP_SignKorea(int cmpVersion, KeyStore keyStore, URI serverUri)
            throws CMPException
    {
        this.keyStore = keyStore;
        this.cmpVersion = cmpVersion;
        this.serverUri = serverUri;
    }

    /**
     * Creates an in-memory PKCS12 key store from the named provider; load(null, null) initializes
     * it empty, as the KeyStore API requires before entries can be set.
     */
    public PKICMP_SignKorea(int cmpVersion, URI serverUri)
            throws CMPException, KeyStoreException, NoSuchProviderException,
            NoSuchAlgorithmException, CertificateException, IOException
    {
        this(cmpVersion, KeyStore.getInstance("PKCS12",
                "InitechPKCS12Provider"), serverUri);
        keyStore.load(null, null);
    }

    /**
     * constructor of PKICMP_SignKorea. in this method, created keyStore is
     * LordaraPKCS12 type
     * 
     * @param serverUri
     * @throws CMPException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws KeyStoreException
     */
    public PKICMP_SignKorea(URI serverUri) throws CMPException,
            KeyStoreException, NoSuchProviderException,
            NoSuchAlgorithmException, CertificateException, IOException
    {
        this(CMP1999, serverUri);
    }

    /**
     * constructor of pki cmp
     * 
     * @param keyStore
     * @param serverUri
     * @throws CMPException
     */
    public PKICMP_SignKorea(KeyStore keyStore, URI serverUri)
            throws CMPException
    {
        this(CMP1999, keyStore, serverUri);
    }

    /**
     * Reads the whole file as a DER EncryptedPrivateKeyInfo and decrypts it with the password. A
     * missing file gives FileNotFoundException, and a wrong password, seen as BadPaddingException,
     * becomes CMPException code 1012.
     */
    private static PrivateKey loadPrivateKey(String key, String password)
            throws CMPException, Exception
    {
        if(new File(key).exists() == false)
        {
            throw new FileNotFoundException(key);
        }

        char[] cPassword = password.toCharArray();
        FileInputStream fis = new FileInputStream(key);
        DataInputStream dis = new DataInputStream(fis);

        // The buffer is sized from available(), which for a local file stream is the number of
        // bytes still to read, so readFully takes the whole file.
        int size = dis.available();
        if(size > Integer.MAX_VALUE || size < Integer.MIN_VALUE)
        {
            try
            {
                dis.close();
            }
            catch(Exception ignore)
            {
            }

            throw new Exception();
        }

        byte[] encKey = new byte[size];
        dis.readFully(encKey);

        EncryptedPrivateKeyInfo eki = new EncryptedPrivateKeyInfo(encKey);
        com.lordara.cryptox.spec.PBEKeySpec pks = new com.lordara.cryptox.spec.PBEKeySpec(
                cPassword);

        PrivateKey key_tmp;
        try
        {
            key_tmp = eki.decrypt(pks);
        }
        catch(BadPaddingException bpe)
        {
            throw new CMPException(1, (short) 1012, (short) 104,
                    (short) 112, "password is not matched");
        }
        finally
        {
            try
            {
                dis.close();
            }
            catch(Exception ignore)
            {
            }
        }

        return key_tmp;
    }

    /**
     * Sends a general message whose contents depend on type and returns a Vector whose element 0
     * is Integer 2 when the reply's free text contains keyGenMarker, else 1. Received CA
     * certificates are stored in the key store under the CA alias. v holds strings in a fixed
     * order: CA alias, sender KID, auth code for GET_SIGNKOREA_CA_CERT; user alias, password for
     * REQUEST_KUR.
     */
    private Vector requestGeneralMessage(int type, Vector v)
            throws CMPException
    {
        Vector result = null;

        CMPContext context = new CMPContext(this.cmpVersion);
        context.setURI(this.serverUri);

        GeneralName sender = new GeneralName();
        GeneralName recipient = new GeneralName();

        switch(type)
        {
            case GET_SIGNKOREA_CA_CERT:
            {
                String caAlias_tmp = (String) v.elementAt(0);
                byte[] senderKID_tmp = ((String) v.elementAt(1)).getBytes();
                byte[] authCode_tmp = ((String) v.elementAt(2)).getBytes();

                // Both names are set to a single blank because for this request the server
                // identifies the client by sender KID and auth code, not by name.
                sender.set(1, " ");
                recipient.set(1, " ");

                context.setSender(sender);
                context.setRecipient(recipient);
                context.setSenderKID(senderKID_tmp);
                context.setAuthCode(authCode_tmp);
                context.setCAAlias(caAlias_tmp);
                break;
            }
            case REQUEST_KUR:
            {
                String userAlias_tmp = (String) v.elementAt(0);
                String userAliasPassword_tmp = (String) v.elementAt(1);

                sender.set(1, " ");
                // The recipient name is the fixed text "INI_RENEW" here, unlike the blank used in
                // every other request.
                recipient.set(1, "INI_RENEW");

                context.setSender(sender);
                context.setRecipient(recipient);

                // Loads the old signing key pair and CA certificates first, since the sender KID
                // below is taken from the old signing certificate this call stores in the context.
                loadKeyPairIntoContext(context, this.keyStore, userAlias_tmp,
                        userAliasPassword_tmp, "signKoreaCA");

                // Sender KID is the decimal text of the serial number's low 32 bits, because
                // BigInteger.intValue truncates; a serial of 0x1234 gives the bytes of "4660".
                context.setSenderKID(Integer.toString(
                        ((X509Certificate) context.getOldSignCertificate())
                                .getSerialNumber().intValue()).getBytes());
                context.setCAAlias("signKoreaCA");
                break;
            }
            default:
            {
                throw new CMPException(4, (short) 4001, (short) 104,
                        (short) 102, "not supported type");
            }
        }

        context.setGENMType(type);

        PKIMessage req, resp;

        try
        {
            // Body type 21 is the general request; the reply is checked against 22 below, and an
            // error body is reported by verifyResponse.
            req = PKIMessageFormatter_SignKorea.format(context, 21);
            resp = getTransport(context).process(req);

            // Free text is parsed into the shared table before verification, so its values are
            // kept even if verifyResponse then throws.
            parseFreeText(resp.getHeader().getFreeText().toString());

            // Writes the raw reply to a file in the working directory for inspection, on every
            // call.
            PKIMessageDump.dumpFile(resp, "genp_signkorea.dump");
            verifyResponse(context, resp, 22);
        }
        catch(CMPException ce)
        {
            throw ce;
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new CMPException(1, (short) 1007, (short) 104,
                    (short) 102,
                    "on processing IR[" + e.toString() + "]");
        }

        GeneralMessage genp = (GeneralMessage) resp.getContentBody();
        ASN1OID oid;

        X509CertImpl caCert = null;
        X509CertImpl caProtEncCert = null;

        if(type == GET_SIGNKOREA_CA_CERT || type == REQUEST_KUR)
        {
            try
            {
                byte[] b;

                // Key generation mode is decided by scanning each header free-text string for the
                // marker; the first hit sets mode 2.
                String[] freeText = resp.getHeader().getFreeText()
                        .getAllTexts();
                boolean genKey = false;

                result = new Vector();
                for(int i = 0; i < freeText.length; i++)
                {
                    if(freeText[i].indexOf(keyGenMarker) != -1)
                    {
                        genKey = true;
                        break;
                    }
                }
                result.add(new Integer((genKey) ? 2 : 1));

                // Defaults the alias only if none was set, so both certificates land under a known
                // name even when the caller passed null.
                if(context.getCAAlias() == null)
                    context.setCAAlias("caCertAlias");

                for(int i = 0; i < genp.size(); i++)
                {
                    oid = genp.getTypeIdAt(i);
                    b = genp.getValueAt(i);

                    // Certificates are matched by OID: the one named caProtEncCert goes under
                    // alias + "_enc", the other listed OID under the plain alias; any other entry
                    // is ignored.
                    if(oid.getName().equals("caProtEncCert"))
                    {
                        caProtEncCert = new X509CertImpl(b);

                        this.keyStore
                                .setCertificateEntry(context.getCAAlias()
                                        + encAliasSuffix, caProtEncCert);
                    }
                    else if(oid.get().equals("1.2.410.200005.1.10.1"))
                    {
                        caCert = new X509CertImpl(b);

                        this.keyStore.setCertificateEntry(context.getCAAlias(),
                                caCert);
                    } // end if else
                } // end for

                // Fails only when neither certificate arrived; one of the two is accepted.
                if(caProtEncCert == null && caCert == null)
                {
                    throw new CMPException(1, (short) 1006, (short) 104,
                            (short) 102,
                            "not all ca cert are received");
                }
            }
            catch(CMPException ce)
            {
                throw ce;
            }
            catch(Exception e)
            {
                e.printStackTrace();

                throw new CMPException(1, (short) 1007, (short) 104,
                        (short) 102,
                        "error on processing GENM[" + e.toString() + "]");
            }

        } // end if
        return result;

    }

    /**
     * if error is returned from CA server, this throws an exception
     * 
     * @param errcontent
     * @throws CMPException
     */
    private static void throwErrorMessage(ErrorMsgContent errcontent)
            throws CMPException
    {
        String[] errorDetail = errcontent.getErrorDetail();
        StringBuffer buf = new StringBuffer();
        if(errorDetail != null)
        {
            for(int i = 0; i < errorDetail.length; i++)
            {
                buf.append(errorDetail[i]);
                if(i != errorDetail.length - 1)
                    buf.append(",");
            }
        }

        throw new CMPException(6, (short) 2003, (short) 104, (short) 106,
                "CA ErrorCode[" + errcontent.getErrorCode() + "]\n"
                        + buf.toString());
    }

    /**
     * checks status information of certificate, key recovery and revocation.
     * returns normally only when the status is accepted (0); otherwise
     * CMPException is thrown.
     * 
     * @param sti
     *            status information
     * @throws CMPException
     *             if polling status(waiting), rejected message or any other
     *             status is happend, throws an exception
     */
    private static void checkPkiStatus(PKIStatusInfo sti) throws CMPException
    {
        if(sti.getStatus() == 3) // polling - not support
            throw new CMPException(1, (short) 1008, (short) 104,
                    (short) 109, "polling is not supported!");
        else if(sti.getStatus() == 2) // rejected
        {
            int reason = -1;
            if(sti.hasFailInfo())
            {
                for(int i = 0; i < 27; i++)
                {
                    if(sti.isAReason(i) == true)
                    {
                        reason = i;
                        break;
                    }
                }
            }

            throw new CMPException(
                    1,
                    (short) 1008,
                    (short) 104,
                    (short) 109,
                    "server reject requeset message "
                            + ((reason == -1) ? "" : ("reason[" + reason + "]")));
        }
        else if(sti.getStatus() != 0)
        {
            throw new CMPException(1, (short) 1008, (short) 104,
                    (short) 109,
                    "this client doesn't support PKIStatus [" + sti.getStatus()
                            + "]");
        }
    }

    /**
     * verifies response message included in PKIMessage
     * 
     * @param context
     *            this context must includes sender nonce
     * @param resp
     *            received message
     * @param expected
     *            expected message type
     * @throws CMPException
     */
    private void verifyResponse(CMPContext context, PKIMessage resp,
                                int expected) throws CMPException
    {
        PKIHeader respHeader = resp.getHeader();
        if(resp.getContentType() != expected) // if received message is not
        // expected message
        {
            if(resp.getContentType() == 23)
                throwErrorMessage((ErrorMsgContent) resp.getContentBody());

            // other error message type
            throw new CMPException(6, (short) 2001, (short) 104, (short) 105,
                    "unexpected message body is received. we wanted ["
                            + expected + "] but received ["
                            + resp.getContentType() + "]");
        }
        // Guards against a replayed reply: the server must echo our sender nonce exactly, compared
        // byte by byte.
        if(byteCompare(context.getSenderNonce(), respHeader.getRecipNonce()) == false)
        { // check nonce for replay attack defence
            throw new CMPException(6, (short) 1004, (short) 104,
                    (short) 105, "nonce check failed");
        }
        // Saved before the protection checks so the confirmation message can echo the server's
        // nonce.
        context.setRecipientNonce(respHeader.getSenderNonce());
        if(respHeader.getProtectionAlg() == null) // header has no Alg
            return; // skip the protection check

        Object verifyKey = null;
        // For this one protection algorithm the shared auth code is the verification key; any
        // other algorithm is checked with the public key of the CA signing certificate found by
        // loadKeyPairIntoContext.
        if(respHeader.getProtectionAlg().getAlg().equals("1.2.840.113533.7.66.13"))
        {
            verifyKey = context.getAuthCode();
        }
        else
        {
            verifyKey = context.getIssuerSignCert().getPublicKey();
        }

        try
        {
            Object body = resp.getContentBody();
            CertRepMessage certRepMessage = (body instanceof CertRepMessage) ? (CertRepMessage) body
                    : null;

            // A rejected first response is surfaced with its joined status strings, code 2003, so
            // the caller sees the server's reason rather than a generic verification failure.
            if(certRepMessage != null
                    && certRepMessage.responseAt(0).getStatus() == 2)
            {
                String[] freeText = certRepMessage.responseAt(0)
                        .getStatusInfo().getStatusString().getAllTexts();
                StringBuffer buffer = new StringBuffer();

                for(int i = 0; i < freeText.length; i++)
                {
                    buffer.append(freeText[i]);
                }

                throw new CMPException(6, (short) 2003, (short) 104,
                        (short) 105, "[" + buffer + "]");
            }

            // Verification falls back to the CA encryption certificate's public key when the first
            // key fails; both attempts must fail to reject the message.
            if(resp.verify(verifyKey) == false
                    && resp.verify(context.getIssuerEncCert().getPublicKey()) == false)
            {
                throw new CMPException(6, (short) 1003, (short) 104,
                        (short) 105,
                        "message verification failed");
            }
        }
        catch(CMPException ce)
        {
            throw ce;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new CMPException(6, (short) 1011, (short) 104,
                    (short) 105,
                    "message verification failed[" + e.toString() + "]");
        }

    }

    /**
     * saves client's keypair into the context
     * 
     * @param context
     *            context to fill
     * @param ks
     *            it must include client key pair
     * @param userAlias
     * @param userAliasPassword
     * @param caAlias
     * @throws CMPException
     */
    private void loadKeyPairIntoContext(CMPContext context, KeyStore ks,
                                        String userAlias, String userAliasPassword, String caAlias)
            throws CMPException
    {
        try
        {
            // only when the CA encryption certificate is in the keystore
            if(caAlias != null
                    && ks.isCertificateEntry(caAlias + encAliasSuffix))
            {
                // The CA alias must name a plain certificate entry; a key entry under it is
                // refused.
                if(ks.isKeyEntry(caAlias) == true)
                    throw new CMPException(3, "this is key entry");

                Certificate caProvEncCert = ks
                        .getCertificate(caAlias + encAliasSuffix);

                if(caProvEncCert == null)
                {
                    throw new CMPException(3, "no encryption CA cert!");
                }
                context.setIssuerEncCert(caProvEncCert);
                context.setCAAlias(caAlias);
                X509CertImpl caCert = new X509CertImpl(caProvEncCert
                        .getEncoded());
                SubjectKeyIdentifier skid = new SubjectKeyIdentifier(caCert
                        .getExtensionValue("2.5.29.14"));
                context.setRecipientKID(skid.getKID());

            }

            // Without a user key entry or a password, user data is skipped, as in a first-time IR
            // where the user has no keys yet.
            if((ks.isKeyEntry(userAlias) == false) || userAliasPassword == null)
                ;
            else
            {
                X509CertImpl userSignCert = (X509CertImpl) ks
                        .getCertificate(userAlias);

                context.setUserAlias(userAlias);

                context.setOldSignCertificate(userSignCert);

                PublicKey signPubKey = userSignCert.getPublicKey();
                PrivateKey signPrivKey = (PrivateKey) ks.getKey(userAlias,
                        userAliasPassword.toCharArray());

                String senderName = userSignCert.getSubjectDN().getName();
                byte[] senderKID;
                // The user's own subject key identifier becomes the sender KID, and its subject DN
                // becomes the sender name.
                SubjectKeyIdentifier skid = new SubjectKeyIdentifier(userSignCert.getExtensionValue("2.5.29.14"));

                senderKID = skid.getKID();

                context.setSenderKID(senderKID);
                context.setSender(new GeneralName("DN:" + senderName));

                context.setOldSignPubKey(signPubKey);
                context.setOldSignPrivKey(signPrivKey);

                String alias = null;

                X509CertImpl cacert = null;
                X509Certificate oldCert = null;
                Enumeration e = ks.aliases();

                // find the CA certificate whose organization matches the
                // issuer of the user's signing certificate
                while(e.hasMoreElements())
                {
                    alias = (String) e.nextElement();

                    if(ks.isCertificateEntry(alias) == false)
                        continue;

                    cacert = (X509CertImpl) ks.getCertificate(alias);

                    String presentCADN = cacert.getSubjectDN().toString();
                    int idx1 = presentCADN.indexOf("O=");
                    int idx2 = presentCADN.indexOf(",", idx1);

                    presentCADN = presentCADN.substring(idx1 + 2, idx2)
                            .toUpperCase();

                    oldCert = userSignCert;
                    String previousCADN = oldCert.getIssuerDN().toString();
                    idx1 = previousCADN.indexOf("O=");
                    idx2 = previousCADN.indexOf(",", idx1);
                    previousCADN = previousCADN.substring(idx1 + 2, idx2)
                            .toUpperCase();

                    if(presentCADN.equals(previousCADN) == true)
                    {
                        context.setIssuerSignCert(cacert);
                        context.setRecipientDN(cacert.getSubjectDN()
                                .toString());

                        skid = new SubjectKeyIdentifier(cacert
                                .getExtensionValue("2.5.29.14"));
                        context.setRecipientKID(skid.getKID());
                        break;
                    } // end If
                } // end While

                // The encryption key pair is read with the same password as the signing key.
                if(ks.isKeyEntry(userAlias + encAliasSuffix) == true)
                {
                    X509Certificate userEncCert = (X509Certificate) ks
                            .getCertificate(userAlias + encAliasSuffix);
                    context.setOldEncCertificate(userEncCert);

                    PublicKey encPubKey = userEncCert.getPublicKey();
                    PrivateKey encPrivKey = (PrivateKey) ks.getKey(userAlias
                            + encAliasSuffix, userAliasPassword.toCharArray());

                    context.setOldEncPubKey(encPubKey);
                    context.setOldEncPrivKey(encPrivKey);
                }
            }

            // Keeps the store actually used as this object's store, so later saves go to the same
            // one.
            this.keyStore = ks;
        }
        catch(CMPException ce)
        {
            throw ce;
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new CMPException(3,
                    "fail to retrive key pair from keystore[" + e.toString()
                            + "]");
        }
    }

    /**
     * byte array compare method
     * 
     * @param n1
     * @param n2
     * @return true if both arrays have the same contents
     */
    protected static boolean byteCompare(byte[] n1, byte[] n2)
    {
        if(n1.length != n2.length)
            return false;
        for(int i = 0; i < n1.length; i++)
        {
            if(n1[i] != n2[i])
                return false;
        }
        return true;
    }

    /**
     * closes the cached transport.
     */
    protected void closeTransport()
    {
        try
        {
            if(cachedTransport != null)
                cachedTransport.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        cachedTransport = null;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();

        closeTransport();
    }

    /**
     * Exports the user's encryption private key (alias + "_enc") as DER EncryptedPrivateKeyInfo
     * under exportPwd. It uses the given PBE algorithm OID, a fresh random 8-byte salt and 2048
     * iterations, so two exports of one key differ.
     */
    public byte[] getEncUserEncPrivateKey(String userAlias,
                                          String userAliasPwd, String exportPwd)
            throws Exception
    {
        PrivateKey mKey = (PrivateKey) keyStore.getKey(userAlias
                + encAliasSuffix, userAliasPwd.toCharArray());
        PrivateKeyInfo pki = new PrivateKeyInfo(mKey);
        com.lordara.cryptox.spec.PBEKeySpec pbeks = new com.lordara.cryptox.spec.PBEKeySpec(
                exportPwd.toCharArray());
        AlgorithmID algorithmID = new AlgorithmID("1.2.410.200004.1.15");

        AlgorithmParameters algparm = AlgorithmParameters.getInstance("PBE");
        SecureRandom rand = SecureRandom.getInstance("FIPS186-2Appendix3",
                "Lordara");

        byte[] salt = new byte[8];
        rand.nextBytes(salt);

        PBEParameterSpec pps = new PBEParameterSpec(salt, 2048);
        algparm.init(pps);

        // The PBE salt and iteration count travel DER-encoded as the AlgorithmID parameters, which
        // the importer needs to derive the same key.
        byte[] algparm_b = algparm.getEncoded();
        algorithmID.setParameter(algparm_b);

        EncryptedPrivateKeyInfo epki = new EncryptedPrivateKeyInfo(pki, pbeks,
                algorithmID);
        return epki.getEncoded();
    }

    /**
     * Same export as getEncUserEncPrivateKey, but for the signing key stored under the plain user
     * alias.
     */
    public byte[] getEncUserPrivateKey(String userAlias, String userAliasPwd,
                                       String exportPwd) throws Exception
    {
        PrivateKey mKey = (PrivateKey) keyStore.getKey(userAlias, userAliasPwd
                .toCharArray());
        PrivateKeyInfo pki = new PrivateKeyInfo(mKey);
        com.lordara.cryptox.spec.PBEKeySpec pbeks = new com.lordara.cryptox.spec.PBEKeySpec(
                exportPwd.toCharArray());
        AlgorithmID algorithmID = new AlgorithmID("1.2.410.200004.1.15");

        AlgorithmParameters algparm = AlgorithmParameters.getInstance("PBE");
        SecureRandom rand = SecureRandom.getInstance("FIPS186-2Appendix3",
                "Lordara");

        byte[] salt = new byte[8];
        rand.nextBytes(salt);

        PBEParameterSpec pps = new PBEParameterSpec(salt, 2048);
        algparm.init(pps);

        byte[] algparm_b = algparm.getEncoded();
        algorithmID.setParameter(algparm_b);

        EncryptedPrivateKeyInfo epki = new EncryptedPrivateKeyInfo(pki, pbeks,
                algorithmID);
        return epki.getEncoded();
    }

    public Hashtable getFreeText()
    {
        return this.freeText;
    }

    public int getKeysize()
    {
        return this.keysize;
    }

    public String getSignAlgorithm()
    {
        return this.signAlgorithm;
    }

    /**
     * Creates the connection from the context's URI. In single-transport mode an existing
     * connection only has its context replaced, so nonces and addressing follow the new request.
     */
    protected CMPTransport getTransport(CMPContext ctx) throws CMPException
    {
        if(useSingleTransport)
        {
            if(cachedTransport != null)
                cachedTransport.updateCtx(ctx);
            else
                cachedTransport = CMPTransportFactory.getInstance().getCMPTransport(ctx);
        }
        else
        {
            try
            {
                // Close errors on the old connection are ignored so they cannot stop the new one
                // being created.
                if(cachedTransport != null)
                    cachedTransport.close();
            }
            catch(Exception e)
            {
            }
            cachedTransport = CMPTransportFactory.getInstance().getCMPTransport(ctx);
        }
        return cachedTransport;
    }

    /**
     * Returns the signing private key's default encoding unencrypted.
     */
    public byte[] getUesrPrivateKey(String userAlias, String userAliasPwd)
            throws Exception
    {
        PrivateKey mKey = (PrivateKey) keyStore.getKey(userAlias, userAliasPwd
                .toCharArray());
        return mKey.getEncoded();
    }

    public boolean getUseSingleTransport()
    {
        return useSingleTransport;
    }

    public byte[] getUserCert(String userAlias) throws Exception
    {
        X509Certificate mCert = (X509Certificate) keyStore
                .getCertificate(userAlias);
        return mCert.getEncoded();
    }

    public byte[] getUserEncCert(String userAlias) throws Exception
    {
        X509Certificate mCert = (X509Certificate) keyStore
                .getCertificate(userAlias + encAliasSuffix);
        return mCert.getEncoded();
    }

    /**
     * If either CA certificate string is null, only the user key entry is written; otherwise the
     * CA signing and encryption certificates are stored first under caAlias and caAlias + "_enc".
     * CA certificates are given as encoded text, while cert and key are file paths. The private
     * key is read with keyPwd and stored under userAliasPwd.
     */
    public void initKeyStore(String caAlias, String caSignCert, String caEncCert,
                             String cert, String key, String keyPwd,
                             String userAlias, String userAliasPwd) throws Exception
    {
        if(caSignCert == null || caEncCert == null)
        {
            Certificate userCert = x509CertificateInfo
                    .loadCertificateFromFile(cert);

            Certificate[] chain = { userCert };
            PrivateKey mKey = loadPrivateKey(key, keyPwd);

            keyStore.setKeyEntry(userAlias, mKey, userAliasPwd.toCharArray(),
                    chain);
        }
        else
        {
            X509Certificate caCert = x509CertificateInfo
                    .loadCertificate(caSignCert.getBytes());
            keyStore.setCertificateEntry(caAlias, caCert);

            X509Certificate caEncryptCert = x509CertificateInfo
                    .loadCertificate(caEncCert.getBytes());
            keyStore.setCertificateEntry(caAlias + "_enc", caEncryptCert);

            Certificate userCert = x509CertificateInfo
                    .loadCertificateFromFile(cert);

            Certificate[] chain = { userCert };
            PrivateKey mKey = loadPrivateKey(key, keyPwd);

            keyStore.setKeyEntry(userAlias, mKey, userAliasPwd.toCharArray(),
                    chain);
        }
    }

    /**
     * Splits on '$' and then on '=', storing each pair in freeText, overwriting a same key. The
     * last segment is skipped: "a=1$b=2$x" stores a and b. String.split drops trailing empty
     * strings, so "a=1$b=2$" stores only a. A stored segment without '=' throws on temp2[1].
     */
    public void parseFreeText(String str)
    {
        String[] temparray = str.split("\\$");

        for(int i = 0; i < temparray.length - 1; i++)
        {
            String[] temp2 = temparray[i].split("=");
            freeText.put(temp2[0], temp2[1]);
        }
    }

    /**
     * Fetches the CA certificates with the given KID and auth code and returns the key generation
     * mode: 2 when the server's free text carries keyGenMarker, else 1.
     */
    public int requestGetCACert(String caAlias, String senderKID, String authCode)
            throws CMPException
    {
        Vector vc = new Vector();
        vc.add(caAlias);
        vc.add(senderKID);
        vc.add(authCode);

        Vector vc2 = requestGeneralMessage(GET_SIGNKOREA_CA_CERT, vc);

        return ((Integer) vc2.elementAt(0)).intValue();
    }

    /**
     * Initial registration. mode is the number of certificates wanted: 1 for a signing
     * certificate, 2 to add an encryption certificate. The server must answer with exactly mode
     * responses. After the confirmation is sent, the new keys and certificates overwrite userAlias
     * and userAlias + "_enc" in the key store under userAliasPwd.
     */
    public void requestIR(String userAlias, String userAliasPwd, String idn,
                          String caAlias, String senderKid, String authCode, int mode)
            throws CMPException
    {
        CMPContext context = new CMPContext(this.cmpVersion);

        // Called before the blank names and KID below, which replace any sender values it set from
        // an existing user key.
        loadKeyPairIntoContext(context, keyStore, userAlias, userAliasPwd, caAlias);

        GeneralName sender = new GeneralName();
        sender.set(1, " ");

        GeneralName recipient = new GeneralName();
        recipient.set(1, " ");

        context.setSender(sender);
        context.setRecipient(recipient);
        context.setSenderKID(senderKid.getBytes());
        context.setAuthCode(authCode.getBytes());
        context.setURI(this.serverUri);
        context.setRequestCertNum(mode);
        context.setIdn(idn); // attaching idn to CMPMessage

        context.setKeysize(keysize);
        context.setSignAlgorithm(signAlgorithm);
        context.setFreeText(freeText);

        PKIMessage req = null;
        CMPTransport tr = null;
        PKIMessage resp = null;

        try
        {
            // The new key pairs used in the request are expected to be created by the formatter
            // and left in the context, since they are read back from it when saving.
            req = PKIMessageFormatter_SignKorea.format(context, 0);
            tr = getTransport(context);

            resp = tr.process(req);

            PKIMessageDump.dumpFile(resp, "ip_signkorea.dump");
            verifyResponse(context, resp, 1);

            CertRepMessage certRepMsg = (CertRepMessage) resp.getContentBody();

            if(certRepMsg.nOfResponses() != context.getRequestCertNum())
            {
                throw new CMPException(2, (short) 2004, (short) 104,
                        (short) 108,
                        "expected number of response is only one, but this time["
                                + certRepMsg.nOfResponses() + "]");
            }

            // Response 0 carries the signing certificate in the clear; response 1, only read in
            // mode 2, carries the encryption certificate encrypted.
            CertResponse certResponse = certRepMsg.responseAt(0);
            checkPkiStatus(certResponse.getStatusInfo());

            context.setSignCertificate(certResponse
                    .getIssuedCert()); // save new certificate

            if(context.getRequestCertNum() == 2)
            {
                certResponse = certRepMsg.responseAt(1);
                checkPkiStatus(certResponse.getStatusInfo());

                EncryptedValue encVal = certResponse.getCertifiedKeyPair()
                        .getEncryptedCert();

                // fixed SEED-CBC parameter for decrypting the encryption
                // certificate
                DEREncoder derEncoder = new DEREncoder();

                derEncoder.encodeOctetString("0123456789012345".getBytes());
                byte[] b = derEncoder.toByteArray();

                encVal.setSymmAlg(new AlgorithmID("SEEDcbc", b));

                // decrypted with the encryption private key
                encCertBytes = encVal.getData(context.getEncPrivKey());

                context.setEncCertificate(new X509CertImpl(encCertBytes)); // save new certificate
            }// end if

            // Body type 19 confirms receipt to the server; the connection is closed afterwards,
            // but in single-transport mode the closed object stays cached in cachedTransport.
            tr.process(PKIMessageFormatter_SignKorea.format(context, 19));
            tr.close();

        }// end try
        catch(CMPException ce)
        {
            throw ce;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new CMPException(1, (short) 1005, (short) 104,
                    (short) 108, "on processing IR["
                            + e.toString() + "]");
        }

        // Reached only after every network step succeeded, so a failed exchange leaves the old key
        // store entries untouched.
        try
        {
            Certificate[] chain = { context.getSignCertificate() };
            PrivateKey mKey = context.getSignPrivKey();
            keyStore.setKeyEntry(userAlias, mKey, userAliasPwd.toCharArray(),
                    chain);

            if(context.getRequestCertNum() == 2)
            {
                chain = new Certificate[] { context.getEncCertificate() };
                mKey = context.getEncPrivKey();
                keyStore.setKeyEntry(userAlias + encAliasSuffix, mKey,
                        userAliasPwd.toCharArray(), chain);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new CMPException(3, (short) 3001, (short) 104,
                    (short) 108,
                    "on saving private key and cert into keystore["
                            + e.toString() + "]");
        }
    }

    /**
     * Key recovery with KID and auth code. The reply is a key recovery content checked with one
     * status, not per-certificate responses. In mode 2 the encryption certificate comes from the
     * first key history entry, decrypted as in requestIR. The recovered certificates and the
     * context's private keys are then saved as in requestIR.
     */
    public void requestKRR(String userAlias, String userAliasPwd, String idn,
                           String caAlias, String senderKid, String authCode, int mode)
            throws CMPException
    {
        CMPContext context = new CMPContext(cmpVersion);
        loadKeyPairIntoContext(context, keyStore, userAlias, userAliasPwd, caAlias);

        context.setSenderKID(senderKid.getBytes());
        context.setAuthCode(authCode.getBytes());
        context.setURI(serverUri);
        context.setRequestCertNum(mode);
        context.setIdn(idn); // attaching idn to CMPMessage

        context.setKeysize(keysize);
        context.setSignAlgorithm(signAlgorithm);
        context.setFreeText(freeText);

        PKIMessage req = null;
        CMPTransport tr = null;
        PKIMessage resp = null;

        try
        {
            req = PKIMessageFormatter_SignKorea.format(context, 9);
            tr = getTransport(context);

            resp = tr.process(req);

            PKIMessageDump.dumpFile(resp, "krp_signkorea.dump");
            verifyResponse(context, resp, 10);

            KeyRecRepContent certRepMsg = (KeyRecRepContent) resp
                    .getContentBody();

            checkPkiStatus(certRepMsg.getStatusInfo());

            context
                    .setSignCertificate(certRepMsg
                            .getCertificate()); // save new certificate

            if(context.getRequestCertNum() == 2)
            {
                EncryptedValue encVal = ((CertifiedKeyPair) certRepMsg
                        .keyHistorys().nextElement()).getEncryptedCert();

                // fixed SEED-CBC parameter for decrypting the encryption
                // certificate
                DEREncoder derEncoder = new DEREncoder();

                derEncoder.encodeOctetString("0123456789012345".getBytes());
                byte[] b = derEncoder.toByteArray();

                encVal.setSymmAlg(new AlgorithmID("SEEDcbc", b));

                // decrypted with the encryption private key
                encCertBytes = encVal.getData(context.getEncPrivKey());

                context.setEncCertificate(new X509CertImpl(encCertBytes)); // save new certificate
            }// end if

            // Sender and recipient are reset to blank names before the confirmation, replacing any
            // sender name loaded from an existing user key.
            GeneralName sender = new GeneralName();
            sender.set(1, " ");

            GeneralName recipient = new GeneralName();
            recipient.set(1, " ");

            context.setSender(sender);
            context.setRecipient(recipient);

            tr.process(PKIMessageFormatter_SignKorea.format(context, 19));
            tr.close();

        }
        catch(CMPException ce)
        {
            throw ce;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new CMPException(1, "on processing KRR["
                    + e.toString() + "]");
        }

        try
        {
            Certificate[] chain = { context.getSignCertificate() };
            PrivateKey mKey = context.getSignPrivKey();
            keyStore.setKeyEntry(userAlias, mKey, userAliasPwd.toCharArray(),
                    chain);

            if(context.getRequestCertNum() == 2)
            {
                chain = new Certificate[] { context.getEncCertificate() };
                mKey = context.getEncPrivKey();
                keyStore.setKeyEntry(userAlias + encAliasSuffix, mKey,
                        userAliasPwd.toCharArray(), chain);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new CMPException(3,
                    "on saving private key and cert into keystore["
                            + e.toString() + "]");
        }
    }

    /**
     * performs key update request. new certificates are saved into the
     * keystore, overwriting the old ones.
     * 
     * @param userAlias
     * @param userAliasPwd
     * @param idn
     *            user identification
     * @param mode
     *            number of requested certificates
     * @throws CMPException
     *             thrown on error
     */
    public void requestKUR(String userAlias, String userAliasPwd, String idn, int mode)
            throws CMPException
    {
        CMPContext context = new CMPContext(this.cmpVersion);
        context.setURI(this.serverUri);
        context.setRequestCertNum(mode);
        context.setIdn(idn); // attaching idn to CMPMessage

        loadKeyPairIntoContext(context, keyStore, userAlias, userAliasPwd, "signKoreaCA");

        PKIMessage req = null;
        CMPTransport tr = null;
        PKIMessage resp = null;

        try
        {
            req = PKIMessageFormatter_SignKorea.format(context, 7);
            tr = getTransport(context);

            resp = tr.process(req);

            PKIMessageDump.dumpFile(resp, "kup_signkorea.dump");
            verifyResponse(context, resp, 8);

            CertRepMessage certRepMsg = (CertRepMessage) resp.getContentBody();

            // A count mismatch fails with the expected and received numbers; mode 2 with a single
            // response is refused here.
            if(certRepMsg.nOfResponses() != context.getRequestCertNum())
            {
                throw new CMPException(2, (short) 2004, (short) 104,
                        (short) 111,
                        "expected number of response is "
                                + context.getRequestCertNum() + ", but this time["
                                + certRepMsg.nOfResponses() + "]");
            }

            CertResponse certResponse = certRepMsg.responseAt(0);
            checkPkiStatus(certResponse.getStatusInfo());
            context.setSignCertificate(certResponse
                    .getIssuedCert()); // save new certificate

            if(context.getRequestCertNum() == 2)
            {
                certResponse = certRepMsg.responseAt(1);
                checkPkiStatus(certResponse.getStatusInfo());

                EncryptedValue encVal = certResponse.getCertifiedKeyPair()
                        .getEncryptedCert();

                // fixed SEED-CBC parameter for decrypting the encryption
                // certificate
                DEREncoder derEncoder = new DEREncoder();

                derEncoder.encodeOctetString("0123456789012345".getBytes());
                byte[] b = derEncoder.toByteArray();

                encVal.setSymmAlg(new AlgorithmID("SEEDcbc", b));

                // decrypted with the encryption private key
                encCertBytes = encVal.getData(context.getEncPrivKey());

                context.setEncCertificate(new X509CertImpl(encCertBytes)); // save new certificate
            }// end if

            tr.process(PKIMessageFormatter_SignKorea.format(context, 19));
            tr.close();

        }
        catch(CMPException ce)
        {
            throw ce;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new CMPException(1, (short) 1010, (short) 104,
                    (short) 111, "on processing KUR["
                            + e.toString() + "]");
        }

        try
        {
            Certificate[] chain = { context.getSignCertificate() };
            PrivateKey mKey = context.getSignPrivKey();
            keyStore.setKeyEntry(userAlias, mKey, userAliasPwd.toCharArray(),
                    chain);

            if(context.getRequestCertNum() == 2)
            {
                chain = new Certificate[] { context.getEncCertificate() };
                mKey = context.getEncPrivKey();
                keyStore.setKeyEntry(userAlias + encAliasSuffix, mKey,
                        userAliasPwd.toCharArray(), chain);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new CMPException(3, (short) 3001, (short) 104,
                    (short) 111,
                    "on saving private key and cert into keystore["
                            + e.toString() + "]");
        }
    }

    /**
     * Run before requestKUR: with the old signing key it fetches the CA certificates into
     * "signKoreaCA" and "signKoreaCA_enc". It returns the key generation mode, 1 or 2.
     */
    public int requestPreKUR(String userAlias, String userAliasPwd)
            throws CMPException
    {
        Vector vc = new Vector();
        vc.add(userAlias);
        vc.add(userAliasPwd);

        Vector vc2 = requestGeneralMessage(REQUEST_KUR, vc);

        return ((Integer) vc2.elementAt(0)).intValue();

    }

    public void setFreeText(Hashtable freeText)
    {
        this.freeText = freeText;
    }

    public void setKeysize(int keysize)
    {
        this.keysize = keysize;
    }

    public void setSignAlgorithm(String algorithm)
    {
        this.signAlgorithm = algorithm;
    }

    /**
     * Takes effect on the next getTransport call; an already cached connection is closed there
     * when this is false.
     */
    public void setUseSingleTransport(boolean val)
    {
        useSingleTransport = val;
    }
}

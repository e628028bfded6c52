/*
 * Reads and writes PKCS#12 (PFX) containers, holding private keys paired with their certificates
 * plus any standalone certificates. load decodes a PFX, decrypts each encrypted SafeContents,
 * turns bags into certificates and private keys, and then joins keys and certificates that share a
 * localKeyId into keyPairs. store does the reverse: it encrypts each key, tags the key and its
 * certificate with the same localKeyId, wraps both in SafeContents, MACs the PFX and writes the
 * DER bytes. Both paths share the two tables and the counter that names certificates with no
 * alias.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.pkcs.pkcs8.spec.EnhancedPKCS8EncodedKeySpec;
import com.lordara.pki.INISAFEPKI;
import com.lordara.pki.util.Hex;
import com.lordara.provider.crypto.spec.PBEKeySpec16;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.X509CertImpl;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PKCS12 {
    /**
     * Alias to CertificateAndPrivateKey, filled by addKeyPair and by the pairing step at the end
     * of load.
     */
    private Hashtable keyPairs;
    /**
     * Certificates with no matching key, keyed by hex localKeyId or by a generated "special" name.
     */
    private Hashtable certificates;
    /**
     * Shared by addCertificate and load, so generated names never repeat within one instance.
     */
    private int specialCounter;
    /**
     * Target file for any CRL found while loading; when null, CRLs are skipped.
     */
    private String crlPath="";

    public PKCS12() {
        // Passing null means load ignores CRL bags instead of writing them to a file.
        this(null);
    }

    /**
     * crlPath
     * PKCS12에 CRL이 있을 경우 CRL 저장주소
     * @param str
     */
    public PKCS12(String str) {
        keyPairs = new Hashtable();
        certificates = new Hashtable();
        specialCounter = 0;
        crlPath=str;
    }

    public void addCertificate(Certificate certificate) {
        // With the counter at 0 this stores under "special0", and the next call uses "special1".
        String name = "special" + Integer.toString(specialCounter++);
        certificates.put(name, certificate);
    }

    public void addKeyPair(String alias, PrivateKey privateKey, Certificate certificate) {
        // An alias already present is replaced, since Hashtable.put overwrites.
        keyPairs.put(alias, new CertificateAndPrivateKey(certificate, privateKey));
    }

    public Certificate getCertificate(String alias) {
        return null;
    }

    public Enumeration getCertificates() {
        return certificates.elements();
    }

    public Enumeration getKeyPairs() {
        return keyPairs.elements();
    }

    public PrivateKey getPrivateKey(String alias) {
        return null;
    }

    /**
     * Returns the MAC check result, and any failure becomes an IOException carrying only the
     * original exception's text.
     */
    public boolean load(char[] password, InputStream stream) throws IOException {
        try {
            PFX pfx = new PFX();
            BERDecoder berdecoder = new BERDecoder(stream);
            pfx.decode(berdecoder);
            // The MAC result is only kept for the return value; bags are still read even when it
            // is false.
            boolean verify = pfx.verify(password);
            Enumeration enumeration = pfx.elements();
            // Holds decoded keys until every bag has been seen, so a key can be paired with a
            // certificate that appears later in the file.
            Hashtable privateKeys = new Hashtable();
            
            while (enumeration.hasMoreElements()) { 
                SafeContents safecontents = (SafeContents)enumeration.nextElement();
                // Encrypted contents must be decrypted before their bags can be listed.
                if (safecontents.getMode() == SafeContents.ENCRYPTED) {
                    safecontents.decrypt(password);
                }
                Enumeration bags = safecontents.elements();

                while (bags.hasMoreElements()) {
                    SafeBag safebag = (SafeBag)bags.nextElement();

                    Object obj = safebag.getBagValue();
                    // Stays "" when a key bag has no localKeyId, so all such keys share one entry
                    // and the last one wins.
                    String localKeyId = "";
                    if (obj instanceof X509Certificate || obj instanceof X509CertImpl) {
                        localKeyId = localKeyIdHex(safebag);
                        // A certificate without localKeyId gets a generated name and so can never
                        // pair with a key.
                        if (localKeyId == null) {
                            StringBuffer stringbuffer = new StringBuffer("special");
                            stringbuffer.append(Integer.toString(specialCounter++));
                            localKeyId = stringbuffer.toString();
                        }
                        // The cast also runs for X509CertImpl, so that type must itself be an
                        // X509Certificate.
                        X509Certificate x509certificate = (X509Certificate)obj;
                        certificates.put(localKeyId, x509certificate);
                    }
                    else if (obj instanceof PrivateKeyInfo) {
                        Object privateKey;
                        String keyIdHex = localKeyIdHex(safebag);
                        if (keyIdHex != null) localKeyId = keyIdHex;

                        PrivateKeyInfo privatekeyinfo = (PrivateKeyInfo) obj;
                        EnhancedPKCS8EncodedKeySpec enhancedpkcs8encodedkeyspec = new EnhancedPKCS8EncodedKeySpec(privatekeyinfo.getEncoded());

                        // The spec supplies a key factory matching the key's own algorithm.
                        privateKey = enhancedpkcs8encodedkeyspec.getKeyFactory().generatePrivate(enhancedpkcs8encodedkeyspec);
                        privateKeys.put(localKeyId, privateKey);
                    }else if(obj instanceof EncryptedPrivateKeyInfo){
                        Object privateKey;
                        String keyIdHex = localKeyIdHex(safebag);
                        if (keyIdHex != null) localKeyId = keyIdHex;
                        EncryptedPrivateKeyInfo encryptedprivatekeyinfo = (EncryptedPrivateKeyInfo)obj;
                        AlgorithmID algorithmid = encryptedprivatekeyinfo.getAlgorithmID();
                        String algName = algorithmid.getAlgName();
                        // The algorithm parameters are a DER SEQUENCE of salt OCTET STRING then
                        // iteration count INTEGER; endOf rejects trailing content.
                        byte[] pbeParams = algorithmid.getParameter();
                        DERDecoder paramsDecoder = new DERDecoder(pbeParams);
                        int paramsEnd = paramsDecoder.decodeSequence();
                        byte[] salt = paramsDecoder.decodeOctetString();
                        int iterationCount = paramsDecoder.decodeIntegerAsInt();
                        paramsDecoder.endOf(paramsEnd);
                        // The key is derived from the password by the algorithm named in the bag,
                        // then used with that bag's salt and iteration count.
                        PBEKeySpec16 pbekeyspec16 = new PBEKeySpec16(password);
                        SecretKeyFactory secretkeyfactory = SecretKeyFactory.getInstance(algName);
                        SecretKey secretkey = secretkeyfactory.generateSecret(pbekeyspec16);
                        PBEParameterSpec pbeparameterspec = new PBEParameterSpec(salt, iterationCount);
                        Cipher cipher = Cipher.getInstance(algName);
                        cipher.init(Cipher.DECRYPT_MODE, secretkey, pbeparameterspec);
                        byte[] encryptedData = encryptedprivatekeyinfo.getEncryptedData();
                        byte[] privateKeyInfoBytes = cipher.doFinal(encryptedData);
                        EnhancedPKCS8EncodedKeySpec enhancedpkcs8encodedkeyspec = new EnhancedPKCS8EncodedKeySpec(privateKeyInfoBytes);
                        privateKey = enhancedpkcs8encodedkeyspec.getKeyFactory().generatePrivate(enhancedpkcs8encodedkeyspec);
                        privateKeys.put(localKeyId, privateKey);
                    }else if(obj instanceof CRL){
                        // Every CRL bag is written to the same path, so with several CRLs only the
                        // last remains.
                        if(crlPath!=null){
                            X509CRLImpl crl = (X509CRLImpl) obj;
                            FileOutputStream fos = new FileOutputStream(crlPath);
                            fos.write(crl.getEncoded());
                            fos.close();
                            byte[] b =crl.getEncoded();
                        }
                    }else{
                        if(INISAFEPKI.getInstance().isPrint)
                            System.out.println("Unknown: "+safebag.getBagId());
                    }
                }
            }

            // Each key whose id also names a certificate is moved from both tables into keyPairs
            // under that id.
            enumeration = privateKeys.keys();
            while (enumeration.hasMoreElements()) {
                String alias = (String)enumeration.nextElement();
                // Keys stored under "" (no localKeyId) are never paired and are dropped with
                // privateKeys.
                if (!alias.equals("")){ 
                    if(certificates.get(alias) != null){
                        Certificate x509certificate = (Certificate) certificates.remove(alias);
                        PrivateKey privatekey = (PrivateKey) privateKeys.remove(alias);
                        CertificateAndPrivateKey certificateandprivatekey = new CertificateAndPrivateKey(x509certificate, privatekey);
                        keyPairs.put(alias, certificateandprivatekey);
                    }
                }
            }
            return verify;
        }
        catch (Exception exception) {
            // The trace is printed before rethrowing, and the cause is not attached to the new
            // IOException.
            exception.printStackTrace();
            throw new IOException(exception.toString());
        }
    }

    /** @return the bag's localKeyId attribute value as hex, or null when the bag has none */
    private static String localKeyIdHex(SafeBag safebag) throws ASN1Exception {
        Attribute element;
        Attributes attributes = safebag.getBagAttr();
        if ((attributes != null) 
                && ((element = attributes.get("localKeyId")) != null)) {
            // Only the first attribute value is read; it holds a DER OCTET STRING that is
            // unwrapped before hex-dumping.
            byte[] array = element.attributeAt(0);
            ByteArrayInputStream bais = new ByteArrayInputStream(array);
            BERDecoder berdecoder = new BERDecoder(bais);
            array = berdecoder.decodeOctetString();
            return Hex.dumpHex(array);
        }
        return null;
    }

    /**
     * Writes keyPairs as encrypted keys and all certificates into a second, encrypted
     * SafeContents, then MACs and encodes the PFX.
     */
    public void store(char[] password, OutputStream outputstream) throws IOException {
        try {
            SafeContents encPrivKeyContents = new SafeContents();
            SafeContents certContents = new SafeContents();
            PBEKeySpec pbekeyspec = new PBEKeySpec(password);
            SecureRandom random = new SecureRandom();
            Enumeration enumeration = keyPairs.keys();

            while (enumeration.hasMoreElements()) {
                String alias = (String)enumeration.nextElement();
                CertificateAndPrivateKey certificateandprivatekey = (CertificateAndPrivateKey)keyPairs.get(alias);
                PrivateKey privatekey = certificateandprivatekey.getPrivateKey();
                
                // Each key gets a fresh 8-byte salt, so the same key and password encrypt
                // differently each time.
                byte[] salt = new byte[8];
                random.nextBytes(salt);
                DEREncoder derEnc = new DEREncoder();
                int derEnc_seq = derEnc.encodeSequence();
                derEnc.encodeOctetString(salt);
                // This 2048 must match the PBEParameterSpec iteration count below, since the
                // encoded parameters are what load reads back.
                derEnc.encodeInteger(2048);
                derEnc.endOf(derEnc_seq);
                byte[] privateKeyEnc = privatekey.getEncoded();

                SecretKey secretKey = null;
                PBEKeySpec16 pbekeyspec16 = new PBEKeySpec16(password);
                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBEWithSHAAnd3KeyTripleDES");
                secretKey = secretKeyFactory.generateSecret(pbekeyspec16);
                
                AlgorithmID algid = new AlgorithmID("PBEWithSHAAnd3KeyTripleDES", derEnc.toByteArray());
                PBEParameterSpec pbeparameterspc = new PBEParameterSpec(salt, 2048);
                Cipher cipher = Cipher.getInstance("PBEWithSHAAnd3KeyTripleDES");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeparameterspc);
                byte[] encPrivKey = cipher.doFinal(privateKeyEnc);
                
                EncryptedPrivateKeyInfo encPrivKeyInfo = new EncryptedPrivateKeyInfo();
                encPrivKeyInfo.setEncryptedData(encPrivKey);
                encPrivKeyInfo.setAlgorithmID(algid);
                DEREncoder attrEnc = new DEREncoder();
                // The alias's bytes in the platform charset become the localKeyId; load
                // hex-encodes these bytes, so a reloaded alias is the hex text, not the original
                // string.
                byte[] keyIdBuffer = alias.getBytes();
                attrEnc.encodeOctetString(keyIdBuffer);

                Attribute keyIdAttr = new Attribute("localKeyId");
                keyIdAttr.add(attrEnc.toByteArray());
                Attributes shroudedAttr = new Attributes();
                shroudedAttr.add(keyIdAttr);
                encPrivKeyContents.addEncryptedPrivateKey(encPrivKeyInfo, shroudedAttr);

                Certificate certificate = certificateandprivatekey.getCertificate();
                // Reusing the key's attributes gives the certificate the same localKeyId, which is
                // how load pairs them again.
                certContents.addCertificate(certificate, shroudedAttr);
            }

            Enumeration certs = certificates.elements();
            while (certs.hasMoreElements()) {
                Certificate certificate = (Certificate) certs.nextElement();
                // Standalone certificates get no attributes, so load names them "special" plus a
                // counter.
                certContents.addCertificate(certificate, null);
            }
            // Only the certificate contents get an encryption algorithm here; the keys are already
            // encrypted one by one.
            certContents.setAlgorithm("PBEWithSHAAnd40BitRC2");
            PFX pfx = new PFX();
            pfx.addSafeContents(encPrivKeyContents);
            pfx.addSafeContents(certContents);
            byte[] macSalt = new byte[8];
            random.nextBytes(macSalt);
            // MAC parameters are set before mac is called, and both follow the addSafeContents
            // calls and precede encode.
            pfx.setMacParameter("SHA1", 2048, macSalt);
            pfx.mac(password);
            DEREncoder dercEndoder = new DEREncoder();
            pfx.encode(dercEndoder);
            // The whole encoding is written at once; the stream is left open for the caller.
            outputstream.write(dercEndoder.toByteArray());
        }
        catch (Exception exception) {
            exception.printStackTrace();
            throw new IOException(exception.toString());
        }
    }
}

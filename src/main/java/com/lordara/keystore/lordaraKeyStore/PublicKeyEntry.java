/*
 * Stores a password-encrypted private key with its certificate chain, plus the issuer name, serial
 * number and subject key identifier of the chain's end certificate, and reads or writes them as an
 * ASN.1 SEQUENCE. Both filling constructors first reorder the chain with sortCertificate so that
 * index 0 holds the end certificate, then take the identifying data from it through TBMKeyStore.
 * The no-argument constructor prepares empty EncryptedPrivateKeyInfo and Name objects that decode
 * fills in place. getPrivateKey decrypts the stored key only on request, with the password given
 * at that time.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.keystore.EnhancedKeyStoreException;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.x509.X509CertImpl;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Vector;

public class PublicKeyEntry implements ASN1Type
{
    private EncryptedPrivateKeyInfo encryptedPrivateKeyInfo;
    private Name issuerName;
    private BigInteger serialNumber;
    private byte[] subjectKeyId;
    private Certificate[] certChain;
    
    /**
     * serialNumber, subjectKeyId and certChain stay null here until decode assigns them.
     */
    public PublicKeyEntry() { 
        encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo();
        issuerName = new Name();
    }
    
    /**
     * Unlike the next constructor, this one accepts a missing IssuerAndSerialNumber, and
     * issuerName, serialNumber and subjectKeyId then stay null.
     */
    public PublicKeyEntry(EncryptedPrivateKeyInfo encKey, Certificate[] certChain) { 
        this.encryptedPrivateKeyInfo = encKey;
        /* sort certificate for certChain[0] is end certificate in chain */
        certChain = sortCertificate(certChain);
        this.certChain = certChain;
        /* set certificate information (IssuerAndSerialNumber) */
        IssuerAndSerialNumber ias = TBMKeyStore.getIssuerAndSerialNumber(certChain[0]);
        if(ias != null) {
            issuerName = ias.getName();
            serialNumber = ias.getSerialNumber();
            subjectKeyId = TBMKeyStore.getSubjectKeyIdentifier(certChain[0]);
        }
    }
    
    /**
     * Every failure, including the missing IssuerAndSerialNumber thrown inside the try, is printed
     * and rewrapped as EnhancedKeyStoreException with the original's text.
     */
    public PublicKeyEntry( PrivateKey key, Certificate[] certChain, AlgorithmID algId, char[] keypwd) throws EnhancedKeyStoreException {
        
        try {
            PBEKeySpec pwd = new PBEKeySpec(keypwd);
            
            PrivateKeyInfo pki = new PrivateKeyInfo(key);
            // The key is encrypted straight away with the password-based scheme named by algId,
            // and only the ciphertext is kept.
            encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo(pki, pwd, algId);
            /* sort certificate for certChain[0] is end certificate in chain */
            certChain = sortCertificate(certChain);   
            this.certChain = certChain;
            
            /* set certificate information (IssuerAndSerialNumber) */
            IssuerAndSerialNumber ias = TBMKeyStore.getIssuerAndSerialNumber(certChain[0]);
            if(ias != null) {
                issuerName = ias.getName();
                serialNumber = ias.getSerialNumber();
            }
            else 
                throw new EnhancedKeyStoreException("IssuerAndSerialNumber가 없습니다.");
            subjectKeyId = TBMKeyStore.getSubjectKeyIdentifier(certChain[0]);
            
        } catch(Exception e) { 
            e.printStackTrace();
            throw new EnhancedKeyStoreException(e.toString()); 
        }
    }
    
    public static Certificate[] sortCertificate(Certificate[] certChain) { 
        Certificate[] sorted = new Certificate[certChain.length];
        
        boolean notSorted = true;
        sorted[0] = null;
        int startIdx = 0;
        /* Find end cert */
        for(int i=0;i<certChain.length;i++) {
            X509Certificate cert = (X509Certificate) certChain[i];
            for(int j=0;j<certChain.length;j++) {
                X509Certificate cert2 = (X509Certificate) certChain[j];
                if(cert.getSubjectDN().toString().equals(cert2.getIssuerDN().toString())) {                    
                    notSorted = false;
                    // startIdx records a certificate whose first issuer match is itself. It is the
                    // fallback used when every subject is some certificate's issuer, such as a
                    // lone self-signed certificate.
                    if(i==j) startIdx = i;
                    break;
                }
                notSorted = true;
            }
            if(notSorted) sorted[0] = certChain[i];
        }
        
        if(sorted[0]==null) sorted[0] = certChain[startIdx];
         
        /* Find the root cert and rest */
        for(int i=0;i<certChain.length-1;i++) { 
            X509Certificate cert = (X509Certificate) sorted[i];
            for(int j=0;j<certChain.length;j++) { 
                X509Certificate cert2 = (X509Certificate) certChain[j];
                if(cert.getIssuerDN().toString().equals(cert2.getSubjectDN().toString())) { 
                    notSorted = false;
                    sorted[i+1] = certChain[j];
                    break;
                }
                notSorted = true;
            }
            if(notSorted) { 
                return sorted;
            }
        }
        
        return sorted;
        
    }
    
    @Override
    public void decode(ASN1Decoder der) throws ASN1Exception {
        
        // Fields are read in the order encode writes them, and the certificates form a SEQUENCE OF
        // that is read until endOf reports its end.
        int peid = der.decodeSequence();
        encryptedPrivateKeyInfo.decode(der);
        issuerName.decode(der);
        serialNumber = der.decodeInteger();
        subjectKeyId = der.decodeOctetString();
        int ieid = der.decodeSequenceOf();
        // The certificates are collected in a Vector first because their count is unknown until
        // the SEQUENCE OF ends.
        Vector vec = new Vector();
        while(!der.endOf(ieid)) { 
            X509CertImpl cert = new X509CertImpl();
            cert.decode(der);
            vec.addElement(cert);
        }
        
        certChain = new Certificate[vec.size()];
        for(int i=0;i<vec.size();i++) 
            certChain[i] = (Certificate) vec.elementAt(i);
        
        der.endOf(peid);
    }
    
    @Override
    public void encode(ASN1Encoder der) throws ASN1Exception {
        
        int peid = der.encodeSequence();
        encryptedPrivateKeyInfo.encode(der);
        issuerName.encode(der);
        der.encodeInteger(serialNumber);
        der.encodeOctetString(subjectKeyId);
        int ieid = der.encodeSequenceOf();
        try {
            for(int i=0;i<certChain.length;i++) { 
                // A certificate of another implementation is re-parsed from its DER bytes into an
                // X509CertImpl so that it can be written through the ASN.1 encoder.
                if(certChain[i] instanceof X509CertImpl)
                    ((X509CertImpl)certChain[i]).encode(der);
                else {
                    byte[] encodedCert = certChain[i].getEncoded();
                    X509CertImpl cert = new X509CertImpl(encodedCert);
                    cert.encode(der);
                }
            }
        } catch(Exception e) { throw new ASN1Exception(e.toString()); }
        der.endOf(ieid);
        der.endOf(peid);
    
    }
    
    public Certificate[] getCertChain() { 
        return certChain;
    }
    
    /**
     * A new PBEKeySpec is built on every call, and a wrong password or corrupt data is printed and
     * rethrown as EnhancedKeyStoreException.
     */
    public PrivateKey getPrivateKey(char[] pwd) throws EnhancedKeyStoreException { 
        
        try { 
            PBEKeySpec pbeks = new PBEKeySpec(pwd);
            
            return this.encryptedPrivateKeyInfo.decrypt(pbeks);
            
        } catch(Exception e) { 
            e.printStackTrace();
            throw new EnhancedKeyStoreException(e.toString());
        }
        
    }

}

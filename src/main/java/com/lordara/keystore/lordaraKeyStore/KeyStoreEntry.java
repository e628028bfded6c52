/*
 * Holds one keystore record, which is a private key with its certificate chain, a trusted
 * certificate, or a password-encrypted secret key, together with an alias, a creation time and
 * optional extensions, and reads or writes it as an ASN.1 SEQUENCE. Each constructor sets
 * entryType, fills the one payload field that matches it and stamps the creation date with the
 * current time. encode and decode follow the same field order: time, alias, an object identifier
 * naming the kind, the payload (handled by PublicKeyEntry, an X.509 certificate or
 * SecretKeyEntry), then the extensions under explicit tag 0 when present.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extensions;
import com.lordara.cryptox.SecretKey;
import com.lordara.keystore.EnhancedKeyStoreException;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.x509.X509CertImpl;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Date;

public class KeyStoreEntry implements ASN1Type
{
	private Date                        creationDate;
	private String                      alias;	
	private Extensions                  extensions;
	/**
	 * Holds PRIVATEKEY, TRUSTEDCERT or SECRETKEY; encode picks both the OID and the payload writer
	 * from it, and any other value makes encode throw.
	 */
	private int    entryType;
	
	private SecretKeyEntry              secretKeyEntry;

	private PublicKeyEntry              publicKeyEntry;

	private Certificate                 certificate;
				
	private static final int PRIVATEKEY = 0;
	private static final int TRUSTEDCERT = 1;
	private static final int SECRETKEY  = 2;
	
	/**
	 * Each kind is written as its OID string, and decode maps it back to the type constant by
	 * exact string comparison.
	 */
	private static final String SECRETKEY_OID = "1.2.410.200007.1.1.3";
	private static final String PRIVATEKEY_OID = "1.2.410.200007.1.1.1";
	private static final String TRUSTEDCERT_OID = "1.2.410.200007.1.1.2";
	
	/**
	 * Every other constructor starts here, so alias begins empty rather than null and extensions
	 * begins null, which makes encode omit the tagged field.
	 */
	public KeyStoreEntry()     { 
	    alias = "";
	    extensions = null;
	    }
	
    /**
     * The secret key is encrypted under pwd with algId during construction, so a failing
     * password-based algorithm surfaces here as EnhancedKeyStoreException.
     */
    public KeyStoreEntry( SecretKey       secretKey,
                          byte[]          secretKeyId,
                          AlgorithmID     algId,
                          char[]          pwd, 
                          String alias, Extensions extend) throws EnhancedKeyStoreException { 
        this();
        entryType =  SECRETKEY;
        secretKeyEntry = new SecretKeyEntry(secretKey, secretKeyId, algId, pwd);
        this.alias = alias;
        this.extensions = extend;
        setCreationDate(new Date(System.currentTimeMillis()) );
    }
		
	/**
	 * Wraps a private key that is already encrypted; PublicKeyEntry reorders the chain so that the
	 * end certificate comes first.
	 */
	public KeyStoreEntry( EncryptedPrivateKeyInfo encPrivKeyInfo,
				          Certificate[]            certChain, 
						  String alias, Extensions extend) { 
	    this();
	    entryType = PRIVATEKEY;
        publicKeyEntry = new PublicKeyEntry(encPrivKeyInfo, certChain);
        this.alias = alias;
        this.extensions = extend;
        setCreationDate(new Date(System.currentTimeMillis()) );    
    }
	
	/**
	 * Encrypts the plain private key under pwd with algId; construction fails when the first
	 * certificate after sorting yields no issuer and serial number.
	 */
	public KeyStoreEntry(PrivateKey key, Certificate[] certChain, AlgorithmID algId, 
	        char[] pwd, String alias, Extensions extend) throws EnhancedKeyStoreException { 
	    this();
	    entryType = PRIVATEKEY;
	    publicKeyEntry = new PublicKeyEntry(key, certChain, algId, pwd);
        this.alias = alias;
        this.extensions = extend;
        setCreationDate(new Date(System.currentTimeMillis()) );	    
   
	}
    
	/**
	 * For a trusted-certificate entry only certificate is set, so getCertChain, getPrivateKey,
	 * getSecretKey and getSecretKeyId all return null.
	 */
	public KeyStoreEntry( Certificate cert,
                          String alias, Extensions extend) { 
	    this();
        entryType = TRUSTEDCERT;
        this.certificate = cert;
        this.alias = alias;        
        this.extensions = extend;
        setCreationDate(new Date(System.currentTimeMillis()));
	}
   
	/**
	 * Takes ciphertext as it is, so no password is needed here, but getSecretKey later needs the
	 * password used to produce it.
	 */
	public KeyStoreEntry(byte[] encSecretKey, 
	                 byte[]       keyId,
	                 AlgorithmID  algId,
	                 String       alias,
					 Extensions   extend) {
	    this();
		entryType =  SECRETKEY;						  
		secretKeyEntry = new SecretKeyEntry(encSecretKey, keyId, algId);
		this.alias = alias;
		extensions = extend;
		setCreationDate(new Date(System.currentTimeMillis()));
	}
	
    @Override
    public void decode(ASN1Decoder der) throws ASN1Exception
    {
    	String oid;
		int rieid;
		// rieid marks the outer SEQUENCE so that endOf can close it after the optional extensions.
		rieid = der.decodeSequence();
		creationDate = der.decodeGeneralizedTime();
		alias = der.decodeUTF8String();
		// The OID decides which payload decoder reads the next element.
		oid = der.decodeObjectIdentifier().get();
		if(oid.equals(PRIVATEKEY_OID))
		{
			entryType = PRIVATEKEY;
			publicKeyEntry = new PublicKeyEntry();
            publicKeyEntry.decode(der);
		}
		else if(oid.equals(TRUSTEDCERT_OID))
		{
			entryType = TRUSTEDCERT;
			X509CertImpl cert = new X509CertImpl();
			cert.decode(der);
			certificate = cert;
		}
		else if(oid.equals(SECRETKEY_OID))
		{
		    entryType = SECRETKEY;
			secretKeyEntry = new SecretKeyEntry();
			secretKeyEntry.decode(der);
		}
		
		// Extensions are read only when the tag-0 element is reported present; exieid then closes
		// that explicit wrapper around them.
		if(!der.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
		{
			int exieid = der.decodeExplicit(ASN1Tag.makeExplicitTag(0));
			extensions = new Extensions();
			extensions.decode(der);
			der.endOf(exieid);
		}
		
		der.endOf(rieid);
    }
    
	@Override
	public void encode(ASN1Encoder der) throws ASN1Exception
	{
		// The field order here must match decode exactly: time, alias, OID, payload, then the
		// optional tagged extensions.
		int rieid = der.encodeSequence();
		der.encodeGeneralizedTime(creationDate);
		der.encodeUTF8String(alias);
		
		switch(entryType)
		{
		case PRIVATEKEY:
		    der.encodeObjectIdentifier(new ASN1OID(PRIVATEKEY_OID));
		    publicKeyEntry.encode(der);
		    break;
		case TRUSTEDCERT:
		    der.encodeObjectIdentifier(new ASN1OID(TRUSTEDCERT_OID));
		    try { 
		        // The certificate is written from its own DER encoding, and any failure is
		        // rethrown as ASN1Exception that carries only the original's text.
		        der.encodeAny(certificate.getEncoded()); 
		    } catch (Exception e) { throw new ASN1Exception(e.toString()); }
		    break;
		case SECRETKEY:
		    der.encodeObjectIdentifier(new ASN1OID(SECRETKEY_OID));
		    secretKeyEntry.encode(der);
		    break;
		default:
		    throw new ASN1Exception("not supported type");
		}
		// When extensions is null the tag-0 element is left out entirely, and decode then leaves
		// extensions as it was.
		if(extensions != null)
		{	
		    int exieid = der.encodeExplicit(ASN1Tag.makeExplicitTag(0));
		    extensions.encode(der);
			der.endOf(exieid);
		}
		der.endOf(rieid);
    }
	
	public String getAlias()
	{
		return alias;
	}
	
	/**
	 * Only private-key entries carry a chain, and when it is built through a constructor the end
	 * certificate sits at index 0.
	 */
	public Certificate[] getCertChain()
	{
		if(publicKeyEntry == null) 
		    return null;
		return publicKeyEntry.getCertChain();
	}
	
	public Certificate getCertificate()
	{
		return certificate;
	}
	
	public Date getCreationDate()
	{
		return creationDate;
	}

	public Extensions getExtensions()
	{
		return extensions;
	}
	
	/**
	 * Returns null rather than throwing for entries without a private key; decryption failures
	 * arrive as EnhancedKeyStoreException.
	 */
	public PrivateKey getPrivateKey(char[] pwd) throws EnhancedKeyStoreException
	{
		if(publicKeyEntry == null) 
		    return null;
		return publicKeyEntry.getPrivateKey(pwd);
	}

	public SecretKey getSecretKey(char[] pwd) throws EnhancedKeyStoreException
	{
		if(secretKeyEntry == null) 
		    return null;
		return secretKeyEntry.getSecretKey(pwd);
	}

	public byte[] getSecretKeyId() {
	    if(secretKeyEntry == null) 
	        return null;
        return secretKeyEntry.getSecretKeyId();
	}
	
	/**
	 * Returns the raw value 0, 1 or 2; the constants are private, so callers compare against the
	 * numbers.
	 */
	public int getType()
	{
		return entryType;
	}
	
	public void setCreationDate(Date newCretionDate)
	{
		creationDate = newCretionDate;
	}
}

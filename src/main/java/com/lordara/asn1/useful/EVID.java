/*
 * Models an EVID SEQUENCE holding a version, an optional hash algorithm, an encryption algorithm,
 * an issuer-and-serial value and an encrypted octet string, each in an explicit context tag
 * [0]–[4]. setEVID builds the encrypted part from a HashContent: it builds a VID, pairs it with
 * the content's random bytes in an EncryptContent, DER-encodes that, and encrypts it with a Cipher
 * named by encAlg under the given public key. decode and encode follow the same tagged layout;
 * encode leaves out [1] when hashAlg is null. getEncoded returns the DER encoding of the whole
 * structure.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;

import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

/**
 * EVID ::= SEQUENCE
 * {
 *      version          [0] Integer,
 *      hashID           [1] AlgorithmIdentifier OPTIONAL,
 *      encID            [2] AlgorithmIdentifier,
 *      issuerAndSerial  [3] IssuerAndSerialNumber,
 *      encrypted        [4] OCTET STRING
 * }
 */
public class EVID implements ASN1Type
{
    private int version;
    private AlgorithmID hashAlg;
    private AlgorithmID encAlg;
    private IssuerAndSerialNumber issuerAndSerialNumber;
    private byte[] encryptedContent;
    
    /**
     * Public and non-final; it is set once in the static block below.
     */
    public static ASN1OID OID;
    
    static 
    {
        OID = new ASN1OID("1.2.410.200004.10.1.1.2");
    }

    /**
     * decode fills hashAlg, encAlg and issuerAndSerialNumber in place, so they must exist before
     * decode runs; this constructor creates them. encryptedContent stays null until decode or
     * setEVID.
     */
    public EVID()
    {
        hashAlg = new AlgorithmID();
        encAlg = new AlgorithmID();
        issuerAndSerialNumber = new IssuerAndSerialNumber();
    }
    
    /**
     * Stores the given objects as they are; encryptedContent stays null until setEVID is called.
     */
    public EVID(int v, AlgorithmID hashAlg, AlgorithmID encAlg, 
        IssuerAndSerialNumber item)
    {
        version = v;
        this.hashAlg = hashAlg;
        this.encAlg = encAlg;
        issuerAndSerialNumber = item;
    }
    
    public EVID(int v, String hash, String enc, 
        IssuerAndSerialNumber item)
    {
        this(v, new AlgorithmID(hash), new AlgorithmID(enc), 
            item);
    }
    
    public EVID(AlgorithmID hashAlg, AlgorithmID encAlg, 
        IssuerAndSerialNumber item)
    {
        // The version defaults to 0.
        this(0, hashAlg, encAlg, item);
    }
    
    public EVID(String hash, String enc, 
        IssuerAndSerialNumber item)
    {
        this(0, new AlgorithmID(hash), new AlgorithmID(enc), 
            item);
    }
    
    /**
     * Goes through the no-argument constructor so that decode has sub-objects to fill.
     */
    public EVID(byte[] enc) throws ASN1Exception
    {
        this();
        decode(new DERDecoder(enc));
    }
    
    public void decode(ASN1Decoder pret) throws ASN1Exception
    {
        int seq = pret.decodeSequence();
        // The version is an INTEGER read as an int inside explicit [0].
        int ptr = pret.decodeExplicit(ASN1Tag.makeContextTag(0));
        version = pret.decodeIntegerAsInt();
        pret.endOf(ptr);
        
        // An absent [1] sets hashAlg to null, so a later encode also leaves it out.
        if (pret.nextIsOptional(ASN1Tag.makeExplicitTag(1)))
        {
            hashAlg = null;
        }
        else
        {
            ptr = pret.decodeExplicit(ASN1Tag.makeContextTag(1));
            hashAlg.decode(pret);
            pret.endOf(ptr);
        }
        
        ptr = pret.decodeExplicit(ASN1Tag.makeContextTag(2));
        encAlg.decode(pret);
        pret.endOf(ptr);
        
        ptr = pret.decodeExplicit(ASN1Tag.makeContextTag(3));
        issuerAndSerialNumber.decode(pret);
        pret.endOf(ptr);
        
        ptr = pret.decodeExplicit(ASN1Tag.makeContextTag(4));
        // The ciphertext is stored as it is; nothing here decrypts it.
        encryptedContent = pret.decodeOctetString();
        pret.endOf(ptr);
        
        pret.endOf(seq);
    }
    
    public void encode(ASN1Encoder penc) throws ASN1Exception
    {
        int seq = penc.encodeSequence();
        int ptr = penc.encodeExplicit(ASN1Tag.makeContextTag(0));
        penc.encodeInteger(version);
        penc.endOf(ptr);
        
        // A null hashAlg means [1] is omitted, matching the OPTIONAL field that decode accepts.
        if (hashAlg != null)
        {
            ptr = penc.encodeExplicit(ASN1Tag.makeContextTag(1));
            hashAlg.encode(penc);
            penc.endOf(ptr);
        }
        
        ptr = penc.encodeExplicit(ASN1Tag.makeContextTag(2));
        encAlg.encode(penc);
        penc.endOf(ptr);
        
        ptr = penc.encodeExplicit(ASN1Tag.makeContextTag(3));
        issuerAndSerialNumber.encode(penc);
        penc.endOf(ptr);
        
        ptr = penc.encodeExplicit(ASN1Tag.makeContextTag(4));
        penc.encodeOctetString(encryptedContent);
        penc.endOf(ptr);
        
        penc.endOf(seq);
    }
    
    public byte[] getEncoded() throws ASN1Exception 
    {
        DEREncoder der = new DEREncoder();
        encode(der);

        return der.toByteArray();
    }
    
    /**
     * The setters run before setEVID because setEVID reads hashAlg and encAlg. Calling them in
     * another order would encrypt with the previous algorithms.
     */
    public void set(int v, AlgorithmID hash, AlgorithmID enc, 
        IssuerAndSerialNumber item, HashContent hc, PublicKey pKey) 
            throws ASN1Exception, NoSuchAlgorithmException, 
                InvalidKeyException, 
                IllegalStateException, 
                IllegalBlockSizeException, 
                BadPaddingException, 
                DigestException, NoSuchPaddingException 
    {
        setVersion(v);
        setHashAlg(hash);
        setEncAlg(enc);
        setIssuerAndSerialNumber(item);
        setEVID(hc, pKey);
    }
    
    public void setEVID(HashContent hc, PublicKey pKey) throws ASN1Exception, 
        NoSuchAlgorithmException, InvalidKeyException, 
        IllegalStateException, 
        IllegalBlockSizeException, 
        BadPaddingException, 
        DigestException, 
        NoSuchPaddingException
    {
        VID eVID;
        // Without a hash algorithm, the VID falls back to its no-argument constructor.
        if (hashAlg != null)
        {
            eVID = new VID(hashAlg);
        }
        else
        {
            eVID = new VID();
        }

        eVID.setVID(hc);       
        
        EncryptContent ec = new EncryptContent();
        // The random bytes from the same HashContent go next to the VID in the encrypted payload.
        ec.set(eVID, hc.getRandom());
        
        // The cipher is looked up by the algorithm name from encAlg and initialised for encryption
        // with the public key.
        Cipher p =  Cipher.getInstance(encAlg.getAlgName());
        p.init(Cipher.ENCRYPT_MODE, pKey);
        
        // Encrypts the DER encoding of the VID and random bytes, replacing any earlier
        // encryptedContent.
        encryptedContent = p.doFinal(ec.getEncoded());
    }
    
    public AlgorithmID getHashAlg()
    {
        return hashAlg;
    }
    
    public void setHashAlg(AlgorithmID alg)
    {
        hashAlg = alg;
    }
    
    public void setHashAlg(String alg)
    {
        setHashAlg(new AlgorithmID(alg));
    }
    
    public AlgorithmID getEncAlg()
    {
        return encAlg;
    }
    
    public void setEncAlg(AlgorithmID alg)
    {
        encAlg = alg;
    }
    
    public void setEncAlg(String alg)
    {
        setEncAlg(new AlgorithmID(alg));
    }
    
    public int getVersion()
    {
        return version;
    }
    
    public void setVersion(int v)
    {
        version = v;
    }
    
    public IssuerAndSerialNumber getIssuerAndSerialNumber()
    {
        return issuerAndSerialNumber;
    }
    
    public void setIssuerAndSerialNumber(IssuerAndSerialNumber item)
    {
        issuerAndSerialNumber = item;
    }
}

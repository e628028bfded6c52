package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Creates an ASN.1 structure holding a hash algorithm and a VID value,
 * the doubly hashed encoding of a HashContent.
 */

public class VID implements ASN1Type {
    /**
     * Used only when hashAlg is null at hashing time.
     */
    private static AlgorithmID defaultHashAlg = AlgorithmID.SHA1;

    /**
     * Starts as an empty AlgorithmID, not null, so decode() can fill it directly.
     */
    private AlgorithmID hashAlg = new AlgorithmID();
    private byte[]      vid;

/**
 * Creates an empty VID object
 */
    public VID( ) {
    }

/**
 * Creates an empty VID object with hash algorithm
 * @param	hashAlg	AlgorithmID that is used to hash contents of VID. 
 */
    public VID (AlgorithmID hashAlg) {
	this.hashAlg = hashAlg;
    }

/**
 * Creates an empty VID object with hash algorithm
 * @param	hashAlg	Algorithm name that is used to hash contents of VID. 
 */
    public VID (String hashAlg) {
	this.hashAlg = new AlgorithmID(hashAlg);
    }

/**
 * Creates a VID object from DER encoded bytes
 */
    public VID (byte[] derBytes) throws ASN1Exception {
	DERDecoder  decoder = new DERDecoder(derBytes);
	decode (decoder);
    }

/**
 * Computes VID from contents
 * @param	 contents where hash is computed.
 */
    private void computeVid (HashContent contents) 
	throws NoSuchAlgorithmException, DigestException, ASN1Exception
    {
	// A null algorithm falls back to the default, and that choice is stored and later encoded.
	if (hashAlg == null) hashAlg = defaultHashAlg;
	MessageDigest	dig = MessageDigest.getInstance(hashAlg.getAlgName());
	// Hashed twice: the digest of the digest of the encoded contents.
	vid = dig.digest(dig.digest(contents.getEncoded()));
    }

/**
 * Decodes an VID.
 * Utilizes the <b>decoder</b> to extract a VID structure from the
 * byte array supplied to the <b>decoder</b>
 * @param decoder	The ASN.1 decoder reference
 */
    public void decode(ASN1Decoder decoder)
	throws ASN1Exception 
	{
	    int seq = decoder.decodeSequence();
	    hashAlg.decode(decoder);
	    // The VID octets sit under an explicit [0] tag, and decode() and encode() must keep this
	    // same nesting order.
	    int vbuf = decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
	    vid = decoder.decodeOctetString();
	    decoder.endOf(vbuf);
	    decoder.endOf(seq);
	}

/**
 * Encodes this VID.
 * Utilizes the <b>encoder</b> to construct an ASN.1 structure
 * containing the VID supplied to the <b>encoder</b>.
 * @param encoder	The ASN.1 encoder reference
 */
    public void encode(ASN1Encoder encoder)
	throws ASN1Exception 
	{
	    int seq = encoder.encodeSequence();
	    hashAlg.encode(encoder);
	    int vbuf = encoder.encodeExplicit(ASN1Tag.makeContextTag(0));
	    // Throws NullPointerException if no VID has been set or decoded.
	    encoder.encodeOctetString(vid,0,vid.length);
	    encoder.endOf(vbuf);
	    encoder.endOf(seq); 
	}

/**
 * Returns the ASN.1 DER representation of this VID.
 */
    public byte[] getEncoded() throws ASN1Exception {
	DEREncoder encoder = new DEREncoder();
	this.encode(encoder);
	return encoder.toByteArray();
    }

/**
 * Returns the Hash algorithm in this VID.
 */
    public AlgorithmID getHashAlg () {
	return hashAlg;
    }

/**
 * Returns the vid value
 */
    public byte[] getVID() {
	// Returns a copy so callers cannot change the stored value.
	return vid != null ? vid.clone() : null;
    }

/**
 * Sets the VID using Hash algorithm and <b>contents</b>
 * @param alg	alg  Hash algorithm that is used to hash contents for VID.
 * @param contents	HashContent  VID is genearted from the contents of
 * HashContent.
 */
    public void set (AlgorithmID alg, HashContent contents) 
	throws NoSuchAlgorithmException, DigestException, ASN1Exception 
    {
	hashAlg = alg;
	computeVid(contents);
    }

/**
 * Sets the VID using Hash algorithm and <b>contents</b>
 * @param alg	String  Hash algorithm name that is used to hash contents for VID.
 * @param contents	HashContent  VID is genearted from the contents of
 * HashContent.
 */
    public void set (String alg, HashContent contents) 
	throws NoSuchAlgorithmException, DigestException, ASN1Exception 
    {
	hashAlg = new AlgorithmID(alg);
	set(hashAlg, contents);
    }

/**
 * Sets the Hash algorithm used to hash VID values.
 */
    public void setHashAlg (AlgorithmID alg) {
	hashAlg = alg;
    }

/**
 * Sets the Hash algorithm used to hash VID values.
 */
    public void setHashAlg (String alg) {
	hashAlg = new AlgorithmID(alg);
    }

/**
 * Generates the VID value from HashContent with the hash algorithm
 * currently set; SHA1 is used when that algorithm is null.
 */
    public void setVID(HashContent contents) 
	throws NoSuchAlgorithmException, DigestException, ASN1Exception 
    {
	computeVid(contents);
    }
}

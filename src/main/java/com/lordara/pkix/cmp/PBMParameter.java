/*
 * Holds the parameters for a password-based MAC: a salt, a one-way function identifier, an
 * iteration count and a MAC algorithm identifier, encoded in that order as a DER SEQUENCE. It also
 * implements AlgorithmParameterSpec, so it can be passed where JCA parameter specs are expected.
 * The default constructor fills in a random salt and default algorithms, while the byte[]
 * constructor decodes the given bytes and keeps a copy of them. Salt and AlgorithmID getters and
 * setters copy with clone, so callers do not share those objects with the instance.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;

import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class PBMParameter 
	extends ASN1Object
	implements AlgorithmParameterSpec
{
	/**
	 * A single generator shared by all instances, used only to produce default salts.
	 */
	private static SecureRandom 		random = new SecureRandom();

	private byte[]			salt;
	private AlgorithmID		owf = new AlgorithmID();
	/**
	 * Written as an INTEGER by encode; setCount stores whatever int it is given.
	 */
	private int				count;
	private AlgorithmID		mac = new AlgorithmID();


	//===============//
	//  Constructor  //
	//===============//

	public PBMParameter()
	{
		// Every default instance gets a new 16-byte random salt, so two default instances differ
		// in their salt.
		salt = new byte[16];
		random.nextBytes(salt);
		owf.setAlgorithm("1.3.14.3.2.26");  //SHA1
		owf.setParameter(null);
		// The default iteration count is 1024.
		count = 1024;
		mac.setAlgorithm("1.3.6.1.5.5.8.1.2"); //HMAC-SHA1
		mac.setParameter(null);
	}

	public PBMParameter(byte[] encoded) throws ASN1Exception {
		DERDecoder d = new DERDecoder(encoded);
		decode(d);
		// decode runs first, so malformed input throws before anything is kept; afterwards a copy
		// of the input becomes the inherited encoded form and modified is cleared, marking the
		// object as matching those bytes.
		this.encoded = encoded.clone();
		modified = false;
	}


	//==========================//
	//  ASN1Type Implementation //
	//==========================//

	public void decode(ASN1Decoder d) throws ASN1Exception {
		int seqEnd = d.decodeSequence();
		
		// The field order must match encode: salt, owf, count, mac.
		salt = d.decodeOctetString();
		owf.decode(d);
		count = d.decodeIntegerAsInt();
		mac.decode(d);

		d.endOf(seqEnd);
	}

	public void encode(ASN1Encoder e) throws ASN1Exception {
		int seqEnd = e.encodeSequence();

		e.encodeOctetString(salt);
		owf.encode(e);
		e.encodeInteger(count);
		mac.encode(e);

		e.endOf(seqEnd);
	}



	/**
	 * Gets the count value.
	 *
	 * @return The count value
	 */
	public int getCount() {
		return count;
	}



	/**
	 * Gets the MAC AlgorithmID.
	 *
	 * @return The MAC AlgorithmID
	 */
	public AlgorithmID getMAC() {
		// Returns a copy, so changing it does not affect this parameter set.
		return (AlgorithmID) mac.clone();
	}



	/**
	 * Gets the MAC algorithm in OID.
	 *
	 * @return The MAC algorithm in OID
	 */
	public String getMACAlg() {
		return mac.getAlg();
	}



	/**
	 * Gets the MAC algorithm in name.
	 *
	 * @return The MAC algorithm in name
	 */
	public String getMACAlgName() {
		return mac.getAlgName();
	}

	

	/**
	 * Gets the OWF AlgorithmID.
	 *
	 * @return The OWF AlgorithmID
	 */
	public AlgorithmID getOWF() {
		return (AlgorithmID) owf.clone();
	}



	/**
	 * Gets the OWF algorithm in OID.
	 *
	 * @return The OWF algorithm in OID
	 */
	public String getOWFAlg() {
		return owf.getAlg();
	}



	/**
	 * Gets the OWF algorithm in name.
	 *
	 * @return The OWF algorithm in name
	 */
	public String getOWFAlgName() {
		return owf.getAlgName();
	}


	
	/**
	 * Gets the salt value.
	 * 
	 * @return The salt
	 */
	public byte[] getSalt() {
		return salt.clone();
	}



	/**
	 * Sets the count value.
	 * 
	 * @param count The count to be set
	 */
	public void setCount(int count) {
		modified = true;
		this.count = count;
	}



	/**
	 * Configures the fixed ETRI parameter set. 
	 */
	public void setETRIParam() {
		// Overwrites all four fields with fixed values, including a fixed salt in place of the
		// random one; each setter marks the object modified.
		setSalt("aaaaabbbbb".getBytes());
		setCount(2);
		setOWF("1.3.14.3.2.26");
		setMAC("1.3.14.3.2.10");
	}



	/**
	 * Sets the AlgorithmID for MAC.
	 *
	 * @param mac The AlgorithmID to be set
	 */
	public void setMAC(AlgorithmID mac) {
		modified = true;
		this.mac = (AlgorithmID) mac.clone();
	}
	


	/**
	 * Sets the algorithm for MAC in OID string.
	 *
	 * @param mac The MAC algorithm in OID string
	 */
	public void setMAC(String mac) {
		modified = true;
		// Changes the algorithm of the existing AlgorithmID in place rather than replacing the
		// object.
		this.mac.setAlgorithm(mac);
	}
	



	/**
	 * Sets the AlgorithmID for OWF (One Way Function).
	 *
	 * @param owf The AlgorithmID to be set
	 */
	public void setOWF(AlgorithmID owf) {
		modified = true;
		this.owf = (AlgorithmID) owf.clone();
	}
	


	/**
	 * Sets the algorithm for OWF (One Way Function) in OID string.
	 *
	 * @param owf The OWF algorithm in OID String
	 */
	public void setOWF(String owf) {
		modified = true;
		this.owf.setAlgorithm(owf);
	}
	

	/**
	 * Sets the salt value.
	 * 
	 * @param salt The salt bytes to be set
	 */
	public void setSalt(byte[] salt) {
		modified = true;
		// Copies the array, so later changes to the caller's array have no effect; a null argument
		// throws NullPointerException.
		this.salt = salt.clone();
	}
}

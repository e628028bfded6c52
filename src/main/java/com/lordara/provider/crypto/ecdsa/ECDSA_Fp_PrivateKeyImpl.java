package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.interfaces.ECDSAParams;
import com.lordara.provider.crypto.interfaces.ECDSAPrivateKey;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;
import com.lordara.provider.crypto.spec.LordaraECDSACurve;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PublicKey;

/**
 *   This is the <code>PrivateKey</code> implementation for ECDSA private keys,
 *   which use an elliptic curve group over a finite group Fp to generate the signatures. 
 *   
 */
public final class ECDSA_Fp_PrivateKeyImpl implements ECDSAPrivateKey {
	/**
	 * Constructor.
	 */
	public ECDSA_Fp_PrivateKeyImpl() {
	}
	private String oid = null;
	/**
	 * constructor with private key value and ec parameters for initialization.
	 * @param keyVal private key value
	 * @param prime 
	 * @param curveA one of the parameters that define the elliptic curve over
	 * which the ECDSA private key is to be generated
	 * @param curveB one of the parameters that define the elliptic curve over
	 * which the ECDSA private key is to be generated
	 * @param gx X-coordinate of the G
	 * @param gy Y-coordinate of the G
	 * @param order order of the G 
	 * @throws InvalidKeyException key parameters is not valid.
	 */
	public ECDSA_Fp_PrivateKeyImpl(BigInteger keyVal, BigInteger prime, BigInteger curveA, BigInteger curveB, 
				BigInteger gx, BigInteger gy, BigInteger order)
				throws InvalidKeyException {
		paramSpec= new ECDSA_Fp_ParameterSpec(prime, curveA, curveB, gx, gy, order);
		// The key value is reduced mod the field prime, not the group order, so it may still be at
		// least n.
		this.privateValue= keyVal.mod(paramSpec.getPrime());
		modified= true;
	}
	
	/**
	 * constructor with private key value and ecd parameter name for initialization.
	 * @param keyVal private key value
	 * @param nameOfCurve name of ECDSA domain parameters 
	 */
	public ECDSA_Fp_PrivateKeyImpl(BigInteger keyVal, String nameOfCurve) {
		LordaraECDSACurve curve= new LordaraECDSACurve(nameOfCurve);
		paramSpec= curve.make_Fp_ParameterSpec();
		this.oid = curve.getOID();
		// An unknown curve name leaves paramSpec, and therefore the key value, null.
		if (paramSpec != null)
			this.privateValue= keyVal.mod(paramSpec.getPrime());
		modified = true;
	}
	

	/**
	 * constructor with private key value and ecd parameter name for initialization.
	 * @param keyVal private key value
	 * @param nameOfCurve DER encoded OID of ECDSA domain parameters
	 */
	public ECDSA_Fp_PrivateKeyImpl(BigInteger keyVal, byte[] nameOfCurve) {
		LordaraECDSACurve curve= new LordaraECDSACurve(nameOfCurve);
		paramSpec= curve.make_Fp_ParameterSpec();
		this.oid = curve.getOID();
		if (paramSpec != null)
			this.privateValue= keyVal.mod(paramSpec.getPrime());
		modified= true;
	}
	// private key objects
	private ECDSA_Fp_ParameterSpec paramSpec;
	private BigInteger privateValue;
	/**
	 * Holds the PKCS#8 wrapper that getEncoded fills in and re-encodes on each call.
	 */
	private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
	private boolean modified= false;

	public ECDSA_Fp_PrivateKeyImpl(byte[] data) throws InvalidKeyException
	{
		try{
			keyInfo= new PrivateKeyInfo(data);
			
			// Only the id-ecPublicKey algorithm identifier is accepted.
			if(!(keyInfo.getAlgorithm()).equals("1.2.840.10045.2.1"))
			{
				throw new InvalidKeyException("this algorithm is not ECDSA");	
			}
			// OID
			LordaraECDSACurve curve= new LordaraECDSACurve(keyInfo.getParameters());
			paramSpec= curve.make_Fp_ParameterSpec();
			this.oid = curve.getOID();
			
			byte[] tmp = keyInfo.getPrivateKey();
			
			DERDecoder dERDecoder = new DERDecoder(tmp);
			
			// sequence
			int oldContextType = dERDecoder.decodeSequence();
			
			// A non-positive result from decodeSequence is taken to mean no sequence is present.
			if(oldContextType <= 0)
			{
				throw new InvalidKeyException("this format is not ECDSA");	
			}

			// integer - value 1
			dERDecoder.decodeInteger();
			// octedstring - private key
			tmp = dERDecoder.decodeOctetString();
			
			if(tmp == null)
			{
				throw new InvalidKeyException("ECDSA private key is null");	
			}
			
			// The octet string is read as unsigned, so a leading high bit does not make the key
			// negative.
			privateValue = new BigInteger(1, tmp);
			
		}catch (Exception e) {
			e.printStackTrace();
			// Every failure, including the checks above, is rewrapped, so callers see only the
			// message text of the cause.
			throw new InvalidKeyException(e.toString());
		}
		
	}

       @Override
       public final String getAlgorithm()
       {
               return "ECDSA";
       }


	/**
	 * @return private key value D
	 */
	@Override
	public final BigInteger getD() {
		return privateValue;
	}
	/**
	 * 
	 * @return  private key in PKCS#8 format
	 */
	@Override
	public final byte[] getEncoded() {
		try {
			
			//create oid bytes
			DEREncoder encoder = new DEREncoder();
			// Encodes the curve OID as the algorithm parameter; a key built from explicit curve
			// values has no OID here and gets NULL parameters, as its public key does.
			if(this.oid!=null)
				encoder.encodeObjectIdentifier(this.oid);
			AlgorithmID al = new AlgorithmID("1.2.840.10045.2.1", this.oid!=null ? encoder.toByteArray() : null);
			keyInfo.setPrivateKeyAlgorithm(al);
			
			// create private key bytes
			int oldContextType;
			DEREncoder dERencoder = new DEREncoder();
			// sequence
			oldContextType = dERencoder.encodeSequence();
			// integer - value 1
			dERencoder.encodeInteger(1);
			// octedstring - private key
			dERencoder.encodeOctetString(privateValue.toByteArray());
			
			dERencoder.endOf( oldContextType);
			
			byte[] data = dERencoder.toByteArray();
			keyInfo.setPrivateKey(data);
			
			data = keyInfo.getEncoded();
 			
			modified= false;
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			// Any encoding failure gives null instead of an exception.
			return null;
		}
	}
	/**
	 * <p>
	 * @return the format of this key: "PKCS#8"
	 */
	@Override
	public final String getFormat() {
		return "PKCS#8";
	} // of getFormat
	
	/**
	 * If both paramSpec and privateValue != null, then
	 * this function returns the ECDSA_Fp_PublicKeyImpl object of the corresponding domain parameter.
	 * Otherwise, it returns null.
	 *
	 * @return ECDSA public key corresponding the private key.
	 */
	@Override
	public final PublicKey getPublic() {
		if(paramSpec != null && privateValue != null){
			ECPoint groupPoint = new ECPoint(paramSpec.getGx(), paramSpec.getGy());
			// The public point is Q = d*G, computed on the stored curve.
			ECPoint pubPoint = groupPoint.scalarMultiply(privateValue, paramSpec.getPrime(), paramSpec.getA());
			try {
				// A named curve is kept by OID; otherwise the explicit parameters are copied into
				// the public key.
				if(oid !=null)
					return new ECDSA_Fp_PublicKeyImpl(pubPoint.getX(), pubPoint.getY(), oid);
				return new ECDSA_Fp_PublicKeyImpl(pubPoint.getX(), pubPoint.getY(), paramSpec.getPrime(), paramSpec.getA(),
					paramSpec.getB(), paramSpec.getGx(), paramSpec.getGy(), paramSpec.getOrder());
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * @param keyVal private key value
	 */
	public final void setD(BigInteger keyVal) {
		// Unlike the constructors, the value is stored as given, with no reduction.
		this.privateValue= keyVal;
		modified= true;
	}
	public final void setParam(String nameOfCurve) {
		LordaraECDSACurve curve= new LordaraECDSACurve(nameOfCurve);
		paramSpec= curve.make_Fp_ParameterSpec();
		this.oid = curve.getOID();
		modified= true;
	}

	public final void setParam(byte[] nameOfCurve) {
		LordaraECDSACurve curve= new LordaraECDSACurve(nameOfCurve);
		paramSpec= curve.make_Fp_ParameterSpec();
		this.oid = curve.getOID();
		modified= true;
	}

	/**
	 * @return the parameters of ECDSA keys.
	 */
	@Override
	public final ECDSAParams getParams() { return paramSpec; }
}

package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.provider.crypto.interfaces.ECDSAParams;
import com.lordara.provider.crypto.interfaces.ECDSAPublicKey;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;
import com.lordara.provider.crypto.spec.LordaraECDSACurve;

import java.math.BigInteger;
import java.security.InvalidKeyException;

/**
 *   This is the <code>PublicKey</code> implementation for ECDSA public keys,
 *   which use an elliptic curve group over a finite group Fp to generate the signatures. 
 *   
 */
public final class ECDSA_Fp_PublicKeyImpl implements ECDSAPublicKey {
	/**
	 * Constructor.
	 */
	public ECDSA_Fp_PublicKeyImpl() {
		modified= false;
		keyInfo= new PublicKeyInfo();
		oid = null;
	}

	/**
	 * constructor with public point value and ec parameters for initialization.
	 * @param pubX X-coordinate of the key 
	 * @param pubY Y-coordinate of the key
	 * @param prime 
	 * @param curveA one of the parameters that define the elliptic curve over
	 * which the ECDSA public key is to be generated
	 * @param curveB one of the parameters that define the elliptic curve over
	 * which the ECDSA public key is to be generated
	 * @param gx X-coordinate of the G
	 * @param gy Y-coordinate of the G
	 * @param order order of the G 
	 * @throws InvalidKeyException key parameters is not valid.
	 */
	public ECDSA_Fp_PublicKeyImpl(BigInteger pubX, BigInteger pubY, BigInteger prime, BigInteger curveA, BigInteger curveB,
		BigInteger gx, BigInteger gy, BigInteger order)
	throws InvalidKeyException {
		modified= false;
		keyInfo= new PublicKeyInfo();
		this.pubX= pubX;
		this.pubY= pubY;
		// The explicit-parameter key has no OID, so getEncoded writes null algorithm parameters.
		paramSpec = new ECDSA_Fp_ParameterSpec(prime, curveA, curveB, gx, gy, order);
		modified = true;
	}
	/**
	 * constructor with public point value and ecd parameter name for initialization.
	 * @param pubX X-coordinate of the key 
	 * @param pubY Y-coordinate of the key 
	 * @param nameOfCurve name of ECDSA domain parameters 
	 */
	public ECDSA_Fp_PublicKeyImpl(BigInteger pubX, BigInteger pubY, String nameOfCurve) {
		keyInfo= new PublicKeyInfo();
		oid = null;
		// oid stays null when the curve name is not known.
		LordaraECDSACurve curve= new LordaraECDSACurve(nameOfCurve);
		paramSpec= curve.make_Fp_ParameterSpec();
		this.oid = curve.getOID();
		this.pubX= pubX;
		this.pubY= pubY;
	}
	
	/**
	 * constructor with public value and ECDSA domain parameters for initialization.
	 * @param encoded public key in X.509 format using ASN.1 encoding
	 * @throws InvalidKeyException key parameters is not valid.
	 */
    public ECDSA_Fp_PublicKeyImpl(byte[] encoded) throws InvalidKeyException {
      
        try {
            keyInfo = new PublicKeyInfo(encoded);

            // Only the id-ecPublicKey algorithm identifier is accepted.
            if(!(keyInfo.getAlg()).equals("1.2.840.10045.2.1"))
            {
            	throw new InvalidKeyException("this algorithm is not ECDSA");	
            }

            LordaraECDSACurve curve= new LordaraECDSACurve(keyInfo.getAlgParameter());
      
            paramSpec= curve.make_Fp_ParameterSpec();
            this.oid = curve.getOID();
			
      		encoded = keyInfo.getPublicKeyAsByteArray();
            // The point bytes are decoded against the curve parameters just resolved, so an
            // unknown curve fails here.
            ECPoint point = new ECPoint(encoded, this.paramSpec);
            pubX= point.getX();
			pubY= point.getY();

			modified= false;

        } catch (Exception e) {
            // All failures are reported as InvalidKeyException carrying the cause's text.
            throw new InvalidKeyException(e.toString());
        }
        
    } 	
        
	/** ECDSA public point X */
	private BigInteger pubX;
	/** ECDSA public point Y	 */
	private BigInteger pubY;
	
	private PublicKeyInfo keyInfo = null;
	private ECDSA_Fp_ParameterSpec paramSpec;

	private boolean modified= false;
	private String oid = null;

       @Override
       public final String getAlgorithm()
       {
               return "ECDSA";
       }


	/**
	 * @return X object of the public point
	 */
	@Override
	public final BigInteger getX() {
		return pubX;
	}
	/**
	 * @return Y object of the public point
	 */
	@Override
	public final BigInteger getY() {
		return pubY;
	}
	/**
	 * <p>
	 * @return the encoded form as an new byte array.
	 */
	@Override
	public final byte[] getEncoded() {
		try {
			
			//create oid bytes
			DEREncoder encoder = new DEREncoder();
			// A key built from explicit curve values has no OID and gets NULL parameters.
			if(this.oid!=null)
				encoder.encodeObjectIdentifier(this.oid);
			keyInfo.setAlgName("1.2.840.10045.2.1");
			if(this.oid!=null)
				keyInfo.setAlgParameter(encoder.toByteArray());
			else
      			keyInfo.setAlgParameter(null);
			
			ECPoint point = new ECPoint(this.pubX, this.pubY);
			// The point is encoded using the field prime, so paramSpec must be set; otherwise the
			// exception is caught and null is returned.
			byte[] data = point.toByteArray(paramSpec.getPrime());
			
     		keyInfo.setPublicKey(data);
			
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
	 * @return the format of this key: "X.509"
	 */
	@Override
	public final String getFormat() {
		return "X.509";
	} // of getFormat

	/**
	 * @return the parameters of ECDSA keys.
	 */
	@Override
	public final ECDSAParams getParams() { return paramSpec; }
}

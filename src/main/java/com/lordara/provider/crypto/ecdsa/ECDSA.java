/*
 * Implements ECDSA signing and verification as a java.security.Signature engine over a prime-field
 * curve. An init method copies the key scalar or public point and the curve values into fields and
 * resets the digest. Update calls feed the digest. Sign or verify then finishes the digest,
 * truncates it to the order's bit length and runs the ECDSA equations with ECPoint arithmetic.
 * Signatures are written and read as DER through ECDSASigValue. Curve fields set by one init stay
 * until the next init or parameter call replaces them, so an init must come before sign or verify.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.provider.crypto.interfaces.ECDSAParams;
import com.lordara.provider.crypto.interfaces.ECDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.ECDSAPublicKey;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/**
 *   This is the <code>SignatureSpi</code> implementation of the Elliptic Curve
 *   Digital Signature Algorithm.
 *   This class contains every necessary functionality to compute a signature of input bytes
 *   and the methods necessary to perform algorithm-specific operations.
 */
public class ECDSA extends Signature {
	
	/**
	 * The engine name is the digest name plus "withECDSA", so "SHA-256" gives "SHA-256withECDSA".
	 */
	public ECDSA(String hashAlg)
	throws NoSuchAlgorithmException {
		super(hashAlg + "withECDSA");
		hashAlgorithm = hashAlg;
		try {
			// The digest is looked up only in the "Lordara" provider; any failure there becomes an
			// unchecked RuntimeException, not a NoSuchAlgorithmException.
			messageDigest = MessageDigest.getInstance(hashAlg, "Lordara");
		} catch (Exception e) {
			throw new RuntimeException(hashAlg + " is not supported");
		}
		scratch = null;
	}
	
	private BigInteger privateScalar;       // private key
	private BigInteger gx, gy;              // EC Generator (uncompressed)
	private BigInteger pubX, pubY;          // EC public point
	private BigInteger curveA;
	private BigInteger prime;               // EC prime parameter
	private BigInteger order;               // order of the generator
    	private BigInteger orderMinusOne;       // private key's maximum
	/**
	 * Length of the two's-complement encoding of orderMinusOne, which includes an extra zero byte
	 * when the top bit of the highest byte is set; it sizes the random buffer for k.
	 */
	private int byteLength;                 // byte size of orderMinusOne

	/**
	 * The last private key object passed to engineInitSign, compared by reference to skip
	 * reloading its values.
	 */
	private PrivateKey signingKey= null;


	public String hashAlgorithm;
	private MessageDigest messageDigest;
	private byte[] digestValue;
	/**
	 * Generator passed with engineInitSign(key, random); getRandom reads it only while random is
	 * still null.
	 */
	private SecureRandom providedRandom;
	/**
	 * Generator actually used for k; once set, it is kept for every later signature.
	 */
	private SecureRandom random;
	private byte[] scratch;

       @Override
	   public Object clone() throws CloneNotSupportedException {
		// Cloning is refused, so each instance keeps its own digest state and key fields.
		throw new CloneNotSupportedException();
	}

       @Override
	   public Object engineGetParameter(String equals)
		throws InvalidParameterException {
		throw new InvalidParameterException("this method is depecated.");
	}

	/**
	 * Computes s = k^-1 * (d*r + e) mod n from the nonce k, the value r and the truncated digest
	 * e.
	 */
	private BigInteger computeS(BigInteger k, BigInteger r, BigInteger digest) {
		BigInteger kinv = k.modInverse(order);
		BigInteger s = (privateScalar.multiply(r)).add(digest);
		s = s.multiply(kinv).mod(order);
		return s;
	}

	// Finishes the digest of the bytes updated so far; its leftmost bits, up to the bit length of
	// the order, as an unsigned integer.
	private BigInteger digestToInteger() {
		digestValue = messageDigest.digest();
		BigInteger value = new BigInteger(1, digestValue);
		// Example: a 32-byte SHA-256 digest with a 160-bit order gives excess 96, keeping the top
		// 160 bits; with an order of 256 bits or more, nothing is shifted.
		int excess = digestValue.length * 8 - order.bitLength();
		return (excess > 0) ? value.shiftRight(excess) : value;
	}

       @Override
	   public void engineInitSign(PrivateKey key)
		throws InvalidKeyException {

		if (!(key instanceof ECDSAPrivateKey))
			throw new InvalidKeyException("not a ECDSA private key: " + key);
		
		// Passing the same key object again only restarts the digest, and the scalar and curve
		// values already loaded are reused. The check is by reference, so an equal but distinct
		// key object takes the full path.
		if(signingKey != null && signingKey == key)
		{
			messageDigest.reset();
			return; 
		}

		ECDSAPrivateKey ecKey= (ECDSAPrivateKey)key;
       		this.privateScalar= ecKey.getD();
        	ECDSAParams ecParams= ecKey.getParams();
		// internal reset the message digest
		messageDigest.reset();
		// Curve values from the key replace those of any earlier init; a null parameter object
		// leaves them unchanged.
		setParams(ecParams);
		signingKey= key;
	}

       @Override
	   public void engineInitSign(PrivateKey key, SecureRandom random)
		throws InvalidKeyException {
		engineInitSign(key);
		// The generator is stored after the key init and takes effect only if getRandom has not
		// yet picked one.
		providedRandom = random;
	}

       @Override
	   public void engineInitVerify(PublicKey key)
		throws InvalidKeyException {
		if (!(key instanceof ECDSAPublicKey))
			throw new InvalidKeyException(
				"not a ECDSA public key: " + key);
		ECDSAPublicKey ecKey= (ECDSAPublicKey)key;
		pubX= ecKey.getX();
		pubY= ecKey.getY();
		ECDSAParams ecParams= ecKey.getParams();

		// internal reset the message digest
		messageDigest.reset();

		
		setParams(ecParams);
	}
	
	/**
	 * Same steps as engineInitVerify but takes the concrete key class, so there is no type check;
	 * it does not touch signingKey.
	 */
	public void engineInitVerify2(ECDSA_Fp_PublicKeyImpl key) throws InvalidKeyException {
		pubX = key.getX();
		pubY = key.getY();
		ECDSAParams ecParams = key.getParams();

		// internal reset the message digest
		messageDigest.reset();
		

		setParams(ecParams);

	}

       @Override
	   public void engineSetParameter(String a, Object b) throws InvalidParameterException {
		throw new InvalidParameterException
			("this method is depecated.");
	}

       @Override
	   public void engineSetParameter(AlgorithmParameterSpec params)
		throws InvalidAlgorithmParameterException {
		if (!(params instanceof ECDSAParams))
			throw new InvalidAlgorithmParameterException();
       		ECDSAParams ecParams= (ECDSAParams)params;
		setParams(ecParams);
	}

       	private void setParams(ECDSAParams ecParams) {
		// With null parameters, every curve field keeps its previous value.
		if(ecParams==null)
		{
			return;
		}
		this.curveA= ecParams.getA();
		this.gx= ecParams.getGx();
		this.gy= ecParams.getGy();
		this.order= ecParams.getOrder();
		this.orderMinusOne= order.subtract(BigInteger.valueOf(1));
		// Example: if orderMinusOne is 256 bits with its top bit set, toByteArray adds a sign byte
		// and byteLength is 33.
		this.byteLength= orderMinusOne.toByteArray().length;
		// Only prime-field specs carry a prime; any other parameter type leaves prime null for the
		// point arithmetic.
		if (ecParams instanceof ECDSA_Fp_ParameterSpec)
			this.prime= ((ECDSA_Fp_ParameterSpec)ecParams).getPrime();
		else
			this.prime= null;
	}

       @Override
	   public int engineSign(byte[] outbuf, int offset, int len)
		throws SignatureException {

		// The digest is finished before the nonce is drawn; MessageDigest.digest also resets it,
		// so the next signature starts from empty input.
		BigInteger digest = digestToInteger();

		BigInteger[] rS= generateSignaturePair(); // sign
		// rS holds {k, r}, so k goes in first and r second, matching computeS's parameter order.
		BigInteger s= computeS(rS[0], rS[1], digest);
		byte[] r_byte= rS[1].toByteArray();
		byte[] s_byte= s.toByteArray();
		int tlen= r_byte.length + s_byte.length;
		if (outbuf == null)
			throw new SignatureException("buffer is null");

		if (tlen>outbuf.length - offset)
			throw new SignatureException("buffer length is too short");

		try {
			// The output is the DER SEQUENCE of r and s, written at offset; its length is
			// returned, and any encoding failure is reported as SignatureException.
			byte[] encodedBuf = (new ECDSASigValue(rS[1], s)).getEncoded();
			System.arraycopy(encodedBuf, 0, outbuf, offset, encodedBuf.length);
			return encodedBuf.length;
		}
		catch (Exception e1 ) {
			throw new SignatureException("error encoding signature");
		}
	}

       @Override
	   public byte[] engineSign()
		throws SignatureException {
		try {
			// Same steps as the buffer form, but returns the encoding as a new array and wraps any
			// exception, arithmetic ones included, in SignatureException.
			BigInteger digest= digestToInteger();

			BigInteger[] rS= generateSignaturePair(); // sign
			BigInteger s= computeS(rS[0], rS[1], digest);

			ECDSASigValue ecdsaSig= new ECDSASigValue(rS[1], s);
			return ecdsaSig.getEncoded();
		}
		catch (Exception e) {
			throw new SignatureException(e.toString());
		}
	}

       @Override
	   public void engineUpdate(byte b) throws SignatureException {
		try {
			// Each update overload only feeds the digest and turns any runtime failure into
			// SignatureException; no curve work happens until sign or verify.
			messageDigest.update(b);
		}
		catch (Exception e) {
			throw new SignatureException(e.toString());
		}
	}

	/**
     * Updates the signature using the specified bytes.
     * 
     * @param buffer data bytes.
     * 
     * @exception SignatureException if the digest update fails.
     */
	
	public void engineUpdate(byte[] buffer) throws SignatureException {
		try {
			messageDigest.update(buffer);
		}
		catch (Exception e) {
			throw new SignatureException(e.toString());
		}
	}

       @Override
	   public void engineUpdate(byte[] buffer, int offset, int length)
		throws SignatureException {
		try {
			messageDigest.update (buffer, offset, length);
		}
		catch (Exception e) {
			throw new SignatureException(e.toString());
		}
	}
      	
       @Override
	   public boolean engineVerify(byte[] sigBytes)
		throws SignatureException {
		// The digest is finished and reset before the signature is parsed, so a malformed
		// signature still consumes the input updated so far.
		BigInteger digest= digestToInteger();
		BigInteger r, s;
		try {
			ECDSASigValue sig= new ECDSASigValue(sigBytes);
			r= sig.getR();
			s= sig.getS();
		} catch (Exception e) {
			throw new SignatureException("invalid encoding for signature");
		}
		// Values outside [1, n-1] give false rather than an exception, before any inverse is
		// taken.
		if (r.compareTo(BigInteger.valueOf(1)) <0 || r.compareTo(orderMinusOne) >0)
			return false;
		if (s.compareTo(BigInteger.valueOf(1)) <0 || s.compareTo(orderMinusOne) >0)
			return false;
		// With w = s^-1 mod n, u1 = e*w and u2 = r*w; the point u1*G + u2*Q is then built from the
		// generator and the public point.
		BigInteger sinv= s.modInverse(order); 
		BigInteger u1= digest.multiply(sinv).mod(order);
		BigInteger u2= r.multiply(sinv).mod(order);
		ECPoint u1Gx= (new ECPoint(gx, gy)).scalarMultiply(u1, prime, curveA);
		ECPoint u2Qx= (new ECPoint(pubX, pubY)).scalarMultiply(u2, prime, curveA); 
		ECPoint sumVal= u1Gx.add(u2Qx, prime, curveA);
		// A sum at infinity has no x-coordinate, so the signature is refused.
		if (sumVal.equals(ECPoint.INFINITY)) return false;
		r= r.mod(order);
		BigInteger bigx= sumVal.getX();
		bigx= bigx.mod(order);
		// The signature is valid only when the point's x-coordinate, reduced mod n, equals r.
		return r.equals(bigx);
	}

       /**
        * Generate a signature pair {k, r} with a fresh random k in [1, n-1]
        * and r = (kG).x mod n, retrying while r is zero.
        */
       	private BigInteger[] generateSignaturePair() {
		// 1. random integer k in [1, n-1]
		BigInteger k, k1;
		// Holds byteLength random bytes; read as a signed BigInteger, a set top bit gives a
		// negative value, which the range check discards.
		byte[] squiggle= new byte[byteLength];
                SecureRandom rand = getRandom();
                ECPoint kJ;
                
 	        do {
        	        // Bytes are redrawn until k falls in [1, n-1], so k is never reduced mod n to
        	        // fit.
        	        do {
                	        rand.nextBytes(squiggle);
                       	        k= new BigInteger(squiggle);
               		} while (k.compareTo(orderMinusOne) > 0 || k.compareTo(BigInteger.valueOf(1)) < 0);

        		ECPoint genJ = new ECPoint(gx, gy);
        		kJ= genJ.scalarMultiply(k, prime, curveA);
                       	k1= kJ.getX().mod(order); // r
		} while (k1.equals(BigInteger.ZERO));

                return new BigInteger[] {k, k1};
        }
       
       private SecureRandom getRandom()
       {
   		// The first call fixes the generator: providedRandom if set, otherwise a new SecureRandom;
   		// later calls return the same object.
   		if (random == null) {
                if (providedRandom != null) {
                    	random = providedRandom;
                } else {
                    // recycle the same RNG
                    random = new SecureRandom();
                }	
   		}
   		return random;
       }
}

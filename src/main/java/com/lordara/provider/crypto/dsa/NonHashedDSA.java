/*
 * Signs and verifies with DSA, using the bytes passed to update directly as the value to sign,
 * with no hashing step. An init call copies p, q, g and either x or y from the key and clears the
 * stored message. One array update then sets the message, and a sign or verify call reads it as an
 * unsigned integer. Signatures travel as a DER SEQUENCE of r and s through DSASignedData.
 */
package com.lordara.provider.crypto.dsa;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

public class NonHashedDSA extends Signature {

   private BigInteger prime, subprime, generator, publicValue, privateValue;
   private SecureRandom random, userRandom;
   private byte[] message = null;
   
   public NonHashedDSA() throws NoSuchAlgorithmException  {
      super("DSA");
   }
   
   // Picks a random non-zero value below v.
   private BigInteger randomBelow(BigInteger v) {
      BigInteger result;
      // The seed has as many bytes as v needs, so k can take any value in its range.
      final byte[] seed = new byte[(v.bitLength() + 7) / 8];
      getRandom();
      // For a 160-bit q the seed is 20 bytes. Draws equal to zero, or equal to q or above, are
      // discarded and redrawn, so k lands between 1 and q-1.
      while (true) {
         random.nextBytes(seed);
         result = new BigInteger(1, seed);
         if (result.compareTo(v) != -1 
             || result.compareTo(new BigInteger("0")) == 0) continue;
         break;
      }
      return result;
   }
   
   private SecureRandom getRandom() {
      // Picks the random source once and keeps it: the cached one if set, otherwise the one passed
      // to engineInitSign, otherwise a new SecureRandom.
      return random != null ? random : (this.random = 
         userRandom != null ? userRandom : new SecureRandom());
   }
   
   public Object clone() throws CloneNotSupportedException {
      throw new CloneNotSupportedException();
   }
      
   protected Object engineGetParameter(String param) 
           throws  InvalidParameterException {
      throw new InvalidParameterException("this method is depecated.");
   }
   
   protected void engineInitSign(PrivateKey key) 
           throws InvalidKeyException {
      if (key instanceof DSAPrivateKey) {
	     DSAPrivateKey dp = (DSAPrivateKey)key;
	     privateValue = dp.getX();
	     DSAParams params = dp.getParams();
	     message = null;
	     prime = params.getP();
	     subprime = params.getQ();
	     generator = params.getG();
      } else {
         throw new InvalidKeyException("not a DSA private key: " + key);
      }
   }

   protected void engineInitSign(PrivateKey key, SecureRandom sr) throws 
            InvalidKeyException {
      engineInitSign(key);
      // The key is loaded first, and the given random is then kept for later nonce draws.
      userRandom = sr;
   }
   
   protected void engineInitVerify(PublicKey key) 
           throws InvalidKeyException {
      if (key instanceof DSAPublicKey) {
	     DSAPublicKey dp = (DSAPublicKey)key;
	     publicValue = dp.getY();
	     DSAParams params = dp.getParams();
	     message = null;
	     prime = params.getP();
	     subprime = params.getQ();
	     generator = params.getG();
      } else {
	     throw new InvalidKeyException("not a DSA public key: " + key);
      }
   }

   protected void engineSetParameter(String param, Object value) 
           throws InvalidParameterException 
   {
      throw new InvalidParameterException("this method is depecated.");
   }

   protected void engineSetParameter(AlgorithmParameterSpec aps) throws 
           InvalidAlgorithmParameterException {
      // DSAParameterSpec implements DSAParams, so it passes this check. Only the domain values
      // change here, not x or y.
      if (aps instanceof DSAParams) {
      
		 DSAParams dsaParams = (DSAParams)aps;
		 prime = dsaParams.getP();
		 subprime = dsaParams.getQ();
		 generator = dsaParams.getG();
		 
      } else {
         throw new InvalidAlgorithmParameterException();
      }
   }
   
   protected int engineSign(byte[] aBuffer, int aOffset, int aLength) 
      throws SignatureException {
      // Computes r = (g^k mod p) mod q and s = k^-1 (m + x r) mod q, where m is the message read
      // as an unsigned integer.
      BigInteger digest = new BigInteger(1, message);
      BigInteger k = randomBelow(subprime);
      BigInteger rValue = generator.modPow(k, prime).mod(subprime);
      BigInteger intermediate = privateValue.multiply(rValue);
      intermediate = digest.add(intermediate);
      BigInteger sValue = k.modInverse(subprime).multiply(intermediate).mod(subprime);
      byte[] rArray = rValue.toByteArray();
      byte[] sArray = sValue.toByteArray();
      if (rArray.length + sArray.length > aBuffer.length - aOffset)
         throw new SignatureException("buffer length is too short");
      if (aBuffer == null)
         throw new SignatureException("buffer is null");
      try {
	     DSASignedData signedData = new DSASignedData(rValue, sValue);
		 byte[] tmpBuffer = signedData.getEncoded();
		 // Copies the DER form of (r, s) into the caller's buffer at aOffset and returns the
		 // number of bytes written.
		 System.arraycopy(tmpBuffer, 0, aBuffer, aOffset, tmpBuffer.length);
	     return tmpBuffer.length;
      }
      catch (Exception ex) {
         throw new SignatureException("error encoding signature");
      }
   }
   
   protected byte[] engineSign() throws SignatureException {
      try {
         BigInteger digest = new BigInteger(1, message);
	     BigInteger k = randomBelow(subprime);
	     BigInteger rValue = generator.modPow(k, prime).mod(subprime);
	     BigInteger intermediate = privateValue.multiply(rValue);
	     intermediate = digest.add(intermediate);
	     BigInteger sValue = k.modInverse(subprime).multiply(intermediate).mod(subprime);
		 DSASignedData signedData = new DSASignedData(rValue, sValue);
		 
		 // Returns a new array holding SEQUENCE { r, s }. Any failure is rethrown as a
		 // SignatureException with its text.
		 return signedData.getEncoded();
      } catch (Exception ex) {
         throw new SignatureException(ex.toString());
      }
   }
   
   protected void engineUpdate(byte aBuffer)
	   throws SignatureException {
	      // Single-byte updates are refused, so the message must arrive in one array call.
	      throw new SignatureException("not supported");
	   }

   protected void engineUpdate(byte[] aBuffer, int aOffset, int aLength) 
		   throws SignatureException 
   {
	     // Each call replaces the message with a copy of the given range, so only the last update
	     // counts.
	     message = new byte[aLength];
		 System.arraycopy(aBuffer, aOffset, message, 0, aLength);
   }
	   
   protected boolean engineVerify(byte[] b) throws SignatureException {
	    BigInteger r, s;
		try {
		   DSASignedData signedData = new DSASignedData(b);
		   r = signedData.getR();
		   s = signedData.getS();
		} catch (Exception ex) {
		   throw new SignatureException("invalid encoding for signature");
		}
	    // A signature whose r or s is missing, or lies outside 1 to q-1, is rejected before any
	    // modular inverse is taken.
	    if (r == null || s == null
	        || r.signum() <= 0 || r.compareTo(subprime) >= 0
	        || s.signum() <= 0 || s.compareTo(subprime) >= 0)
	       return false;
	    BigInteger digest = new BigInteger(1, message);
	    // With w = s^-1 mod q, u1 = m w and u2 = r w, the signature holds when (g^u1 y^u2 mod p)
	    // mod q equals r. For example, q = 11 and s = 3 give w = 4, since 3 * 4 = 12, which is 1
	    // mod 11.
	    BigInteger intermediateValue= s.modInverse(subprime);
	    BigInteger u1 = digest.multiply(intermediateValue).mod(subprime);
	    BigInteger u2 = r.multiply(intermediateValue).mod(subprime);
	    BigInteger vValue = (generator.modPow(u1, prime).multiply(
					         publicValue.modPow(u2, prime))).
					         mod(prime).mod(subprime);
	    return vValue.compareTo(r) == 0;
	}
}

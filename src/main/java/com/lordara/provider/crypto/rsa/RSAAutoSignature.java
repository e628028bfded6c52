/*
 * Verifies an RSA signature over a stored message without being told the scheme. It applies the
 * public key to the signature and tries to read the result as a PKCS#1 v1.5 block holding a
 * DigestInfo. If that fails, it checks the result as EMSA-PSS. The key is re-parsed from its
 * encoding into RSAPublicKeyImpl, and the message, signature and hash name must be set by a
 * constructor or setter before verify runs. The v1.5 path takes the hash from the DigestInfo; the
 * PSS path uses hashAlg, SHA1 by default.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.RSAPSSParameterSpec;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;

public class RSAAutoSignature {
	private byte[] message = null;
	private byte[] signature = null;
	private RSAPublicKeyImpl publicKeyImpl = null;

	private String hashAlg = "SHA1";

	public RSAAutoSignature () {

	}

	public RSAAutoSignature(PublicKey pubKey)
		throws InvalidKeyException {
		publicKeyImpl = new RSAPublicKeyImpl(pubKey.getEncoded());
	}

	public RSAAutoSignature(PublicKey pubKey, byte[] message, byte[] signature)
		throws InvalidKeyException {
		publicKeyImpl = new RSAPublicKeyImpl(pubKey.getEncoded());
		this.message = message;
		this.signature = signature;
	}

	/**
	 * getBytes uses the platform default charset, so the signature string must turn back into
	 * exactly the signed bytes.
	 */
	public RSAAutoSignature(PublicKey pubKey, String message, String signature)
		throws InvalidKeyException {
		this(pubKey, message.getBytes(), signature.getBytes());
	}

	public RSAAutoSignature(PublicKey pubKey, byte[] message, byte[] signature, String hashAlg)
		throws InvalidKeyException {
		publicKeyImpl = new RSAPublicKeyImpl(pubKey.getEncoded());
		this.message = message;
		this.signature = signature;
		this.hashAlg = hashAlg;
	}

	public RSAAutoSignature(PublicKey pubKey, String message, String signature, String hashAlg)
		throws InvalidKeyException {
		this(pubKey, message.getBytes(), signature.getBytes(), hashAlg);
	}

	public static void main(String[]args) throws Exception {
		LordaraProvider.addAsProvider();

		byte[] message = "test msg".getBytes();

		KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		PublicKey publicKey = keyPair.getPublic();
		PrivateKey privateKey = keyPair.getPrivate();

		Signature asig = new RSAPSSSignature("SHA1");

		// verify builds the same 20-byte spec and passes its getSize to the PSS check as the salt
		// length.
		RSAPSSParameterSpec rsapssParamSpec = new RSAPSSParameterSpec(new byte[20]);
		asig.setParameter(rsapssParamSpec);

		asig.initSign(privateKey);
		asig.update(message);

		byte[] signature = asig.sign();

		RSAAutoSignature ras = new RSAAutoSignature(publicKey, message, signature);
		System.out.println(ras.verify());
	}

  /**
   * Converts a non-negative integer to exactly xLen big-endian bytes, padding short values with
   * leading zeros. Longer values may drop only leading zero bytes, such as the sign byte
   * toByteArray adds. Example: 255 with xLen 2 gives 00 FF; with xLen 1, the 00 of toByteArray's
   * 00 FF is dropped, giving FF.
   */
  public byte[] I2OSP(BigInteger x , int xLen) {
    byte[]bytes = x.toByteArray();
    byte[]octets;

    if (bytes.length < xLen) {
      octets = new byte[xLen];
      System.arraycopy(bytes, 0, octets, xLen - bytes.length, bytes.length);
    }
    else if (bytes.length > xLen) {
      int del = bytes.length - xLen;

      for (int i=0; i<del; i++) {
        if (bytes[i] != 0) {
          throw new IllegalArgumentException("integer too large");
        }
      }

      octets = new byte[xLen];
      System.arraycopy(bytes, del, octets, 0, xLen);
    }
    else {
      octets = bytes;
    }

    return octets;
  }

  public String getHashAlg() {
	  return hashAlg;
  }

  public PublicKey getPublicKey() {
	  return publicKeyImpl;
  }

  public byte[] getSignautre() {
	  return this.signature;
  }

  /**
   * Parses em as 00 01, a run of FF bytes, a 00 separator and then a DigestInfo. Returns the
   * DigestInfo bytes, or null as soon as any part does not fit.
   */
  public byte[] padPKCSV15(byte[] em)  {
	  if (em.length < 11 || em[0] != 0x00 || em[1] != 0x01) return null;

	  int idx = 2;
	  while(idx < em.length) {
		  if (em[idx] == 0) break;
		  if (em[idx] != (byte) 0xff) return null;
		  idx++;
	  }

	  // idx at the end means no separator was found. Since the padding starts at index 2, idx
	  // below 10 means fewer than eight FF bytes.
	  if (idx == em.length || idx < 10) return null;

	  byte[] di = new byte[em.length - idx - 1];
	  System.arraycopy(em, idx + 1, di, 0, di.length);

	  // The remainder must be exactly one DER SEQUENCE with no trailing bytes before a full decode
	  // is tried.
	  if (!isSingleDERSequence(di)) return null;

	  try {
		  new DigestInfo(di);
	  }
	  catch(Exception e) {
		  return null;
	  }

	  return di;
  }

  /**
   * Checks for tag 0x30 and that the length field covers every remaining byte. The length is in
   * short form below 0x80, otherwise in 1 to 3 bytes. Example: 30 21 followed by 33 bytes passes,
   * and so does 30 81 21 followed by 33 bytes.
   */
  private static boolean isSingleDERSequence(byte[] b) {
	  if (b.length < 2 || b[0] != 0x30) return false;
	  int first = b[1] & 0xff;
	  if (first < 0x80) return first == b.length - 2;
	  int n = first & 0x7f;
	  if (n == 0 || n > 3 || b.length < 2 + n) return false;
	  int len = 0;
	  for (int i = 0; i < n; i++) len = (len << 8) | (b[2 + i] & 0xff);
	  return len == b.length - 2 - n;
  }

  public void setHashAlg(String alg) {
	  this.hashAlg = alg;
  }

  public void setPublicKey(PublicKey pubKey)
	  throws InvalidKeyException {
	  this.publicKeyImpl = new RSAPublicKeyImpl(pubKey.getEncoded());
  }

  public void setSignature(byte[]signature) {
	  this.signature = signature;
  }

  public boolean verify() {

    int modBits = publicKeyImpl.getModulus().bitLength();
    // Modulus length in bytes: a 2048-bit modulus gives k = 256.
    int k = (modBits + 7) / 8;

    if (signature.length != k)
      return false;

    BigInteger s = new BigInteger(1, signature);
    BigInteger n = publicKeyImpl.getModulus();

    if (s.compareTo(BigInteger.ZERO) < 0 ||
        s.compareTo(n.subtract(BigInteger.ONE)) > 0)
      throw new IllegalArgumentException();

    // toByteArray drops leading zeros and may add a sign byte. The result is therefore fitted to k
    // bytes by I2OSP for v1.5, and to emLen bytes below for PSS.
    byte[] encodedMessage = s.modPow(publicKeyImpl.getPublicExponent(), n).toByteArray();

    byte[] di = null;

    // Not a PKCS#1 v1.5 block: fall back to PSS verification
    if ((di = padPKCSV15(I2OSP(new BigInteger(1,encodedMessage), k))) == null) {

      // PSS encodes into modBits - 1 bits, so a 2048-bit modulus gives emBits 2047 and emLen 256.
      int emLen = (modBits - 1 + 7) / 8;
      byte[]em = encodedMessage;


      if (em.length > emLen)
        return false;

      // Restores the leading zero bytes that toByteArray dropped.
      if (em.length < emLen) {
        byte[]copy = new byte[emLen];
        System.arraycopy(em, 0, copy, emLen - em.length, em.length);
        em = copy;
      }

      try {
        MessageDigest messageDigest = MessageDigest.getInstance(hashAlg, "Lordara");

        messageDigest.update(message);

        byte[] mHash = messageDigest.digest();

        RSAPSSParameterSpec pssParamSpec = new RSAPSSParameterSpec(new byte[20]);
        // Reuses the digest instance that hashed the message, which decode resets before hashing
        // again.
        return new EMSAPSSCodec(messageDigest).decode(mHash, em, modBits - 1, pssParamSpec.getSize());
      }
      catch(Exception e) {
        e.printStackTrace();
      }

      return false;
    }

    boolean result = false;

    try {
      DigestInfo digestInfo = new DigestInfo(di);
      // This local hides the field: the v1.5 path trusts the algorithm named inside the signature,
      // not hashAlg.
      String hashAlg = digestInfo.getDigestAlgorithm();
      byte [] digest = digestInfo.getDigest();

      MessageDigest md = MessageDigest.getInstance(hashAlg, "Lordara");

      md.update(message);
      byte[]h = md.digest();

      result = Arrays.equals(digest, h);
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return result ? true:false;
  }

  public boolean verify(byte[]signature) {
    // Replaces the stored signature, so later calls to verify() check this one.
    this.signature = signature;
    return verify();
  }

}

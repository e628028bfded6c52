/*
 * Implements EMSA-PSS encoding and verification with MGF1 as the mask generator, all driven by one
 * MessageDigest supplied at construction. encode hashes eight zero bytes, the message hash and the
 * salt into H. It then builds DB as zero padding, a 0x01 byte and the salt, masks DB with MGF1(H),
 * clears the unused top bits and appends H and 0xbc. decode reverses these steps and recomputes H
 * from the recovered salt. The digest object is shared mutable state, so one instance must not
 * serve two threads at once; clone gives a new instance over a cloned digest.
 */
package com.lordara.provider.crypto.rsa;

import java.security.MessageDigest;

public class EMSAPSSCodec implements Cloneable {
	private boolean modified = false;
	private MessageDigest digestAlg = null;
	/**
	 * Digest output size in bytes, fixed at construction; every length check and split of EM uses
	 * it.
	 */
	private int hashLength = -1;
	
	private static boolean arraysEqual(byte[] b1, byte[] b2) {
		if (b1.length != b2.length) return false;
		
		for (int i=0; i<b1.length; i++) {
			if (b1[i] != b2[i]) return false;
		}
		return true;
	}
	
	public EMSAPSSCodec (MessageDigest mdAlg) {
		digestAlg = mdAlg;
		hashLength = mdAlg.getDigestLength();
	}
	
	
	/**
	 * Fills maskLen bytes from maskOffset with Hash(seed || counter) blocks, the counter being a
	 * 4-byte big-endian integer starting at 0, and truncates the last block. Example: with a
	 * 20-byte digest and maskLen 45, counters 0, 1 and 2 copy 20, 20 and 5 bytes.
	 */
	public final void MGF1 (byte[] seed, int seedOffset, int seedLength, byte[] mask, int maskOffset, int maskLen) {
		byte[] counter = new byte[4];
		if (mask.length < maskOffset + maskLen)
			throw new RuntimeException("MGF1: too small mask");
		
		for (int bytes=0, i=0; bytes < maskLen; i++) {
			counter[0] = (byte) (i >>>24);
			counter[1] = (byte) (i >> 16);
			counter[2] = (byte) (i >> 8);
			counter[3] = (byte) (i >>  0);
			digestAlg.reset();
			digestAlg.update(seed, seedOffset, seedLength);
			digestAlg.update(counter);
			byte [] out = digestAlg.digest();
			if (bytes+hashLength <= maskLen) {
				System.arraycopy(out, 0, mask, bytes + maskOffset, hashLength);
				bytes += hashLength;
			}
			else {
				System.arraycopy(out, 0, mask, bytes + maskOffset, maskLen - bytes);
				bytes = maskLen;
			}
		}
	}
	
	public byte[] MGF1 (byte[] seed, int seedOffset, int seedLength, int maskLen) {
		byte[] mask = new byte[maskLen];
		MGF1(seed, seedOffset, seedLength, mask, 0, maskLen);
		
		return mask;
	}

	public Object clone() throws CloneNotSupportedException {
		return new EMSAPSSCodec((MessageDigest) digestAlg.clone());
	}
	
	/**
	 * Returns false for any malformed or mismatching encoding and throws only when the lengths
	 * cannot fit. The trailer is read from em's last element, so em must hold exactly emLen bytes.
	 */
	public boolean decode(byte[] hash, byte[] em, int emBits, int saltLength) throws CloneNotSupportedException {
		if (saltLength < 0)
			throw new IllegalArgumentException("sLen");
		if ( hashLength != hash.length)
			throw new IllegalArgumentException("wrong hash");
		// Example: a 20-byte hash with a 20-byte salt needs emBits of at least 329.
		if (emBits < 8*hashLength + 8*saltLength  + 9 /* 1+8 */)
			throw new IllegalArgumentException("decoding error");
		
		int emLen = (emBits +7)/8;

		
		if ( (em[em.length -1] & 0xff) != 0xbc) return false;
		
		byte firstByte = em[0];
		
		// Counts the unused high bits of the first byte. For emBits 1023, emLen is 128 and
		// deltaBits is 1, so the top bit of em[0] must be zero.
		int deltaBits = emLen * 8 - emBits;
		
		
		if ((firstByte & (0xff << 8 - deltaBits)) != 0) return false;
		
		int dbLen = emLen-hashLength-1;
		byte[] db = new byte[dbLen];
		byte[] h = new byte[hashLength];
		
		System.arraycopy(em, 0, db, 0, emLen-hashLength-1);
		System.arraycopy(em, emLen-hashLength-1, h, 0, hashLength);
	
		byte[] mask = MGF1(h, 0, hashLength, dbLen);
		
		for (int i=0; i<dbLen; i++) {
			db[i] ^= mask[i];
		}
		
		// Clears the same high bits after unmasking, because the MGF1 output may have set them.
		db[0] &= (0xff  >>> deltaBits);
		
		int i=0;
		
		// The padding zeros run for emLen - hashLength - saltLength - 2 bytes, and the 0x01 byte
		// must follow at index i.
		for (; i < emLen-hashLength-saltLength -2; i++) {
			if (db[i] != 0x00) return false;
		}

		if (db[i] != 0x01) return false;
				
		byte[] salt = new byte[saltLength];
		
		// The salt is taken from the last saltLength bytes of DB.
		System.arraycopy(db, dbLen-saltLength, salt, 0, saltLength);
		
		digestAlg.reset();

		// Recomputes H over eight zero bytes, the message hash and the salt; the signature holds
		// only if this matches the stored h.
		for (i=0; i<8; i++)
			digestAlg.update((byte) 0x00);
			
		digestAlg.update(hash, 0, hashLength);
		digestAlg.update(salt, 0, saltLength);
		
		return arraysEqual(h,digestAlg.digest());
		
	}

	/**
	 * The salt length comes from the salt array; the result is always emLen bytes long.
	 */
	public byte[] encode(byte[] hash, int emBits, byte[] salt) throws CloneNotSupportedException {
		int saltLength = salt.length;
		
		if ( hashLength != hash.length)
			throw new IllegalArgumentException("wrong hash");
		
		if (emBits < 8*hashLength + 8*saltLength  + 9 /* 1+8 */)
			throw new IllegalArgumentException("encoding error");
		
		
		int emLen = (emBits +7)/8;
		
		for (int i=0; i<8; i++) {
			digestAlg.update((byte) 0x00);
		}
		
		digestAlg.update(hash, 0, hashLength);
		digestAlg.update(salt, 0, salt.length);
		
		byte[] H = digestAlg.digest();
		
		// This simplifies to emLen - hashLength - 1: padding, the 0x01 byte and the salt. Example:
		// emLen 128 with a 20-byte hash gives 107.
		int dbLen = emLen-saltLength-hashLength-2 + 1 + saltLength;
		byte[] db = new byte[dbLen];
		
		// The zero padding before this byte comes from the new array's default values.
		db[emLen-saltLength-hashLength - 2] = 0x01;
		
		System.arraycopy(salt, 0, db, emLen - saltLength-hashLength -1, saltLength);
		
		byte[] mask = MGF1(H,  0, H.length, dbLen);
		
		for (int i=0; i<db.length; i++) {
			db[i] ^= mask[i];
		}
		
		// Clears the top 8*emLen - emBits bits so that EM, read as an integer, fits in emBits
		// bits.
		db[0] = (byte) (db[0] & (0xff >>> 8*emLen - emBits));
		
		byte[] em = new byte[emLen];
		
		System.arraycopy(db, 0, em, 0, emLen-hashLength-1);
		System.arraycopy(H, 0, em, emLen-hashLength-1, hashLength);
		em[emLen-1] = (byte) 0xbc;
		

		return em;
	}
}

package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.MacSpi;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.md.SHA1;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

/**
 * HMAC over the digest's block (64 bytes, 128 for SHA-384 and SHA-512), built on SHA1 or HAS160
 * with the algorithm's provider digest as a fallback; pads are fed at init and again after each
 * final.
 */
public class HMAC extends MacSpi {
  //HMAC control variables
  public static String algorithm = "SHA";
  private byte[] key;
  private byte[] innerPad = new byte[64];
  private byte[] outerPad = new byte[64];
  private boolean initialized = false;

  //internal working variables
  private MessageDigest innerDigest;
  private MessageDigest outerDigest;
  private byte[] innerHash;


  /**
   * Assigns the static field, so the last constructed instance sets the name used in every
   * instance's error messages.
   */
  public HMAC(String algorithm) {
    this.algorithm = algorithm;

    try { // local digest
      if ( algorithm.equalsIgnoreCase( "SHA1" ) ) {
        innerDigest = new SHA1();
        outerDigest = new SHA1();

      } else if ( algorithm.equalsIgnoreCase( "HAS160" ) ) {
        innerDigest = new HAS160();
        outerDigest = new HAS160();

      } else {
        // Caught by the catch below, so any other name falls through to a provider lookup.
        throw new RuntimeException( HMAC.algorithm + " is not supported" );
      }


    } catch (Exception e) {
       try { // global digest

          innerDigest = java.security.MessageDigest.getInstance( algorithm, LordaraProvider.NAME );
          outerDigest = java.security.MessageDigest.getInstance( algorithm, LordaraProvider.NAME );

       } catch (Exception e1) {
          throw new RuntimeException( HMAC.algorithm + " is not installed" );
       }
    }

	// Sized from the digest length, e.g. 20 bytes for SHA1, and reused for every final.
	innerHash = new byte[outerDigest.getDigestLength()];
	// SHA-384 and SHA-512 hash 128-byte blocks
	if (innerHash.length > 32) {
	  innerPad = new byte[128];
	  outerPad = new byte[128];
	}
  }

  private void initPads(byte[] key) {
    // Keys longer than the block are hashed first; shorter keys are left-aligned and the pad
    // bytes after them stay zero.
    if (key.length > innerPad.length) {
      innerDigest.update( key );
      key = innerDigest.digest();
    }

    System.arraycopy( key, 0, innerPad, 0, key.length );
    System.arraycopy( key, 0, outerPad, 0, key.length );

	// All block bytes are XORed, so zero bytes past the key become plain 0x36 and 0x5c.
	for (int i = 0; i < innerPad.length; i++) {
      innerPad[i] ^= 0x36;
      outerPad[i] ^= 0x5c;
    }

    innerDigest.update( innerPad );
    outerDigest.update( outerPad );
  }

  @Override
  protected byte[] _engineDoFinal() {

    if (!initialized)
      throw new IllegalStateException( "MAC not initialized." );

    try {
      // Finishing the inner digest also resets it, so the inner pad can be fed again below.
      innerDigest.digest( innerHash, 0, innerHash.length );
      outerDigest.update( innerHash );

      byte[] result = outerDigest.digest();

	  // feed the pads again so the next MAC can start
      innerDigest.update( innerPad );
      outerDigest.update( outerPad );

      return result;

    } catch (Exception e) {
      // Any digest failure yields null instead of an exception.
      return null;
    }
  }

  @Override
  protected int _engineGetMacLength() {
    return outerDigest.getDigestLength();
  }

  @Override
  protected void _engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
    // Clears the old pads and digest state first, so a failed init leaves the instance
    // uninitialized.
    this.key = null;
    _engineReset();

	if ( key == null ) { // no key
      throw new InvalidKeyException( "hmac key is null" );
    }

	if (!(key instanceof HMACKey) && !(key instanceof SecretKeySpec)) {
      throw new InvalidKeyException( "not hmac key" );
    }

	// The encoded key array is kept as returned, not copied.
	this.key = key.getEncoded();

    initPads(this.key);
    initialized = true;
  }

  @Override
  protected void _engineReset() {

    // Zeroing matters because initPads only overwrites the first key-length bytes.
    for (int i = 0; i < innerPad.length; i++)
      innerPad[i] = outerPad[i] = (byte)0x00;

    initialized = false;
    innerDigest.reset();
    outerDigest.reset();

    if (this.key != null) {
      initPads(this.key);
      initialized = true;
    }
  }

  @Override
  protected void _engineUpdate(byte input) {

    if (!initialized)
      throw new IllegalStateException( "MAC not initialized." );

    innerDigest.update( input );
  }

  @Override
  protected void _engineUpdate(byte[] buffer, int offset, int len) {

    if (!initialized)
      throw new IllegalStateException( "MAC not initialized." );

    innerDigest.update( buffer, offset, len );
  }
}

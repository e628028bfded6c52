/*
 * Holds raw HMAC key bytes, copied at construction so later changes to the caller's array don't
 * reach it; getEncoded hands back that internal array, which zeroize clears.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.util.Arrays;

public class HMACKey implements SecretKey, Zeroizable, javax.crypto.SecretKey {

  private byte[] keyBytes;

  public HMACKey(byte[] key) {
    super();
    keyBytes = key.clone();
  }
  
  public String getAlgorithm() {
    return "HMAC";
  }

  public byte[] getEncoded() {
    return keyBytes;
  }

  public String getFormat() {
    return "RAW";
  }

  public void zeroize() {
    Arrays.fill( keyBytes, (byte)0x00 );
  }
}

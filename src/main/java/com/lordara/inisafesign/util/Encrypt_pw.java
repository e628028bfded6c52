/*
 * Decrypts a stored password with the inisafenet decrypting tool and strips a fixed 20-byte prefix
 * from the result.
 */
package com.lordara.inisafesign.util;

/**
 * <p>설정 파일의 암호화된 비밀번호(inisafesign.pkcs7.serverPrivateKeyPasswordEnc=true)를 푼다.
 * 암호문은 com.lordara.inisafenet.util.Encrypt_pw 도구가 만든 형식(Base64, SEED/CBC)이며,
 * 앞의 20자(시각 13자리 + 7자리)를 떼어낸 나머지가 비밀번호이다.</p>
 */
public class Encrypt_pw
{
  private static final byte[] IV = {0x00, (byte) 0x88, (byte) 0xe0, 0x09, 0x5f, 0x02,
      (byte) 0xf0, 0x30, (byte) 0xfc, 0x20, 0x00, (byte) 0xff,
      (byte) 0xcf, (byte) 0xae, 0x7f, 0x1f, 0x00};

  private static final byte[] KEY = new byte[17]; // same placeholder key as the encrypting tool

  public byte[] decrypt(byte[] encrypted)
  {
    // The bytes are decrypted by the inisafenet Encrypt_pw using this class's key and IV.
    byte[] plain = new com.lordara.inisafenet.util.Encrypt_pw().decrypt(KEY, IV, encrypted);
    // A result too short for the prefix gives an empty password instead of an exception. A 25-byte
    // result, for example, gives a 5-byte password.
    if (plain.length < 20)
      return new byte[0];
    byte[] pw = new byte[plain.length - 20];
    System.arraycopy(plain, 20, pw, 0, pw.length);
    return pw;
  }
}

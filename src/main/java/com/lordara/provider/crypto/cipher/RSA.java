/*
 * Encrypts and decrypts with raw RSA as a CipherSpi engine, in ECB style, one modulus-sized block
 * at a time. A caller picks a padding name, then calls an init method, which stores the mode, key,
 * random source and optional OAEP spec and sizes blocks from the modulus through setKey. The
 * update and doFinal methods join the buffered leftover with new input and cut it into blocks of
 * _engineGetBlockSize. Each block goes to encryptBlock or decryptBlock, which pad or unpad it
 * (PKCS#1 v1.5 or one of two OAEP layouts built on MGF1) around modular exponentiation. Init
 * resets the shared fields hLen and digestAlgorithm, and MGF1 and the OAEP helpers rewrite them
 * later.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.SHA256;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

/**
 *
 * Implementation of RSA Cipher with OAEP padding and PKCS#1 v2.1.
 *
 */
public class RSA extends CipherSpi {

  //~ Static fields/initializers =============================================

  public static final int PKCS1PAD_LEN = 11;
  /**
   * Used only to form p-1 and q-1 when reducing the private exponent in decryptWithCrt.
   */
  private static final BigInteger ONE = BigInteger.valueOf(1);

  /**
   * Holds Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE from init; it picks the branch in block
   * sizing, output sizing, update and doFinal, and for any other value those methods process
   * nothing.
   */
  protected int             cipherMode;
  /**
   * May be null after init; the OAEP padders then create a SecureRandom on first use, while PKCS#1
   * public-key padding always draws from its own new SecureRandom.
   */
  protected SecureRandom    random;
  /**
   * Holds input left over from update that is shorter than one block; checkBufferedData sizes it
   * to exactly one block.
   */
  protected byte[]          bufferedData;
  /**
   * Count of valid bytes at the start of bufferedData; getBufferedData resets it to zero when it
   * hands the bytes out.
   */
  protected int             bufferedLength;
  public Key         key;
  /**
   * Digest name that MGF1 looks up; init resets it to "SHA256" and the OAEP helpers overwrite it
   * with the spec's algorithm.
   */
  private String digestAlgorithm = "SHA256";
  /**
   * Reassigned by init, by each OAEP helper and on every MGF1 round, and read by the block-size
   * and output-size formulas, so its value depends on the last call made.
   */
  public int hLen = new SHA256().getDigestLength();                             // octet length of the OAEP digest
  /**
   * Modulus length in bytes, rounded up from the bit length; it stays 0 until setKey runs.
   */
  private int keySizeBytes = 0;
  private int paddingMode = PKCS1Padding;
  private boolean unusedFlag = false;
  /**
   * Optional spec from init that supplies the OAEP digest name and, when it has one, a fixed seed.
   */
  protected RSAOAEPParameterSpec oaepparam;
  
  /**
   * RSA 패딩방식
   *
   * @see #_engineSetPadding
   */
  public static final int PKCS1Padding = 0;
  /**
   * RSA 패딩방식
   *
   * @see #_engineSetPadding
   */
  public static final int OAEPPadding = 1;
  /**
   * RSA 패딩방식
   *
   * @see #_engineSetPadding
   */
  public static final int NoPadding = 2;
  /**
   * RSA 패딩방식
   *
   * @see #_engineSetPadding
   */
  public static final int AutoPadding = 3;
  
  /**
   * RSA 패딩방식 - OAEP padding(PKCS#1 v2.0)
   */
  public static final int OAEP20Padding = 4;
  
  /**
   * RSA 패딩방식 - OAEP padding(PKCS#1 v2.1)
   */
  public static final int OAEP21Padding = 5;
  
  //~ Constructors ===========================================================

  public RSA() {

    // Both names below match branches of their setters, so for these arguments the empty catch is
    // never entered.
    try {
      _engineSetPadding("PKCS1Padding");
      _engineSetMode("ECB");
    } catch (NoSuchPaddingException | NoSuchAlgorithmException e) { }
  }

  /**
   * Returns "1.5" when the block starts with 0x02 and a zero byte appears at index 9 or later,
   * otherwise "2.1". Because BigInteger.toByteArray drops the leading 0x00, a v1.5 block begins
   * with 0x02 here. Example: 02, then eight nonzero bytes, then 00 stops the scan at i = 9 and
   * gives "1.5".
   */
  private String detectPaddingVersion(byte[] data) {

    // Detect Type 2 padding
    if (data[0] == 0x02) {
      // Type 2
      int i = 1;

      while (i < data.length && data[i] != 0x00) {
        i++;
      }

      int decBlockSize = this.engineGetBlockSize();

      if (i < data.length && i >= 9) {
        return("1.5");
      }
    }

    // Otherwise Default
    return("2.1");
  }

  /**
   * Computes msg^d mod n from two half-size powers. It takes m1 = msg^(d mod (p-1)) mod p and m2
   * modulo q, then recombines them as m2 + q*((m1-m2)*qInv mod p). Example: p=5, q=11, d=27, msg=2
   * gives m1=3, m2=7, qInv=1 and m3=1, so the result is 11+7 = 18, and 18^3 mod 55 = 2 checks it.
   * encryptBlock also calls it for CRT keys.
   */
  private final BigInteger decryptWithCrt(BigInteger msg) {

    BigInteger result = msg;
    RSAPrivateCrtKey rsaPrivCrtKey = (RSAPrivateCrtKey) key;
    BigInteger d = rsaPrivCrtKey.getPrivateExponent();
    BigInteger p = rsaPrivCrtKey.getPrimeP();
    BigInteger q = rsaPrivCrtKey.getPrimeQ();
    BigInteger dp = rsaPrivCrtKey.getPrimeExponentP();
    BigInteger dq = rsaPrivCrtKey.getPrimeExponentQ();
    BigInteger qInv = rsaPrivCrtKey.getCrtCoefficient();
    BigInteger m1 = msg.mod(p).modPow(d.mod(p.subtract(ONE)), p);
    BigInteger m2 = msg.mod(q).modPow(d.mod(q.subtract(ONE)), q);

    // Equal residues make the recombination term zero, so m2 alone is already the result modulo
    // pq.
    if (m1.equals(m2)) {
      result = m2;
    } else {
      // BigInteger.mod never returns a negative value, so a negative m1-m2 is brought into [0, p)
      // before it is multiplied by qInv.
      BigInteger m3 = m1.subtract(m2).mod(p).multiply(qInv).mod(p);

      result = q.multiply(m3).add(m2);
    }

    return(result);
  }

  /**
   * Writes a XOR b into c for len bytes. Each output byte depends only on the inputs at the same
   * index, so c may be the same array as a, and the OAEP padders rely on that to mask EM in place.
   */
  private static void xorBytes(byte[] a, int offset1, byte[] b, int stdOffset,
      byte[] c, int offset2, int len) {    

    for (int k = 0; k < len; k++) {
      c[offset2 + k] = (byte)(a[offset1 + k] ^ b[stdOffset + k]);
    }
  }
  
  /**
   * ORs together the XOR of every byte pair over the full length, with no early exit, and reports
   * a match only when all of the first length bytes are equal. Either array being shorter than
   * length throws.
   */
  private static boolean arrayPrefixEquals(byte[] a, byte[] b, int length) {
      int diff = 0;
      for (int k = 0; k < length; k++) {
          diff |= a[k] ^ b[k];
      }
      
      return diff == 0;
  }

  /**
   * Returns the index of the first 0x01 in db[start, end) if every byte before it is 0x00, and -1
   * if there is no 0x01 or another value comes first. Example: 00 00 01 41 gives start+2, while 00
   * 05 01 gives -1. The loop visits every byte and uses masks in place of branches on byte values.
   */
  private static int findOaepSeparator(byte[] db, int start, int end) {
      int index = 0;
      int found = 0;
      int invalid = 0;
      for (int k = start; k < end; k++) {
          int b = db[k] & 0xff;
          // For b in 0..255, (b^1)-1 is negative only when b is 1, so the shifted sign bit is 1
          // exactly for 0x01; isZero uses the same trick on b-1.
          int isOne = ((b ^ 0x01) - 1) >>> 31;
          int isZero = (b - 1) >>> 31;
          // first is 1 only at the first 0x01, and -first is then an all-ones mask, so index takes
          // k just once.
          int first = isOne & (found ^ 1);
          index |= -first & k;
          // Flags any byte other than 0x00 or 0x01 seen before the separator; bytes after it are
          // ignored because found is already 1.
          invalid |= (found ^ 1) & (isZero ^ 1) & (isOne ^ 1);
          found |= isOne;
      }
      return ((found ^ 1) | invalid) == 0 ? index : -1;
  }

  /**
   * Strips block-type-2 padding from a block whose leading 0x00 has already been dropped: data[0]
   * must be 0x02, the first zero must sit at index 9 or later, and the bytes after it are
   * returned. Example: length 128 with the first zero at index 100 returns 27 bytes. The scan
   * reads data from index 0, and the callers shown pass offset 0.
   */
  private static byte[] unpadPkcs1v15Type2(byte[] data, int offset, int length) throws BadPaddingException {
    int    padIndex;
    byte[] cString;

    // Fewer than 11 bytes cannot hold 0x02, eight pad bytes, the zero separator and one more byte.
    if ((length - 1) < 10) {
      throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error");
    }

    int invalid = (data[0] ^ 0x02) & 0xff;
    int found = 0;
    padIndex = length;

    for (int k = 1; k < length; k++) {
      int isZero = ((data[k] & 0xff) - 1) >>> 31;
      int first = isZero & (found ^ 1);
      // Replaces padIndex with k only at the first zero; if no zero is found, padIndex stays at
      // length.
      padIndex = (padIndex & ~(-first)) | (k & -first);
      found |= isZero;
    }

    // The non-short-circuit | evaluates all three checks. padIndex < 9 means fewer than eight pad
    // bytes lie between the 0x02 and the separator.
    if ((invalid != 0) | (found == 0) | (padIndex < 9)) {
      throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error");
    }

    cString = new byte[length - (padIndex + 1)];
    System.arraycopy(data, offset + (padIndex + 1), cString, 0, cString.length);
    return (cString);
  }

  /**
   * Builds a decryptedMessageLen+1 byte block laid out as 00 01 FF..FF 00 followed by the data.
   * Example: decryptedMessageLen 127 and length 20 give 128 bytes, with 0xFF at 2..106, zero at
   * 107 and data at 108..127. The most data allowed is decryptedMessageLen - 10 bytes.
   */
  private static byte[] padPkcs1v15Type2(byte[] source, int offset, int length, int decryptedMessageLen) {

    if (length > decryptedMessageLen - PKCS1PAD_LEN + 1) {      
      throw new RuntimeException(" EME_PKCS1v1_5Encode: message too long");
    }

    int    i;
    byte[] paddedData = new byte[decryptedMessageLen + 1];

    for (i = 2; i < (decryptedMessageLen - length); i++) {
      paddedData[i] = (byte)0xff;
    }

    paddedData[0] = 0x00;
    paddedData[1] = 0x01;
    paddedData[decryptedMessageLen - length] = 0x00;
    System.arraycopy(source, offset, paddedData, decryptedMessageLen + 1 - length, length);

    return (paddedData);
  }

  /**
   * Decodes the layout written by oaepPadSha256, where EM is maskedSeed (hLen bytes) followed by
   * maskedDB with no leading zero byte. decryptBlock passes keySizeBytes-1 bytes. The digest is
   * the SHA256 class unless the spec names another, and the label hashed is always empty input, so
   * P is not read.
   */
  private byte[] oaepUnpadSha256(byte[] source, int offset, int length, byte[] P) throws BadPaddingException {

    MessageDigest md      = new com.lordara.provider.crypto.md.SHA256();
    byte[]        EM      = source;
    int           emLen   = length;

    if (oaepparam != null){

      try {
        md = MessageDigest.getInstance(digestAlgorithm = oaepparam.getAlgorithm(),LordaraProvider.NAME);
      }
      catch (Exception e) {
        throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepparam.getAlgorithm(),e);
      }
    }
    // Overwrites the shared field, so later block-size and output-size results follow this digest.
    hLen = md.getDigestLength();
    
    int           mgf1Off;


    // The seed and the label hash each need hLen bytes.
    if ( emLen < 2*hLen ) {
      throw new BadPaddingException(" OAEPDecode:decoding error:length");
    }

    mgf1Off = 0 + hLen;
    // The seed mask comes from MGF1 over the masked DB, which is every byte after the first hLen.
    byte[] seedMask = MGF1(EM, mgf1Off, emLen-hLen, hLen);
    int seedMaskLen = seedMask.length;

    byte[] seed = new byte[seedMaskLen];
    xorBytes(EM, 0, seedMask, 0, seed, 0, seedMaskLen);

    mgf1Off = 0;
    // Once the seed is unmasked, it expands to a mask the length of DB.
    byte[] dbMask = MGF1(seed, mgf1Off, seedMaskLen, emLen - hLen);
    int dbLen = emLen - hLen;

    byte[] db = new byte[dbLen];
    xorBytes(EM, 0 + hLen, dbMask, 0, db, 0, dbLen);

    md.reset();
    byte[] EMPTY = "".getBytes();
    byte[] digest;

    try {
      md.update(EMPTY);
      digest = md.digest();
    }
    catch (Exception e) {
      throw new RuntimeException("failed EME_OAEPDecode cause of SHA1",e);

    }

    // The search starts after the label hash, which takes the first hLen bytes of DB.
    int i = findOaepSeparator(db, hLen, dbLen);

    // The non-short-circuit | evaluates both the hash check and the separator check.
    if (!arrayPrefixEquals(digest,db,digest.length) | (i < 0)) {
    
        throw new BadPaddingException(" OAEPDecode:decoding error");
    }
    
    // The message is everything after the 0x01 separator, and it may be empty.
    byte[] dataByte = new byte[dbLen - i - 1];
    System.arraycopy(db, i + 1, dataByte, 0, dataByte.length);
    return dataByte;
  }

  /**
   * Builds EM of k+1 bytes as seed, label hash, zero PS, 0x01 and the message, then masks DB with
   * MGF1(seed) and the seed with MGF1(masked DB). encryptBlock passes k = keySizeBytes-2, so EM is
   * keySizeBytes-1 bytes and its value is always below the modulus. Example: a 256-byte key with
   * hLen 32 and 10 data bytes gives psLen = 254-10-64 = 180 and a 255-byte EM.
   */
  private final byte[] oaepPadSha256(byte[] source, int offset, int length, byte[] P, int k) {
    MessageDigest md      = new com.lordara.provider.crypto.md.SHA256();

    int           psLen;
    byte[]        ps;
    byte[]        seed;
    int           dataStdOffset   = 0;
    byte[]        dataByte  = source;
    int           dataLen   = length;

    int           emLen     = k;
    
    if (oaepparam != null){

      try {
        md = MessageDigest.getInstance(digestAlgorithm = oaepparam.getAlgorithm(),LordaraProvider.NAME);
      }
      catch (Exception e) {
        throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepparam.getAlgorithm(),e);
      }
    }
    hLen = md.getDigestLength();
    // The message limit is k - 2*hLen; with k=254 and hLen=32 that is 190 bytes.
    if (dataLen > (emLen - hLen * 2)) {
      throw new RuntimeException(" OAEPEncode:message too long");
    }

    if (k < hLen * 2 + 1) {
      throw new RuntimeException(" OAEPEncode:key size too small");
    }

    psLen   = (emLen) - dataLen - hLen * 2;
    ps      = new byte[psLen];

    for (int i = 0; i < psLen; i++) {
      ps[i] = 0;
    }

    byte[] EM = new byte[emLen + 1];
    
    try {
      md.update("".getBytes());
      // The hash of the empty label sits right after the seed, at offsets hLen through 2*hLen-1.
      System.arraycopy(md.digest(), 0, EM, hLen, hLen);
    }
    catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }

    seed = new byte[hLen];

    // A seed supplied in the spec replaces the random one, which makes the output the same each
    // time for the same input.
    if (oaepparam != null){
        if(oaepparam.getSeed()!=null){
            seed = oaepparam.getSeed();
        }
        else{
           if (random == null){
             random = new SecureRandom();
            }
           random.nextBytes(seed);
        }
     }
    else{
      if (random == null) {
        random  = new SecureRandom(); 
      }
     
      random.nextBytes(seed);
    }

    System.arraycopy(seed, 0, EM, 0, seed.length);
    System.arraycopy(ps, 0, EM, 2 * hLen, psLen);
    EM[2 * hLen + psLen] = 1;
    System.arraycopy(dataByte, dataStdOffset, EM, 2 * hLen + psLen + 1, dataLen);

    // DB runs from offset hLen to the end of EM, which is emLen-hLen+1 bytes.
    byte[] dbMask = MGF1(seed, 0, seed.length, emLen - hLen+1);

    int maskedDBOff = 0 + hLen;
    int dbMaskLen = dbMask.length;
    xorBytes(EM, maskedDBOff, dbMask, 0, EM, maskedDBOff, dbMaskLen);

    int mgf1Off = 0 + hLen;
    // This step must follow the DB masking because the seed mask is derived from the
    // already-masked DB bytes.
    byte[] seedMask = MGF1(EM, mgf1Off, emLen-hLen+1, hLen);

    int seedMaskLen   = seedMask.length;
    xorBytes(EM, 0, seedMask, 0, EM, 0, seedMaskLen);

    return EM;
  }

  /**
   * Strips block-type-1 padding, 01 FF..FF 00 followed by data, with the leading 0x00 already
   * dropped. Any byte before the zero that is not 0xFF is rejected. Example: 01, then eight 0xFF
   * bytes, then 00 at index 9 and 20 data bytes returns those 20 bytes.
   */
  private static byte[] unpadPkcs1v15Type1(byte[] data, int offset, int length) throws BadPaddingException {
    int    padIndex;
    byte[] cString;

    if (((length - 1) < 10)) {
      throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error(1)");
    }

    if (data[0] != 0x01) {
      throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error(2)");
    }

    for (padIndex = 1; padIndex < length; padIndex++) {
        if (data[padIndex] == 0x00) {
            break;
        }
        if (data[padIndex] != (byte)0xff) {
            throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error(3)");
        }
    }

    // padIndex equal to length means no zero was found; below 9 means fewer than eight 0xFF bytes.
    if (length == padIndex || padIndex < 9) {
      throw new BadPaddingException(" EME_PKCS1v1_5Decode: decoding error: 0x00 ");
    }

    cString = new byte[length - (padIndex + 1)];
    System.arraycopy(data, offset + (padIndex + 1), cString, 0, cString.length);
    return (cString);
  }

  /**
   * Decodes the layout written by oaepPadSha1 once its leading 0x00 byte is removed: maskedSeed
   * (hLen bytes) followed by maskedDB. decryptBlock right-aligns the block into keySizeBytes-1
   * bytes before calling it. Hashing uses the SHA256 class unless the spec names another
   * algorithm.
   */
  private byte[] oaepUnpadSha1(byte[] source, int offset, int length, byte[] P) throws BadPaddingException {

    MessageDigest md      = new com.lordara.provider.crypto.md.SHA256();
    byte[]        EM      = source;
    int           emLen   = length;

    
    if (oaepparam != null){

      try {
        md = MessageDigest.getInstance(digestAlgorithm = oaepparam.getAlgorithm(),LordaraProvider.NAME);
      }
      catch (Exception e) {
        throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepparam.getAlgorithm(),e);
      }
    }
    

    hLen = md.getDigestLength();
  
    int           mgf1Off;

    // Needs room for the seed, the label hash and at least the 0x01 separator.
    if (emLen < 2 * hLen + 1) {
      throw new BadPaddingException(" OAEPDecode:decoding error:length");
    }

    mgf1Off = 0 + hLen;
    byte[] seedMask = MGF1(EM, mgf1Off, emLen-hLen, hLen);
    
    int seedMaskLen  = seedMask.length;
    byte[] seed = new byte[seedMaskLen];
    xorBytes(EM, 0, seedMask, 0, seed, 0, seedMaskLen);
    
    mgf1Off = 0;
    byte[] dbMask = MGF1( seed, mgf1Off, seedMaskLen, emLen - hLen );
    int dbLen = emLen - hLen;

    byte[] db = new byte[dbLen];
    xorBytes(EM, 0 + hLen, dbMask, 0, db, 0, dbLen);

    md.reset();
    byte[] EMPTY = "".getBytes();
    byte[] digest;
    
    try {
      md.update(EMPTY);
      digest = md.digest();
    }
    catch (Exception e) {
      throw new RuntimeException("failed EME_OAEPDecode cause of hash", e);
    }

    // Separator search and hash check follow the same rules as oaepUnpadSha256.
    int i = findOaepSeparator(db, hLen, dbLen);

    if (!arrayPrefixEquals(digest,db,digest.length) | (i < 0)) {
    
        throw new BadPaddingException(" OAEPDecode:decoding error");
    }

    byte[] dataByte = new byte[dbLen - i - 1];
    System.arraycopy(db, i + 1, dataByte, 0, dataByte.length);

    return dataByte;
  }

  /**
   * Builds EM of k+1 bytes as 00, seed, label hash, zero PS, 0x01 and the message. With k =
   * keySizeBytes-1 from encryptBlock, EM fills the whole modulus length. Example: a 256-byte key
   * with hLen 32 and 100 data bytes gives psLen = 255-100-65 = 90, the 0x01 at index 155 and data
   * at 156..255. The message limit k-2*hLen-1 equals the encrypt block size keySizeBytes-2*hLen-2.
   */
  private final byte[] oaepPadSha1(byte[] source, int offset, int length, byte[] P, int k) {

    MessageDigest md      = new com.lordara.provider.crypto.md.SHA256();
    int           psLen;
    byte[]        ps;
    byte[]        seed;
    int           dataStdOffset   = 0;
    byte[]        dataByte  = source;
    int           dataLen   = length;
    int           emLen     = k;

    if (oaepparam != null){

      try {
        md = MessageDigest.getInstance(digestAlgorithm = oaepparam.getAlgorithm(),LordaraProvider.NAME);
      }
      catch (Exception e) {
        throw new RuntimeException("지원하지 않는 알고리즘입니다: "+oaepparam.getAlgorithm(),e);
      }
    }

    hLen = md.getDigestLength();
    
  
    if (dataLen > emLen - hLen * 2 - 1) {
      throw new RuntimeException(" OAEPEncode:message too long");
    }

    if (k < ( hLen * 2 + 1)) {
      throw new RuntimeException(" OAEPEncode:key size too small");
    }

    // make DB
    psLen = k - dataLen - hLen * 2 - 1;
    ps    = new byte[psLen];

    for (int i = 0; i < psLen; i++) {
      ps[i] = 0;
    }

    byte[] EM = new byte[emLen + 1];
    
    try {
      md.update("".getBytes());
     
      // The label hash goes after the zero byte and the seed, at offset hLen+1.
      System.arraycopy(md.digest(), 0, EM, hLen + 1, hLen);
    }
    catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }

    seed = new byte[hLen];
    
    if ( oaepparam != null ) {
        if ( oaepparam.getSeed() != null ) {
            seed = oaepparam.getSeed();
        }
        else {
          if (random == null) {
              random = new SecureRandom();
          }
   
          random.nextBytes(seed);
       }
    } else {

       if (random == null) {
           random = new SecureRandom();
       }
   
      random.nextBytes(seed);
    }

    EM[0] = 0x00;
    System.arraycopy(seed, 0, EM, 1, seed.length);
    System.arraycopy(ps, 0, EM, 1 + 2 * hLen, psLen);

    EM[2 * hLen + 1 + psLen] = 0x01;
    System.arraycopy(dataByte, dataStdOffset, EM, 2 * hLen + 2 + psLen, dataLen);

    // DB spans offsets 1+hLen through k, which is k-hLen bytes.
    byte[] dbMask=MGF1( seed, 0, seed.length, emLen - hLen);
    
    int maskedDBOff = 1 + hLen;
    int dbMaskLen = dbMask.length;

    xorBytes(EM, maskedDBOff, dbMask, 0, EM, maskedDBOff, dbMaskLen);
    int mgf1Off = 1 + hLen;
    // The seed mask is taken from the masked DB, so it must come after the DB masking.
    byte[] seedMask = MGF1(EM, mgf1Off, emLen - hLen, hLen);
    
    xorBytes(EM, 1, seedMask, 0, EM, 1, seedMask.length);

    return EM;
  }

  /**
   * Fills b2[b2Offset, b2Offset+len) with Hash(b1 slice || counter) for counter 0, 1, 2 and so on,
   * with the counter as four big-endian bytes and the last block cut short. Example: len 40 with a
   * 32-byte digest copies all of block 0 and the first 8 bytes of block 1. The digest is looked up
   * by digestAlgorithm with a provider named by a string literal; if that fails, the SHA256
   * instance stays in use.
   */
  public final void MGF1(byte[] b1, int b1Offset, int b1Len, byte[] b2, int b2Offset, int len) {

    byte isoCounter[];
    byte e[];

    MessageDigest md      = new com.lordara.provider.crypto.md.SHA256();
    
    try {
      md = MessageDigest.getInstance(digestAlgorithm, "Lordara");
    } catch( Exception e1) { }
    
    {
      int i, n    = len;
      int u32Counter = 0;
      int counter;

      isoCounter = new byte[4];

      // Stops before any write if the target array cannot hold len bytes from b2Offset.
      if (b2.length < b2Offset+len) {
        throw new RuntimeException("MGF1: too small mask");
      }

      counter = 0;
      i       = 0;

      while (i < n) {
        u32Counter   = counter;
        // Unsigned shift places the top byte of the counter first, which gives big-endian order.
        isoCounter[0] = (byte)(u32Counter >>> 24);

        isoCounter[1] = (byte)(u32Counter >> 16);

        isoCounter[2] = (byte)(u32Counter >>  8);
        isoCounter[3] = (byte)u32Counter;
        md.reset();
        try {
          md.update(b1,b1Offset,b1Len);
          md.update(isoCounter);

          e     = md.digest();
        }
        catch (Exception ex) {

          throw new RuntimeException("failed MGF1 cause of SHA256",ex);
        }

        // Updates the shared hLen on every round, so after any MGF1 call it equals the length of
        // this digest.
        hLen       = md.getDigestLength();

        // Copies a full digest while it fits and otherwise only the n-i bytes still needed, which
        // ends the loop.
        if (i+hLen<=n) {
          System.arraycopy(e, 0, b2, i+b2Offset, hLen);
          i += hLen;
        } else {
          System.arraycopy(e, 0, b2, i+b2Offset, n-i);
          i = n;
        }

        counter++;
      }
    }
  }
  /**
   * Allocates a destLen-byte array, fills it through the overload above and returns it.
   */
  public byte[] MGF1( byte[] src, int srcOff, int srcLen, int destLen ) {
    byte[] dest = new byte[ destLen ];
    MGF1( src, srcOff, srcLen, dest, 0, destLen);
    return dest;
  }

  /**
   * Processes all buffered and new input. Encryption turns each full plaintext block and one short
   * trailing block into keySizeBytes bytes each. Example: a 128-byte key with PKCS#1 and 250 input
   * bytes gives blocks of 117, 117 and 16, and 384 output bytes. Decryption steps through whole
   * keySizeBytes blocks and expects the input to be a multiple of that size.
   */
  @Override
  public int _engineDoFinal(byte[] in, int inOfft, int inLen, byte[] ou, int ouOfft)
          throws IllegalBlockSizeException, BadPaddingException {
    
    int    doFinalResult = 0;

    int    result        = 0;
    byte[] oandi         = null;
        
    // Both lengths are read before getBufferedData copies the leftover bytes out and resets
    // bufferedLength to zero.
    oandi=new byte[getBufferedDataLength()+inLen];
    int bufferedDataSize=getBufferedDataLength();
    int engineBlockSize = _engineGetBlockSize();
    
    getBufferedData(oandi, 0);
    
    if(inLen>0)
    {    	
        System.arraycopy(in, inOfft, oandi, bufferedDataSize, inLen);	//buffer, offset	
    }
    
    if (cipherMode == Cipher.ENCRYPT_MODE) {
        int touchedData = 0;

        for (int offset = 0; offset < oandi.length-(oandi.length%engineBlockSize); offset += engineBlockSize) {
            result += encryptBlock(oandi, offset, engineBlockSize, ou, ouOfft + result);
        }
        
        // With no input and nothing buffered, oandi is empty, no block runs and 0 is returned.
        if(oandi.length%engineBlockSize>0)
        {
        	touchedData=oandi.length%engineBlockSize;	//Remaining
        	result += encryptBlock(oandi, oandi.length-touchedData, touchedData, ou, ouOfft + result);
        }

        doFinalResult = result;    
    } else if (cipherMode == Cipher.DECRYPT_MODE) {

        for (int touchedData = 0;  touchedData < oandi.length; touchedData += engineBlockSize) {      
            result += decryptBlock(oandi, touchedData, engineBlockSize, ou, ouOfft + result);
        }

        doFinalResult = result;
        
    }

    return(doFinalResult);
  }

  /**
   * Sizes the array with _engineGetOutputSize before doFinal drains the buffer, then trims it to
   * the count actually written, since padding removal often yields fewer bytes than the estimate.
   */
  @Override
  public byte[] _engineDoFinal(byte[] in, int inOfft, int inLen) throws IllegalBlockSizeException, BadPaddingException {

    int    resultOut = 0;
    byte[] out;
    byte[] fix;
    
    out= new byte[_engineGetOutputSize(inLen)];      
    resultOut = _engineDoFinal(in, inOfft, inLen, out,0);
   
    if (resultOut < out.length) {
      fix = new byte[resultOut];
      System.arraycopy(out, 0, fix, 0, resultOut);
      out = fix;    
    }
    
    return (out);
  }

  /**
   * In encrypt mode returns how many plaintext bytes fit in one block, and in decrypt mode the
   * modulus length. Example for a 256-byte key: PKCS#1 encrypt gives 245, and OAEPPadding with
   * hLen 32 gives 256-64-2 = 190. Every other padding mode returns keySizeBytes in both
   * directions.
   */
  @Override
  public int _engineGetBlockSize() {

    if (paddingMode == PKCS1Padding) {
      if (cipherMode == Cipher.DECRYPT_MODE) {
        return(keySizeBytes);
      }
      return(keySizeBytes - 11); // reserved for PKCS1PAD
    }

    if (paddingMode == OAEPPadding) {
      if (cipherMode == Cipher.DECRYPT_MODE) {
        return(keySizeBytes);
      }
      return(keySizeBytes - hLen * 2 - 2);
    }

    return(keySizeBytes);
  }

  @Override
  public byte[] _engineGetIV() {
	  // ECB-style RSA carries no IV, so null is returned.
	  return(null);  
  }

  @Override
  public int _engineGetKeySize(Key key) throws InvalidKeyException {

    BigInteger    n = null;

    if (key instanceof RSAPublicKey) {
      n = ((RSAPublicKey)key).getModulus();
    }
    else if (key instanceof RSAPrivateKey) {
      n = ((RSAPrivateKey)key).getModulus();
    }
    else {
      throw new InvalidKeyException();
    }
    // Rounds the bit length up to whole bytes; both a 2047-bit and a 2048-bit modulus give 256.
    return (n.bitLength() + 7) / 8;
  }

  /**
   * Estimates output for the buffered plus new bytes. Decrypt mode gives whole blocks times
   * (blockSize - overhead), for example 512 bytes with a 256-byte PKCS#1 key gives 2*(256-11) =
   * 490. Encrypt mode rounds up to whole blocks of keySizeBytes. Modes with no overhead use 0.
   */
  @Override
  public int _engineGetOutputSize(int inputLen) {
    
    int blockSize, paddedInputLen;
    blockSize      = _engineGetBlockSize();
    paddedInputLen = inputLen + getBufferedDataLength();
    
    int temp=0;
    if (paddingMode == PKCS1Padding ) {
        temp = PKCS1PAD_LEN;
    }

    if (paddingMode == OAEPPadding ) {
        temp = (  hLen  * 2 + 2 );
    }

    if (cipherMode == Cipher.DECRYPT_MODE) {

      return(((paddedInputLen / blockSize * (blockSize - temp))));
    }

    return((((paddedInputLen + blockSize - 1) / blockSize) * keySizeBytes));
  }

  @Override
  public AlgorithmParameters _engineGetParameters() {
    return(null);
  }

  /**
   * The AlgorithmParameters argument is dropped and init runs with no spec.
   */
  @Override
  public void _engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
          throws InvalidKeyException, InvalidAlgorithmParameterException {
    _engineInit(mode, key, (AlgorithmParameterSpec)null, random);
  }

  /**
   * Turns the parameter exception into an InvalidKeyException, since this overload declares only
   * that one.
   */
  @Override
  public void _engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
    try {
      _engineInit(mode, key, (AlgorithmParameterSpec)null, random);
    }
    catch (InvalidAlgorithmParameterException e) {
      throw new InvalidKeyException("InvalidAlgorithmParameterException: "+e.getMessage());
    }
  }

  /**
   * Resets per-operation state: the leftover length, the OAEP spec, the digest name and hLen. Only
   * an RSAOAEPParameterSpec is kept, and it sets hLen from its digest; other spec types are
   * ignored. setKey then sizes blocks and rejects OAEP key and mode pairs it does not allow.
   */
  @Override
  public void _engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
          throws InvalidKeyException, InvalidAlgorithmParameterException {

    this.cipherMode = mode;
    this.random     = random;
    this.key = key;
    this.oaepparam = null;
    this.digestAlgorithm = "SHA256";
    hLen = new SHA256().getDigestLength();
    this.bufferedLength = 0;

    if (params != null) {

       if (params instanceof RSAOAEPParameterSpec) {
        this.oaepparam = (RSAOAEPParameterSpec)params;
        try {
          hLen = MessageDigest.getInstance(oaepparam.getAlgorithm(), LordaraProvider.NAME).getDigestLength();
        } catch (Exception e) {
          // unsupported digests are reported when padding
        }
       }
    }
    
    setKey(key);    
  }

  @Override
  public void _engineSetMode(String mode) throws NoSuchAlgorithmException {
    // An empty mode string is accepted the same as "ECB".
    if (mode.equals("ECB") || mode.equals("")) {
      return;
    }

    throw new NoSuchAlgorithmException("RSA only uses ECB mode."+" Cannot use: "+mode);
  }

  /**
   * Names are matched exactly, including case. "OAEP21Padding" stores the OAEPPadding value, so it
   * follows the same OAEP paths, while "OAEP20Padding" keeps its own value and selects the
   * oaepPadSha256 layout.
   */
  @Override
  public void _engineSetPadding(String padding) throws NoSuchPaddingException {
    if (padding.equals("PKCS1Padding")) {
      paddingMode = PKCS1Padding;
      return;
    }
    else if (padding.equals("OAEPPadding")) {
      paddingMode = OAEPPadding;
      return;
    }
    else if (padding.equals("NoPadding")) {
      paddingMode = NoPadding;
      return;
    }
    else if (padding.equals("AutoPadding")) {
      paddingMode = AutoPadding;
      return;
    }
    else if (padding.equals("OAEP21Padding")) {
      paddingMode = OAEPPadding;
      return;
    }
    else if (padding.equals("OAEP20Padding")) {
      paddingMode = OAEP20Padding;
      return;
    }
    else {

      throw new NoSuchPaddingException("Unsupported padding "+padding);
    }
  }
  
  /**
   * Joins the leftover with the new input, processes only whole blocks and keeps the remainder,
   * always shorter than a block, for the next call. Example: a 2048-bit key with PKCS#1 encrypt
   * and 300 bytes writes 256 bytes and keeps 55; a following 200 bytes gives 255, one more block,
   * and 10 kept. Padding and size errors come out as ShortBufferException.
   */
  @Override
  public int _engineUpdate(byte[] in, int inOfft, int inLen, byte[] out, int ouOfft)
          throws ShortBufferException {
    byte[] oandi;
    int    result = 0;

    int bufferedDataSize=getBufferedDataLength();
    oandi=new byte[bufferedDataSize+inLen];    
        
    getBufferedData(oandi, 0);
    System.arraycopy(in, inOfft, oandi, bufferedDataSize, inLen);	//buffer, offset 

    int engineBlockSize = _engineGetBlockSize();   
       
    try {
  
        // The trailing bytes that do not fill a block are left for the buffer.
        int touchedData = oandi.length%engineBlockSize;
        if (cipherMode == Cipher.ENCRYPT_MODE) {
            for (int offset = 0; offset < oandi.length-touchedData; offset += engineBlockSize) {
                 result += encryptBlock(oandi, offset, engineBlockSize, out, ouOfft + result);
            }  
            
        } else if (cipherMode == Cipher.DECRYPT_MODE) {
            for (int offset = 0; offset < oandi.length-touchedData; offset += engineBlockSize) {         
                result += decryptBlock(oandi, offset, engineBlockSize, out, ouOfft + result);
            }
        }
        // The buffer was emptied by getBufferedData, so the remainder becomes its whole content,
        // starting at index 0.
        addToBufferedData(oandi, oandi.length - touchedData, touchedData);
    }
    catch (IllegalBlockSizeException e) {
        throw new ShortBufferException(e.getMessage());
    }
    catch (BadPaddingException e) {
        throw new ShortBufferException(e.getMessage());
    }
    return(result);
  }

  /**
   * Sizes the array from _engineGetOutputSize, trims it to what was written, and rethrows a
   * ShortBufferException unchecked, since this overload declares no checked exceptions.
   */
  @Override
  public byte[] _engineUpdate(byte[] in, int inOfft, int inLen) {
    byte[] out          = null;    
    int    outputLength = _engineGetOutputSize(inLen);
    out = new byte[outputLength];

    int result = 0;

    try {
      result = _engineUpdate(in, inOfft, inLen, out, 0);
    }
    catch (ShortBufferException e) {
      throw new IllegalStateException(e);
    }

    if (result < outputLength) {
      byte[] fix = new byte[result];
      System.arraycopy(out, 0, fix, 0, result);
      out = fix;        
    }

    return(out);
  }

  /**
   * Appends len bytes after the current leftover. The buffer holds one block, so len must fit in
   * the space that remains.
   */
  protected int addToBufferedData(byte in[], int inOfft, int len) {

    checkBufferedData();
    System.arraycopy(in, inOfft, bufferedData, bufferedLength, len);
    bufferedLength += len;
    return(bufferedLength);
  }

  /**
   * Reallocates, and so discards any leftover, when there is no buffer or the block size has
   * changed since it was made, for example after init with another key, mode or padding.
   */
  protected void checkBufferedData() {

    if ((bufferedData == null) || (bufferedData.length != _engineGetBlockSize())) {
      bufferedData   = new byte[_engineGetBlockSize()];
      bufferedLength = 0;
    }
  }

  /**
   * Needs exactly keySizeBytes bytes of input. It raises the input to the key's exponent, through
   * CRT for RSAPrivateCrtKey, removes the padding chosen by key type and padding mode, copies the
   * result to ou and returns its length.
   */
  protected final int decryptBlock(byte[] in, int inOfft, int inLen, byte[] ou, int ouOfft)
          throws IllegalBlockSizeException, BadPaddingException {
	  
    BigInteger    n, y;
    if (inLen != keySizeBytes) {
      throw new IllegalBlockSizeException("Check input length before performing RSA!!!!");
    }

    // With a public key, the result is then checked for block-type-1 padding, or passed through
    // raw.
    if (key instanceof RSAPublicKey) {
      n = ((RSAPublicKey)key).getModulus();
      y = ((RSAPublicKey)key).getPublicExponent();
    }
    else {
      n = ((RSAPrivateKey)key).getModulus();
      y = ((RSAPrivateKey)this.key).getPrivateExponent();
    }

    byte[]     encrypted = new byte[inLen];
    System.arraycopy(in, inOfft, encrypted, 0, inLen);

    // RSA DECRYPT.
    BigInteger msg       = new BigInteger(1, encrypted);
    byte[]     decrypted;

    if (key instanceof RSAPrivateCrtKey) {
      // toByteArray gives the minimal two's-complement form, so a padded block 00 02 ... comes out
      // starting at 02, which is the shape the unpad routines expect.
      decrypted = (decryptWithCrt(msg)).toByteArray();
    }
    else {
      decrypted = ((msg).modPow(y, n)).toByteArray();
    }

    /* 여기까지의 과정은 공통 */
    // Unpadding 함.
    // Without unpadding, the length of the input block is reported.
    byte[] unpadded = encrypted;

    if (key instanceof RSAPublicKey) {

      if (paddingMode == PKCS1Padding) {
        unpadded = unpadPkcs1v15Type1(decrypted, 0, decrypted.length);
        System.arraycopy(unpadded, 0, ou, ouOfft, unpadded.length);
      }      
      else if (paddingMode == NoPadding) {
        System.arraycopy(decrypted, 0, ou, ouOfft, decrypted.length);        
      }
      else {
        throw new IllegalArgumentException("inappropriate key:"+key.toString());
      }      
    }
    else if (key instanceof RSAPrivateKey) {

      if (paddingMode == PKCS1Padding) {
        unpadded = unpadPkcs1v15Type2(decrypted, 0, decrypted.length);
        System.arraycopy(unpadded, 0, ou, ouOfft, unpadded.length);
      }
      else if ((paddingMode == OAEPPadding)||((paddingMode == OAEP21Padding))) {

        // Right-aligns the value into keySizeBytes-1 bytes. Leading zero bytes lost by toByteArray
        // are restored, and an extra sign byte is dropped. Example: a 256-byte key and a 254-byte
        // result put the bytes at index 1 of the 255-byte array.
        byte[] remadeEncrypted = new byte[keySizeBytes - 1];
        int    offset          = (keySizeBytes - 1) - decrypted.length;

        if (offset > 0) {
          System.arraycopy(decrypted, 0, remadeEncrypted, remadeEncrypted.length - decrypted.length,
                  decrypted.length);
        }
        else {

          System.arraycopy(decrypted, decrypted.length - remadeEncrypted.length, remadeEncrypted, 0,
                  remadeEncrypted.length);
        }

        unpadded = oaepUnpadSha1(remadeEncrypted, 0, remadeEncrypted.length, null);
        System.arraycopy(unpadded, 0, ou, ouOfft, unpadded.length);
      }
      else if (paddingMode == OAEP20Padding) {
          byte[] remadeEncrypted = new byte[keySizeBytes - 1];
          int    offset          = (keySizeBytes - 1) - decrypted.length;

          if (offset > 0) {
            System.arraycopy(decrypted, 0, remadeEncrypted, remadeEncrypted.length - decrypted.length,
                    decrypted.length);
          }
          else {

            System.arraycopy(decrypted, decrypted.length - remadeEncrypted.length, remadeEncrypted, 0,
                    remadeEncrypted.length);
          }

          unpadded = oaepUnpadSha256(remadeEncrypted, 0, remadeEncrypted.length, null);
          System.arraycopy(unpadded, 0, ou, ouOfft, unpadded.length);
       }
      else if (paddingMode == NoPadding) {
        System.arraycopy(decrypted, 0, ou, ouOfft, decrypted.length);
        // Returns the length of the raw value, which is shorter than keySizeBytes when the value
        // has leading zero bytes.
        return(decrypted.length);
      }    
      else if (paddingMode == AutoPadding) { 
        // Chooses between v1.5 and OAEP unpadding from the shape of the block itself; the OAEP
        // path matches the OAEPPadding layout.
        String version=detectPaddingVersion(decrypted);
        if(version.equals("1.5")){
            unpadded = unpadPkcs1v15Type2(decrypted, 0, decrypted.length);
            System.arraycopy(unpadded, 0, ou, ouOfft, unpadded.length);
        }
        else if(version.equals("2.1")){
            byte[] remadeEncrypted = new byte[keySizeBytes - 1];
            int offset = (keySizeBytes - 1) - decrypted.length;
          
            if (offset > 0) {
                System.arraycopy(decrypted, 0, remadeEncrypted, remadeEncrypted.length - decrypted.length,decrypted.length);
            }
            else {
                System.arraycopy(decrypted, decrypted.length - remadeEncrypted.length, remadeEncrypted, 0, remadeEncrypted.length);
            }

            unpadded = oaepUnpadSha1(remadeEncrypted, 0, remadeEncrypted.length, null);
            System.arraycopy(unpadded, 0, ou, ouOfft, unpadded.length);
        }
      }
      else {
        throw new IllegalArgumentException("inappropriate key:"+key.toString());
      }
    }

    // For the padded paths this is the number of message bytes written to ou.
    return(unpadded.length);
  }

  /**
   * Pads by key type and padding mode, raises the block to the key's exponent, and always writes
   * exactly keySizeBytes bytes, left-filled with zeros, returning that count.
   */
  protected final int encryptBlock(byte[] in, int inOfft, int inLen, byte[] ou, int ouOfft)
          throws IllegalBlockSizeException {
    BigInteger    n, y;

    n = null;
    y = null;

    byte[]     padded = null;

    // padding
    if (key instanceof RSAPublicKey) {

      if (paddingMode == PKCS1Padding) {

        // The block is k = keySizeBytes bytes laid out as 00 02 PS 00 M, so at most
        // keySizeBytes-11 message bytes fit. Example: a 256-byte key with 245 bytes puts PS at
        // 2..9, the zero at 10 and the data at 11..255.
        int T = keySizeBytes - 1;
        
        if (inLen>(T-PKCS1PAD_LEN+1)) {
            throw new IllegalBlockSizeException("EME_PKCS1v1_5Encode: message too long");
        }
        
	int k = T+1;
        
	padded = new byte[k];
        
	SecureRandom rx = new SecureRandom();
        rx.nextBytes(padded);
	
	// padding bytes must be non-zero
	for (int q = 2; q < (T-inLen); q++) {
            // Setting the low bit makes each random byte odd and so nonzero, because the decoder
            // treats the first zero after the 0x02 as the separator.
            padded[q] |= 1;
        }
        padded[0]       = 0x00;
        padded[1]       = 0x02;
        padded[T-inLen] = 0x00;
            
	System.arraycopy(in, inOfft, padded, k - inLen, inLen);

      }
      else if (paddingMode == OAEPPadding) {
        
        // k = keySizeBytes-1 makes EM a full keySizeBytes block whose first byte is 0x00.
        padded = oaepPadSha1(in, inOfft, inLen, null, keySizeBytes - 1);
      }
      else if (paddingMode == OAEP21Padding) {
          padded = oaepPadSha1(in, inOfft, inLen, null, keySizeBytes - 1);
      }
      else if (paddingMode == OAEP20Padding) {
          // k = keySizeBytes-2 makes EM keySizeBytes-1 bytes, the layout that oaepUnpadSha256
          // reads back.
          padded = oaepPadSha256(in, inOfft, inLen, null, keySizeBytes - 2);
      }
      else if (paddingMode == NoPadding) {

        padded = new byte[inLen];    
        System.arraycopy(in, inOfft, padded, 0, inLen);        
      }

      n = ((RSAPublicKey)key).getModulus();
      y = ((RSAPublicKey)key).getPublicExponent();
    }
    else {

      if (paddingMode == PKCS1Padding) {
        int len = keySizeBytes - 1;
        // Gives a keySizeBytes-byte block 00 01 FF..FF 00 M; at most keySizeBytes-11 bytes of
        // input fit.
        padded = padPkcs1v15Type2(in, inOfft, inLen, len);
      }
      else if (paddingMode == NoPadding) {
        padded = new byte[inLen];    
        System.arraycopy(in, inOfft, padded, 0, inLen);        
      }

      n = ((RSAPrivateKey)key).getModulus();
      y = ((RSAPrivateKey)key).getPrivateExponent();
    }

    BigInteger    msg = new BigInteger(1, padded);

    BigInteger    encrypted;

    if (key instanceof RSAPrivateCrtKey) {
      // A CRT key takes the CRT path, which uses the private primes.
      encrypted = decryptWithCrt(msg);
    }
    else {
      encrypted = (msg).modPow(y, n);
    }

    // toByteArray can be shorter than the modulus when the value has leading zeros, or one byte
    // longer when a sign byte is added; both cases are brought to exactly keySizeBytes below.
    byte[] data = encrypted.toByteArray();

    if (data.length <= keySizeBytes) {

      // Zero-fills the gap ahead of a short result; for example, 255 bytes for a 256-byte key
      // leave one leading zero.
      for (int i = ouOfft; i < ouOfft + keySizeBytes - data.length; i++) {
          ou[i] = 0;          
      }

      System.arraycopy(data, 0, ou, ouOfft + keySizeBytes - data.length, data.length);
      
    }
    else {
      // Drops the leading sign byte, which is zero because the value is positive and below the
      // modulus.
      System.arraycopy(data, data.length - keySizeBytes, ou, ouOfft, keySizeBytes);
    }

    return(keySizeBytes);
  }
  
  /**
   * Copies the leftover bytes to out and empties the buffer, so callers must read
   * getBufferedDataLength first.
   */
  protected void getBufferedData(byte[] out, int ouOfft) {

    checkBufferedData();
    System.arraycopy(bufferedData, 0, out, ouOfft, bufferedLength);
    bufferedLength = 0;
  }

  protected int getBufferedDataLength() {

    checkBufferedData();
    return(bufferedLength);
  }

  /**
   * Records the key and sets keySizeBytes to the modulus length rounded up to bytes. For
   * OAEPPadding it rejects public-key decryption and private-key encryption. A key that is neither
   * RSA type leaves keySizeBytes at 0.
   */
  protected void setKey(Key key) {

    int n = 0;

    if (key instanceof RSAPublicKey) {

      if (paddingMode == OAEPPadding && cipherMode == Cipher.DECRYPT_MODE)
          throw new IllegalArgumentException("can't Decrypt by public key on OAEPPadding");
      n = ((RSAPublicKey)key).getModulus().bitLength();
    }
    else if (key instanceof RSAPrivateKey) {

      if (paddingMode == OAEPPadding && cipherMode == Cipher.ENCRYPT_MODE)
          throw new IllegalArgumentException("can't Encrypt by private key on OAEPPadding");
      n = ((RSAPrivateKey)key).getModulus().bitLength();
    }
    else if (key instanceof RSAPrivateCrtKey) {

      if (paddingMode == OAEPPadding && cipherMode == Cipher.ENCRYPT_MODE)
          throw new IllegalArgumentException("can't Encrypt by private key on OAEPPadding");
      n = ((RSAPrivateCrtKey)key).getModulus().bitLength();
    }

    this.keySizeBytes = (n + 7) / 8;
    this.key          = key;
  }
  
}

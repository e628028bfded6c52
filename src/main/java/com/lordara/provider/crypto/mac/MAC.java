/*
 * Computes a block-cipher chaining MAC: each full block of input is XORed with the previous cipher
 * output and encrypted, and the final chain value, cut to the MAC length, is the result. The
 * cipher is looked up by name and keyed for encryption at init. Partial input waits in buffer
 * until a block fills, and doFinal zero-pads the last block before taking the output.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.MacSpi;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.MacParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

public class MAC extends MacSpi {
  private Cipher cipher;
  private byte[] buffer;
  private byte[] chainBlock;
  private int blockSize;
  private int macLength;
  private int bufferedCount;
  private Key key;
  private String algorithmName = "DES";
  private byte[] singleByte = new byte[1];

  public MAC(String algorithm, int blockSize) {
    this(algorithm, blockSize, blockSize);
  }

  public MAC( String algorithm, int blockSize, int macLength ) {
    try {
      algorithmName = algorithm;
      cipher = Cipher.getInstance( algorithmName, LordaraProvider.NAME );

    } catch( Exception e ) {
      e.printStackTrace();
    }

	this.blockSize = blockSize;
    // Lengths above the block size are clamped, e.g. MAC("DES", 8, 16) gives an 8-byte MAC.
    this.macLength = (macLength > blockSize)? blockSize : macLength;
  }

  @Override
  protected byte[] _engineDoFinal() {
    // The zero pad fills the rest of the block; with nothing buffered it is a whole zero block.
    int len = blockSize - bufferedCount;
    byte[] pad = new byte[len];
    engineUpdate( pad, 0, len );
    byte[] out = new byte[macLength];
    System.arraycopy( chainBlock, 0, out, 0, macLength );
    // Clearing the chain lets the next MAC start again from zero.
    chainBlock = new byte[blockSize];
    return out;
  }

  @Override
  protected int _engineGetMacLength() {
    return macLength;
  }

  @Override
  protected void _engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {

	if ( params != null && params instanceof MacParameterSpec ) {

      int newMacLen = ((MacParameterSpec)params).getMacLength();

	  // A requested length outside 1..blockSize is ignored and the current length kept.
	  if ( newMacLen > 0 && newMacLen <= blockSize )
        macLength = newMacLen;
    }

    // Kept so reset can key a newly created cipher.
    this.key = key;

    try {
      cipher.init( Cipher.ENCRYPT_MODE, key );

    } catch( Exception e ) {
      throw new InvalidKeyException( e.getMessage(), e );
    }

    buffer = new byte[blockSize];
    // An all-zero chain block means the first block is encrypted unchanged.
    chainBlock = new byte[blockSize];
  }


  @Override
  protected void _engineReset() {
    try {
      cipher = Cipher.getInstance( algorithmName );

    } catch( Exception e ) {
    }

	try {
      cipher.init( Cipher.ENCRYPT_MODE, key );

    } catch( Exception e ) {
      e.printStackTrace();
    }
    bufferedCount = 0;
    chainBlock = new byte[blockSize];
  }

  @Override
  protected void _engineUpdate(byte b) {
    singleByte[0] = b;
    engineUpdate( singleByte, 0, 1 );
  }

  @Override
  protected void _engineUpdate(byte[] input, int inOffset, int length) {

   while ( length > 0 ) {
    // Input that doesn't complete the block is only buffered; e.g. with blockSize 8, 3 bytes
    // buffered and 10 arriving, 5 fill and process the block, and the other 5 are buffered on the
    // next pass.
    if ( (length + bufferedCount) < blockSize ) {
      System.arraycopy( input, inOffset, buffer, bufferedCount, length);
      bufferedCount += length;
      return;
    }

	int tocopy = blockSize - bufferedCount;
    System.arraycopy( input, inOffset, buffer, bufferedCount, tocopy );

    byte[] tmpBlock = new byte[blockSize];
    for (int i = 0; i < blockSize; i++)
      tmpBlock[i] = (byte)(buffer[i] ^ chainBlock[i]);

    // The cipher's output becomes the chain value XORed into the next block.
    chainBlock = cipher.update( tmpBlock, 0, tmpBlock.length );

    length -= (blockSize - bufferedCount);
    bufferedCount = 0;

	// The remaining input is handled by the loop, one block per pass.
	inOffset += tocopy;
   }
  }
}

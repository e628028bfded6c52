package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * <pre>
 * 이 클래스는 ASN.1 구조의 BIT STRING 타입을 구현한다.
 * BIT STRING 타입은 임의의 비트들의 열(sequence)를 나타내는데 사용된다.
 * 
 * ITU-T Recommendation X.690, Section 8.6을 보면 다음과 같이 정의되어있다.
 * The encoding of a bitstring value shall be either primitive or constructed.
 * - 본 클래스에서는 단순형(primitive)의 경우만 고려한다.
 * 
 * 단순형 인코딩에서 내용 옥텟의 첫 바이트는 마지막 옥텟에서 사용되지 않는
 * 비트(패딩 비트)의 수를 나타내고, 이후의 옥텟들이 비트 스트링의 각 옥텟에
 * 차례로 대응한다. 각 옥텟에서는 상위 비트부터 채워진다.
 * 
 * The final octet may have between zero and seven bit of padding included. 
 * </pre>
 */

public class BitString extends ASN1 {

  private byte[] bytes;
  private int paddingBits;
  
  
  /** 생성자 */
  public BitString() {
  	
    TYPE = ASN1Type.BitString;
    bytes = null;
  }
  
  /**
   * String 형의 데이터를 받는 생성자
   * 
   * @param data 비트 열로 바꾸고자 하는 비트 스트링('1'이 아닌 문자는 0 비트로 처리)
   */
  public BitString(String data) {
  	
    this();
    
    int len = data.length();
    // Padding fills the last octet out to a whole byte; e.g. 10 bits need 2 bytes and (8 - 10 % 8)
    // % 8 = 6 padding bits, while 16 bits need none.
    paddingBits = (8-(len % 8)) % 8;
    bytes = new byte[(len+7)/8];
    
    int i;
    for(i=0; i<len; i++) {
    	
      // Each new bit enters at the low end, so earlier bits move toward the high end of the octet.
      bytes[i/8] <<= 1;
      if(data.charAt(i) == '1') {
      	
      	bytes[i/8] ++;
      }
    }
    
    // When the loop ends, i equals len, so i/8 is the last, partly filled octet. Shifting it left
    // by the padding count moves its bits to the top, matching the BIT STRING layout.
    if(paddingBits > 0) {
    	
    	bytes[i/8] <<= paddingBits;
    }
  }
  
  /** 패딩 비트가 없는 바이트 배열로 생성한다. */
  public BitString(byte[] data) {
  	
    this();
    bytes = data;
    paddingBits = 0;
  }

  /** 생성자 */ 
  public BitString(byte[] data, int paddingBits) {
  	
    this();
    bytes = data;
    this.paddingBits = paddingBits;
  }

  /* 각 원소를 하나의 비트로 보고 상위 비트부터 채워 비트열을 만든다. */  
  public BitString(boolean[] data) {
  	
    this();

    int len = data.length;
    // This follows the same rule as the String constructor, with true counting as a 1 bit.
    paddingBits = (8-(len % 8)) % 8;
    bytes = new byte[(len+7)/8];
    
    int i;
    for(i=0; i<len; i++) {
    	
      bytes[i/8] <<= 1;
      if(data[i]) bytes[i/8]++;
    }
    
    if(paddingBits > 0) {
    	
    	bytes[i/8] <<= paddingBits;
    }
  }

  public void decode(InputStream in,int len) throws IOException {

    if (len < 1) {
    	
      throw new IOException("잘못된 BIT STRING 길이: " + len);
    }
    // The first content octet is the padding count, so the content length includes it and must be
    // at least 1.
    paddingBits = in.read();
    bytes = readContent(in, len-1);
  }

  /* 지정한 길이만큼의 내용을 일정 크기씩 나누어 읽는다. */
  private static byte[] readContent(InputStream in, int len) throws IOException {
  	
    ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
    int remaining = len;
    while (remaining > 0) {
    	
      // Reading in blocks of at most 8192 bytes keeps a large declared length from allocating its
      // whole buffer before any data has arrived.
      byte[] chunk = new byte[Math.min(remaining, 8192)];
      ASN1Util.fillArray(chunk, in);
      buf.write(chunk, 0, chunk.length);
      remaining -= chunk.length;
    }
    return buf.toByteArray();
  }

  /* 
   * 출력 스트림이 역순으로 기록되므로 내용을 먼저 쓰고 패딩 비트 수를 나중에 쓴다.
   */
  protected void encode(OutputStream out) throws IOException {
  	
    // The content is written before the padding count because the output stream reverses
    // everything it is given, so the padding count ends up first.
    out.write(bytes);
    out.write(paddingBits);
  }

  /**
   * BitString 객체에 해당하는 비트 스트링을 String 객체 형태로 리턴한다.
   * 
   * @return 각 비트를 연이어 붙인 비트열 
   */
  public String getBinaryString() {
  	
    StringBuffer buffer = new StringBuffer();
    
    int i, j;
    // Every octet except the last is written out in full, high bit first.
    for(i=0; i<bytes.length-1; i++) {
    	
      for(j=7; j >= 0; j--) {
      	
        if((bytes[i] & (1<<j)) != 0)
          buffer.append('1');
        else
          buffer.append('0');
      }
    }
    
    // In the last octet, the low paddingBits bits are padding and are skipped. With an empty bytes
    // array, i stays 0 and the indexing fails.
    for(j=7; j>=paddingBits; j--) {
    	
      if((bytes[i] & (1<<j)) != 0)
        buffer.append('1');
      else
        buffer.append('0');
    }

    return buffer.toString();
  }
  
  public int getPaddingBitSize() { return paddingBits; }

  public Object getValue() { return bytes; }

  public void setValue(Object value) { bytes = (byte[])value; }

  public String toString() {
  	
    return super.toString() + bytes.length + " 바이트(" + paddingBits + " 비트 패딩 포함)"; 
  }
}

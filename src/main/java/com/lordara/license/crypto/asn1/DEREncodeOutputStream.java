package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;

/**
 * <pre>
 * 이 클래스는 {@link java.io.ByteArrayOutputStream}과 기능이 거의 흡사하나 
 * 바이트 배열을 받았을 경우 배열을 역순으로 해서 기록하고,
 * toByteArray()에서 전체를 다시 역순으로 돌려준다는 것이 다르다.
 * </pre>
 */


public class DEREncodeOutputStream extends ByteArrayOutputStream{
	
  public DEREncodeOutputStream(int size) {
  	
    super(size);
  }

  /**
   * 배열의 역순으로 채운다.
   * 
   * @param b - 역순으로 바꿀 바이트 배열
   * @return 그것을 레퍼런스를 복사해서 리턴한다. 즉, new byte[] 형태로
   * 새로이 바이트 배열을 만들진 않는다.
   */
  private static byte[] reverse(byte[] b) {
  	
    int back=b.length-1;
    
    for(int i=0; i<back; i++, back--) {
    	
      byte t=b[i];
      
      b[i]=b[back];
      b[back]=t;
    }
    return b;
  }

  public synchronized byte[] toByteArray() {
  	
    // Only the copy returned by super is reversed, so the internal buffer stays in reversed order
    // and further writes keep working.
    return reverse(super.toByteArray());
  }

  /** 오버라이드 메서드. */
  public void write(int b) {
  	
    super.write(b);
  }

  /** (1) 오버라이드 메서드. (2) 예외(Exception)를 던지지 않음. */
  public void write(byte[] b) {
  	
    // The array is cloned so that reversing it in place does not change the caller's array.
    byte[] copy=(byte[])b.clone();
    super.write(reverse(copy), 0, copy.length);
  }

  /** (1) 오버라이드 메서드. (2) 예외(Exception)를 던지지 않음. */
  public void write(byte[] b, int off, int len) {
  	
    // Only the len bytes starting at off are copied and reversed. Bytes written by a single
    // write(int) call keep their relative order only through the final reversal in toByteArray.
    byte[] temp=new byte[len];
    for(int i=0; i<len; i++) {
    	
      temp[i+0]=b[off+i];
    }
    super.write(reverse(temp), 0, len);
  }
}

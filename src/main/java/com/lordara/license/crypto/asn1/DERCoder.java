package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * <pre>
 * DER 인코딩 규칙에 따라 ASN.1 객체를 바이트열로 바꾸거나,
 * ASN.1 객체를 DER 바이트열로부터 만드는 클래스이다.
 * </pre>
 *
 */

public class DERCoder {
	
  private static final byte[] endOfContents = new byte[2];

  /**
   * input stream으로부터 하나의 ASN.1 객체를 읽어 들인다.
   * 
   * @param stream 에러 발생시 스트림을 닫지 않고 리턴하므로 주의해야 한다.
   * @param length 읽어 들인 바이트 수가 length[0]에 저장된다.
   * 
   * @return 디코딩된 ASN.1 객체
   */
  final ASN1 decodeAsn1(InputStream stream, int[] length) 
    throws IOException, ASN1Exception {
  	
    try {
      // The stream must be a DERDecodeInputStream, because getPos is used to measure how many
      // bytes this object took. Any other stream causes a ClassCastException, which is reported as
      // an ASN1Exception.
      int pos=((DERDecodeInputStream)stream).getPos();
      int cmd=stream.read()&0xff;
      int tagType;
      
      boolean isConstructed=(cmd&0x20)>0;
      if ((cmd&0xc0)==0x40)
        tagType=0x40; // APPLICATION
      else if ((cmd&0xc0)==0x80)
        tagType=0x80; // CONTEXT-SPECIFIC
      else if ((cmd&0xc0)==0xc0)
        tagType=0xc0; // PRIVATE
      else
        tagType=0; // UNIVERSAL
      
      int tagNumber=cmd&0x1f;
      
      /* 태그 번호가 31이면 실제 태그 번호는 이후 바이트들에 7비트씩 나뉘어 담긴다. */
      if (tagNumber==31) {
      	
      	// loop, strip off the "seven-bit" and do the bit shifting
      	// until a byte without the '0x80' continuation bit is read.
      	int n =0;
      	do {
      		
      		// The tag number is built from 7-bit groups, high group first. For example, bytes 0x81
      		// 0x00 give (1 << 7) | 0 = 128.
      		n = n << 7;
        	cmd = stream.read();
        	if (cmd < 0)
        	  throw new IOException("ASN.1 태그를 읽는 중 스트림이 끝났습니다.");
        	n |= cmd&0x7f;
        } while ((cmd&0x80)!=0); 
        tagNumber=n;
      }
      
      int contentLength=stream.read()&0xff;
      // A first length byte of 0x80 means indefinite length, stored as -1. Values 0x81 to 0x84 say
      // how many big-endian length bytes follow.
      if(contentLength > 127) {
      	
        if (contentLength==128) // Indefinite length
          contentLength=-1;
        else {
        	
          int n=contentLength&0x7f;
          if (n > 4) {
          	
            throw new ASN1Exception("너무 큰 ASN.1 객체입니다. 현재 길이 = "+n);
          }
          contentLength=0;
          while (--n >= 0)
            contentLength=(contentLength<<8)|stream.read()&0xff;
          // With four length bytes, a high bit of 1 overflows the int into a negative number, so
          // that case is rejected here.
          if (contentLength < 0) {
          	
            throw new ASN1Exception("잘못된 ASN.1 길이입니다. 현재 길이 = "+contentLength);
          }
        }
      }
      
      ASN1 newObject=null;
      
      try {
      	
        newObject=ASN1Type.createAsn1(new ASN1Type(tagNumber, 
          "복호화된 값", tagType));
      } catch(InstantiationException ie)  {
      	
        // Unknown APPLICATION and PRIVATE tags are decoded with the tag 0 placeholder type.
        // Unknown tags of any other class leave newObject null and fail.
        if ((tagType==0xc0)||(tagType==0x40))
          newObject=ASN1Type.createAsn1(new ASN1Type(0, "알 수 없는 태그", 0));
      }
      
      if (newObject==null) {
      	
        throw new Exception();
      }
      
      newObject.constructed = isConstructed;
      newObject.decode(stream, contentLength);
      
      length[0] = ((DERDecodeInputStream) stream).getPos() - pos;
      return newObject; 
    } catch (Exception ex) {
    	
      // Every failure, including the empty Exception thrown above, is reported as an
      // ASN1Exception, and the stream is left as it is.
      throw new ASN1Exception("ASN.1 생성 오류:"+ex.getMessage());
    }
  }

  /* 객체의 내용을 쓰고, implicit이 아니면 그 뒤에 길이와 태그를 쓴다.
   * 스트림은 역순으로 기록되므로 결과에서는 태그, 길이, 내용 순이 된다.
   */
  final void encodeWithHeader(ASN1 object, OutputStream stream,
    boolean implicit) throws IOException {
    
    /* indefinite 객체는 내용 끝을 나타내는 end-of-contents 옥텟을 먼저 쓴다. */
    if (object.isIndefinite())  {
    	
      // Because the stream is reversed, the end-of-contents octets written first end up after the
      // content.
      stream.write(endOfContents);
    }
    
    DEREncodeOutputStream eos=(DEREncodeOutputStream)stream;
    int l=eos.size();
    object.encodeTo(stream, false);
    
    if(!implicit)  {
    	
      // The length is measured as the growth of the buffer during content encoding, and it is
      // written before the tag so that it follows the tag once reversed.
      writeLength(object, eos.size()-l, stream);
      writeTag(object, stream);
    }
  }

  /**
   * <pre>
   * Reads and decodes a single ASN.1 object from an input stream.
   * The input stream must contain a ASN.1 object.
   * </pre>
   */
  public ASN1 decode(InputStream in)
    throws ASN1Exception, IOException {

    int[] len=new int[1];
    return decodeAsn1(new DERDecodeInputStream(in), len);
  }

  /** DER 바이트 열을 하나의 ASN.1 객체로 디코딩 */
  public ASN1 decode(byte[] buffer)
    throws ASN1Exception {
  	
    int[] len=new int[1];
    try {
    	
      return decodeAsn1(new DERDecodeInputStream(new ByteArrayInputStream(buffer)),
        len);
    } catch (IOException ex) {
    	
      throw new ASN1Exception("ASN.1 데이터 구조 읽기 오류: "+ex.getMessage());
    }
  }

  /** ASN.1 객체를 DER 바이트 열로 인코드 */
  public byte[] encode(ASN1 object) {
  	
    DEREncodeOutputStream out=new DEREncodeOutputStream(8192);
    try {
    	
      encodeWithHeader(object, out, false);
    } catch (IOException ex) {
    	
    	// 메모리 스트림이므로 무시한다.
    }
    
    return out.toByteArray();
  }

  public void encodeTo(ASN1 object, OutputStream out) throws IOException {
  	
    encodeTo(object, out, false);
    out.flush();
  }
  
  // implicit이 true이면 indefinite 객체의 태그와 길이, end-of-contents를 쓰지 않는다.
  protected void encodeTo(ASN1 object, OutputStream out, boolean implicit) 
    throws IOException {
  	
    if(object.isIndefinite()) {
    	
      if (!implicit) {
      	
        writeTag(object, out);
        // Here the stream is written forward, so the tag, the indefinite-length marker, the
        // content and the end-of-contents come out in order.
        out.write(128);// 0x80, therefore length == indefinite
      }
      
      object.encodeTo(out, true);
      if (!implicit)  {
      	
        out.write(endOfContents);
      }
    } else {
    	
      // Definite-length objects are encoded separately in reverse mode and then copied in as
      // finished bytes.
      out.write(encode(object));
    }
  }

  /**
   * <pre>
   * 이 메서드는 주어진 내용 길이를 length octet 부분에 쓴다.
   * indefinite 객체이면 0x80을 쓴다.
   * </pre>
   */
  static void writeLength(ASN1 object, int contentLength, OutputStream out)
    throws IOException {
  	
    if (object != null && object.isIndefinite()) {
    	
      out.write(0x80);
      return; // done
    }

    // short form
    if( (contentLength >= 0) && (contentLength <= 0x7f) ) {
    	
      out.write(contentLength);
      return; // done
    }

    // long form
    byte[] encodedLengthBytes = new byte[5];
    int encodedLengthBytesIndex=1;
    
    // Leading zero bytes are skipped. For example, 300 is 0x0000012C, which gives the octets 0x82
    // 0x01 0x2C.
    for (int i=3; i>=0; i--) {
    	
    	byte encodedToWrite = (byte)(contentLength >>> (i<<3)) ;
    	
		if(encodedToWrite !=0 || encodedLengthBytesIndex !=1) {
			
		    encodedLengthBytes[encodedLengthBytesIndex++]=encodedToWrite;
		}
    }
    
    encodedLengthBytes[0] = (byte)((encodedLengthBytesIndex-1)|0x80);
    
    out.write(encodedLengthBytes, 0, encodedLengthBytesIndex);
  }

  private static void writeTag(ASN1 object, OutputStream out)
    throws IOException {
  	
    int tagNumber=object.getAsn1Type().getTagNumber();
    int tagField;
    
    if(tagNumber<=30) {
    	
    	tagField=tagNumber;
    } else {
    	
    	tagField=31; 
    }
    
    int cmd;
    int tagType=object.getAsn1Type().getTagClass();
    
    cmd=tagField;
    if (object.isConstructed())
      cmd|=0x20;
    cmd|=tagType;
    
    if(tagNumber<=30) {
    	
    	/** do nothing */
    } else {
    	
    	// 스트림이 역순으로 기록되므로 하위 7비트 묶음부터 쓴다.
    	int i=0;
    	// The first byte written holds the low 7 bits with no continuation bit. After reversal it
    	// becomes the last byte, so only the earlier bytes carry 0x80.
    	while(tagNumber!=0){
      
    		out.write(i|(tagNumber&0x7f));
      
    		tagNumber>>>=7;
      
    		i=0x80;
    	}
    }
    
    // The identifier octet is written last so that it comes first after reversal.
    out.write(cmd);
  }
}

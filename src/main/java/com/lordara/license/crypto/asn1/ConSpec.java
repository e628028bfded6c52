package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 * 태그가 명시되거나 내포되어 있는(explicitly or implicitly tagged) ASN.1 객체를
 * 나타낸다.
 * </pre>
 */

public class ConSpec extends Constructed {
	
  private boolean implicit;
  private byte[] rawContent;
  
  
  /** 기본 생성자 */
  protected ConSpec() {
  	
  	super();
  	
  	implicit = false;
  	// The type is cloned, because the constructor changes TagNo and must not alter the shared
  	// ASN1Type.ConSpec.
  	TYPE = (ASN1Type)ASN1Type.ConSpec.clone();
  }
  
  /** 생성자. 명시적(explicit) 태그로 생성한다. */
  public ConSpec(int tagId,ASN1 asn1) {
  	
    this(tagId,asn1,false);
  }
  
  /** 생성자. */
  public ConSpec(int tagId,ASN1 asn1,boolean implicit) {
  	
    this();
    
    addComponent(asn1);
    TYPE.TagNo = tagId;
    this.implicit = implicit;
   
    /* 명시적 태그는 항상 구조형이고, 내포 태그는 내포된 객체의 구조형 여부를 따른다.
     * indefinite 여부는 내포된 객체의 것을 그대로 따른다.
     */
   
    constructed = !implicit || asn1.constructed;
    indefinite = asn1.indefinite;
  }

  /* 구조형이 아니면 내용을 해석하지 않고 그대로 보관하며 내포 태그로 간주한다. */
  protected void decode(InputStream stream, int tokenLength)
    throws IOException,ASN1Exception {
  	
    if(constructed) {
    	
      super.decode(stream, tokenLength);
    } else {
    	
      if (tokenLength < 0) {
      	
        throw new ASN1Exception("잘못된 길이: " + tokenLength);
      }
      // Primitive content under a context tag cannot be read without knowing the real type. It is
      // kept as raw bytes until setImplicitTag supplies that type.
      rawContent = readContent(stream, tokenLength);
      implicit = true;
    }    
  }

  /* 지정한 길이만큼의 내용을 일정 크기씩 나누어 읽는다. */
  private static byte[] readContent(InputStream in, int len) throws IOException {
  	
    ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
    int remaining = len;
    while (remaining > 0) {
    	
      byte[] chunk = new byte[Math.min(remaining, 8192)];
      ASN1Util.fillArray(chunk, in);
      buf.write(chunk, 0, chunk.length);
      remaining -= chunk.length;
    }
    return buf.toByteArray();
  }

  protected void encode(OutputStream out) throws IOException {
  	
  	// Raw content is written back byte for byte, with no header, because the caller writes the tag
  	// and length.
  	if(rawContent != null) {
  		
  		if(constructed) {
  			
  			throw new IOException("구조형(Constructed)이며 그 값은 null이 아닙니다.");
  		} else {
  			
  			out.write(rawContent);
  		}
  	} else {
  		
	    if (explicitEncoding) {
	    	
	      // In explicit mode the stream is written forward, so the components go in order.
	      for (int i=0; i<notifierArg; i++) {
	      	
	        new DERCoder().encodeTo(notifiers[i],out,implicit);
	      }
	    } else {
	    	
	      // In reverse mode the components are written last to first, so after the final reversal
	      // they come out in their original order.
	      for (int i=notifierArg-1; i>=0; i--) {
	      	
	        new DERCoder().encodeWithHeader(notifiers[i],out,implicit);
	      }  
	    }
  	}
  }

  /** 하나의 객체만이 Constructed에 담겨있다면 그 객체로, 담긴 객체가 없으면 원시 내용으로, 그렇지 않다면 배열로 리턴한다. */
  public Object getValue() {
  	
    if(notifierArg==1){
    	
      return notifiers[0];
    } else if(notifierArg==0) {
     	
    	return rawContent;
     
    } else {
    	
      return notifiers;
    }
  }
  
  /** 내포(implicit) 태그이면 true 값을 가진다. */
  public boolean hasImplicit() { return implicit; } 

  /**
   * <pre>
   * 내포 태그로 읽혀 보관된 내용이 있으면 그 내용을 지정한 타입의 객체로 디코딩하여
   * 설정하고, 명시적 태그이면 구성요소들을 지정한 타입의 구조형 객체로 감싸
   * 내포 태그로 바꾼다.
   * </pre>
   */
  public void setImplicitTag(ASN1Type implicitType) throws ASN1Exception {
  	
    // Nothing is done only when the value is already implicit and already decoded, so a repeated
    // call has no effect.
    if((!implicit) || (rawContent != null)) {
    	
      ASN1 implicitComponent = null;
      try {
      	
        implicitComponent = ASN1Type.createAsn1(implicitType);
      } catch(Exception e) {
      	
        throw new ASN1Exception("타입의 인스턴스 생성 중 오류 발생!");
      }
          
      if (implicit) {
      	
        try {
        	
          if(implicitComponent != null) {
          	
          	// Decoding happens here, using the requested type's decoder on the stored bytes, with
          	// the length taken as the whole buffer.
          	implicitComponent.decode(new ByteArrayInputStream(rawContent),
              rawContent.length);
          } else {
          	
            throw new ASN1Exception("implicitComponent is null");
          }
        } catch(IOException e) {
        	
          throw new RuntimeException("ByteArrayInputStream 생성 중 오류 발생!");
        }
        addComponent(implicitComponent);
        constructed = implicitComponent.constructed;
        rawContent = null;
      } else if (implicitComponent != null) {
      	
      	// The existing components move into the new constructed object. That object then becomes
      	// this tag's single component, which turns the explicit wrapper into an implicit tag.
      	Constructed c = (Constructed)implicitComponent;
        c.notifiers = notifiers;
        c.notifierArg = notifierArg;
        // Constructed 구조이므로 이 필드는 true이어야 함.
        implicitComponent.constructed = true;
        notifiers = new ASN1[1];
        notifiers[0] = implicitComponent;
        notifierArg = 1;
        constructed = true;
        implicit = true;
      }
    }
  }

  public String toString() {

    return super.toString()+"["+TYPE.TagNo+"] "+
      (implicit? "IMPLICIT":"EXPLICIT"); 
  }
}

package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;

/**
 * This class implements {@link #getEncoded()} method.
 */
public abstract class ASN1Object implements ASN1Type {

  ////////////////////////////////////////////////////////////////////
  // field members
  ////////////////////////////////////////////////////////////////////
  /** 
   * The encoded form of this object.
   */
  protected byte[] encoded = null;

  /**
   * If true, ASN1Object must be re-encoded.  Otherwise, it is not necessary
   * to re-encode it.
   */
  protected boolean modified = true;

  ////////////////////////////////////////////////////////////////////
  // inherited abstract
  ////////////////////////////////////////////////////////////////////
  abstract public void decode( ASN1Decoder decoder ) throws ASN1Exception;
  abstract public void encode( ASN1Encoder encoder ) throws ASN1Exception;

  ////////////////////////////////////////////////////////////////////
  // public methods : 
  ////////////////////////////////////////////////////////////////////
  /**
   * Returns the DER-encoded representation.
   * It caches the encoding until the object is modified.
   *
   * @return byte[] the DER-encoding of this object in bytes.
   * @exception ASN1Exception
   */
  public byte[] getEncoded() throws ASN1Exception {
    // The cache is rebuilt when the modified flag is set or when nothing has been encoded yet. A
    // subclass that changes its state must set modified to true, or it keeps getting the old
    // bytes.
    if( this.modified || this.encoded == null) {
      DEREncoder encoder = new DEREncoder();
      this.encode( encoder );
      this.encoded = encoder.toByteArray();
      encoder.finish();
      this.modified = false;
    }
    // This returns the cached array itself, so a caller that writes into it also changes every
    // later result.
    return encoded;
  }

}

/*
 * Decodes an outer SEQUENCE that wraps an inner SEQUENCE of an object identifier followed by a
 * VID. The OID is stored here, and the rest is handed to the VID created in the constructor. Both
 * sequences are closed innermost first on the same decoder, so its read position carries through
 * the nested call.
 */
package com.lordara.core.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

public class VIDUserInfo
{
	// ASN1 Definition
	// --------------------------
	// VIDUserInfo     ::= SEQUENCE {
	//                       SEQUENCE {
	//                         oid     OBJECT IDENTIFIER,
	//                         vid     VID } }

  private ASN1OID   vidOid = null;
  private VID vid    = null;

  public VIDUserInfo() {
  	vid = new VID();
  }

  public void decode(ASN1Decoder decoder) throws ASN1Exception {

	int ten1 = decoder.decodeSequence();

    int ten2 = decoder.decodeSequence();
    vidOid = decoder.decodeObjectIdentifier();
	vid.decode(decoder);
    decoder.endOf(ten2);

    decoder.endOf(ten1);
  }
  
  /**
   * @return VID(Object)
   */
  public VID getVID() {
    return vid;
  }

  /**
   * @return OID
   */
  public ASN1OID getVIDOID() {
    return vidOid;
  }
}

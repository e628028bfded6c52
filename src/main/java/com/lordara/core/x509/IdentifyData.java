/*
 * Decodes a DER SEQUENCE made of a UTF8 string followed by a VIDUserInfo. The string is kept as
 * userName, and the user-info object that the constructor creates is filled in place.
 */
package com.lordara.core.x509;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;

public class IdentifyData {

	// ASN1 Definition
	// -----------------------
	// IdentifyData    ::= SEQUENCE {
	//  publicInfo       UTF8String,
	//  userInfo         VIDUserInfo }

	private String userName = null;
	private VIDUserInfo userInfo = null;

	public IdentifyData() {
		userInfo = new VIDUserInfo();
	}

	public void decode(byte[] encoded) throws ASN1Exception {		
		DERDecoder decoder = new DERDecoder(encoded);		
		int ten1 = decoder.decodeSequence();

		userName = decoder.decodeUTF8String();		
		userInfo.decode(decoder);

		// endOf takes the marker returned by decodeSequence and uses it to close the outer
		// sequence.
		decoder.endOf(ten1);
	}

	public VIDUserInfo getUserInfo() {
		return userInfo;
	}
	
	public String getUserName() {
		return userName;
	}
}

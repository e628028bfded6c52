package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Exception;

/**
 * A structured attribute value that can give its DER encoding, such as a control or a
 * registration info of a certificate request.
 */
public interface AttributeTypeAndValueContent {

	/** @return the DER encoding of the value */
	byte[] getEncoded() throws ASN1Exception;
}

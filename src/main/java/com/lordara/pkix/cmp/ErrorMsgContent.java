/*
 * Carries an error reply: a required status, an optional error code and optional free-text detail,
 * decoded and encoded in that order as an ASN.1 SEQUENCE; getEncoded returns the DER bytes. An
 * errorCode of -1 stands for no code.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;

public class ErrorMsgContent implements ASN1Type {

	private PKIStatusInfo	status;
	private int				errorCode;
	private PKIFreeText		errorDetail;

	public ErrorMsgContent() {
		status = new PKIStatusInfo();
		errorCode = -1;
		errorDetail = new PKIFreeText();
	}

	public void addErrorDetail(String text) {
		if (text == null) {
			return;
		}
		errorDetail.add(text);
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequence();
		status.decode(decoder);
		// The detail is replaced with an empty PKIFreeText before reading, so texts from an
		// earlier decode or from addErrorDetail do not carry over when the input has none.
		errorDetail	= new PKIFreeText();
		if (decoder.nextIsOptional(ASN1Tag.INTEGER)) {
			errorCode = -1;
		} else {
			errorCode = decoder.decodeIntegerAsInt();
		}
		if (!decoder.nextIsOptional(ASN1Tag.SEQUENCE)) {
			errorDetail.decode(decoder);
		}
		decoder.endOf(decodedLength);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int length = encoder.encodeSequence();
		status.encode(encoder);
		// Only codes greater than zero are written, so both -1 and 0 are left out of the encoding.
		if (errorCode > 0) {
			encoder.encodeInteger(errorCode);
		}
		if (errorDetail.size() > 0) {
			errorDetail.encode(encoder);
		}
		encoder.endOf(length);
	}

	public byte[] getEncoded() throws ASN1Exception {
		DEREncoder	encoder	= new DEREncoder();
		encode(encoder);
		byte[]	encoded	= encoder.toByteArray();
		encoder.finish();
		return encoded;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String[] getErrorDetail(){
		return errorDetail.getAllTexts();
	}

	public PKIStatusInfo getStatus() {
		return status;
	}

	public void setErrorCode(int code){
		this.errorCode = code;
	}

	public void setStatus(PKIStatusInfo stat){
		this.status = stat;
	}

}

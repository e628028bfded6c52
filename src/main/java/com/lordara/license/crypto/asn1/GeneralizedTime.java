/*
 * Holds a GeneralizedTime as raw text, read from and written to content bytes in the platform
 * default charset, with no check of the time format.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 * ASN.1 <b>GeneralizedTime</b> 데이터 형식.
 * </pre>
 */
public class GeneralizedTime extends ASN1 {

	protected GeneralizedTime() {
		TYPE = ASN1Type.GeneralizedTime;
	}

	public GeneralizedTime(String t) {
		this();
		value = t;
	}

	protected void decode(InputStream is, int len) throws IOException {
		byte[] zz = new byte[len];
		ASN1Util.fillArray(zz, is);
		// No parsing is done, so any byte content is accepted.
		value = new String(zz);
	}

	protected void encode(OutputStream os) throws IOException {
		os.write(value.getBytes());
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = (String) value;
	}

	public String toString() {
		return super.toString() + value;
	}

	private String value;
}

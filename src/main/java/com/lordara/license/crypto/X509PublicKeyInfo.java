package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1;
import com.lordara.license.crypto.asn1.ASN1Exception;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.BitString;
import com.lordara.license.crypto.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// X.509 SubjectPublicKeyInfo
public abstract class X509PublicKeyInfo {

	protected AlgorithmID	publicKeyAlgorithm;

	private ASN1Info		info;

	/**
	 * Protected constructor only for subclasses.
	 */
	protected X509PublicKeyInfo() {}

	/**
	 * Each constructor wraps ASN1Exception in CryptoException, and parseKeyInfo does the same for
	 * any exception raised while parsing.
	 */
	public X509PublicKeyInfo(com.lordara.license.crypto.asn1.ASN1 keyInfoAsn1) throws CryptoException {
		try {
			info = new ASN1Info(keyInfoAsn1);
			parseKeyInfo();
		} catch (ASN1Exception ae) {
			throw new com.lordara.license.crypto.CryptoException("공개키 정보가 없습니다: "
			        + ae.toString());
		}
	}

	public X509PublicKeyInfo(byte[] keyInfoBytes) throws CryptoException {
		try {
			info = new ASN1Info(keyInfoBytes);
			parseKeyInfo();
		} catch (ASN1Exception e) {
			throw new com.lordara.license.crypto.CryptoException("공개키 정보가 없습니다: "
			        + e.toString());
		}
	}

	public X509PublicKeyInfo(InputStream keyInfoStream) throws CryptoException, IOException {
		try {
			info = new ASN1Info(keyInfoStream);
			parseKeyInfo();
		} catch (ASN1Exception e) {
			throw new com.lordara.license.crypto.CryptoException("공개키 정보가 없습니다: "
			        + e.toString());
		}
	}

	private void parseKeyInfo() throws CryptoException {
		try {
			// Component 0 is the algorithm identifier and component 1 is the BIT STRING whose byte
			// value is passed to the subclass decode.
			publicKeyAlgorithm = new AlgorithmID(info.getComponentAt(0));
			decode((byte[]) info.getComponentAt(1).getValue());

		} catch (Exception e) {
			throw new com.lordara.license.crypto.CryptoException("공개키 정보가 없습니다: "
			        + e.toString());
		}
	}

	/**
	 * Rebuilds the SEQUENCE from publicKeyAlgorithm and encode(), so subclasses must set both
	 * before calling this.
	 */
	protected void createPublicKeyInfo() {
		try {
			SEQUENCE s = new SEQUENCE();
			s.addComponent(publicKeyAlgorithm.toASN1());
			s.addComponent(new BitString(encode()));
			info = new ASN1Info(s);
		} catch (ASN1Exception ae) {
			throw new RuntimeException("ASN1Exception 발생!");
		}
	}

	/**
	 * Replaces info before parsing, so info holds the new input even if parsing fails.
	 */
	public void decode(com.lordara.license.crypto.asn1.ASN1 asn1) throws ASN1Exception {
		info = new ASN1Info(asn1);
		try {
			parseKeyInfo();
		} catch (CryptoException ce) {
			throw new com.lordara.license.crypto.asn1.ASN1Exception(ce.toString());
		}
	}

	protected abstract void decode(byte[] publicKeyBytes) throws CryptoException;

	protected abstract byte[] encode();

	/**
	 * RSA, DSA, D-H 등 공개키의 암호 알고리듬 식별자를 알려준다.
	 * 
	 * @return 알고리듬 이름(예를 들면 <code>"RSA"</code>)
	 */
	public abstract String getAlgorithm();

	/**
	 * transmit 에 사용될 수 있도록 encoding 된 key를 byte[] format
	 * 으로 제공한다.
	 * 
	 * @return transmit 에 사용될 수 있도록 encoding 된 key
	 */
	public byte[] getEncoded() {
		// Returns the stored array itself, so changing the result changes the stored encoding.
		return info.toByteArray();
	}

	/**
	 * 키를 encoding하는 방식을 알려준다. 여기서 제공되는 키는 "X.509"라는 이름의 encoding 방식을 사용한다.
	 * 
	 * @return encoding 방식의 이름 "X.509"
	 */
	public String getFormat() {
		return "X.509";
	}

	/**
	 * 공개키 정보를 ASN1 객체로 변환한다.
	 * 
	 * @return 공개키 정보를 표현하는 ASN1 객체
	 */
	public ASN1 toASN1() {
		return info.toASN1();
	}

	@Override
	public String toString() {
		// Throws NullPointerException when publicKeyAlgorithm was never set, for example after the
		// protected constructor with no createPublicKeyInfo call.
		return "현재 공개키 정보는 " + (publicKeyAlgorithm.equals(AlgorithmID.rsaEncryption)
		        ? "RSA 공개키를 포함하고 있습니다."
		        : publicKeyAlgorithm.equals(AlgorithmID.dsa) ? "DSA 공개키를 포함하고 있습니다."
		                : publicKeyAlgorithm.equals(AlgorithmID.kcdsa) ? "KCDSA 공개키를 포함하고 있습니다."
		                        : publicKeyAlgorithm.equals(AlgorithmID.dhKeyAgreement) ? "DH 공개키를 포함하고 있습니다."
		                                : publicKeyAlgorithm.getName() + " 키를 포함하고 있습니다.");
	}

	public void writeTo(OutputStream os) throws IOException {
		info.writeTo(os);
	}

}

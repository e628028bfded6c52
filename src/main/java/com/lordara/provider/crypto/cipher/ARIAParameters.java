package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/**
 * ARIA 알고리즘의 AlgorithmParameter(초기 벡터)를 정의하는 Class<br>
 * ASN.1 기반의 AlgorithmParameter Encoding/Decoding을 정의한다.
 */
public class ARIAParameters extends AlgorithmParametersSpi implements ASN1Type {

	/**
	 * 초기 벡터 값
	 */
	protected byte[] initialVector;

	/** 키의 길이 (byte 단위)*/
	public static int keysize = 16;

	/**
	 * Default Constructor
	 */
	public ARIAParameters() {
	}

	/**
	 * byte array로 표현된 parameters를 decoding한다.
	 * 
	 * @param theEncodedBytes encoded된 parameter
	 */
	public ARIAParameters(byte[] theEncodedBytes) throws ASN1Exception {
		// The input is read as BER, and the decoded octet string becomes the initial vector.
		ASN1Decoder dec = new BERDecoder(theEncodedBytes);
		decode(dec);
	}

	// javax.crypto.spec.IvParameterSpec 클래스 캐시
	private static Class ivParameterSpecClass;

	/**
	 * The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError, with
	 * the original exception kept as its cause.
	 */
	private static Class loadClass(String className)  {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * (AlgorithmParametersSpi) Encoding. ASN.1 DER 인코딩된 값을 바이트배열로
	 * 리턴한다.
	 * 
	 * @return ASN.1 DER 인코딩된 값
	 */
	protected byte[] _engineGetEncoded() throws IOException {
		// The SPI signature allows only IOException, so an ASN1Exception is rethrown as one. Only
		// its message text is carried over, not the exception as a cause.
		DEREncoder enc = new DEREncoder();
		try {
			encode(enc);
			return enc.toByteArray();
		} catch (ASN1Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * (AlgorithmParametersSpi) Encoding. ASN.1 DER 인코딩된 값을 바이트배열로
	 * 리턴한다.
	 * 
	 * @param theEncodingType 인코딩 유형, 유형과 관계없이 기본 DER encoding을
	 *            사용함.
	 * @return ASN.1 DER encoded value
	 */
	protected byte[] _engineGetEncoded(String theEncodingType)
			throws IOException {
		// The encoding type is ignored, so every format name yields the same DER octet string.
		return _engineGetEncoded();
	}

	/**
	 * (AlgorithmParametersSpi) 초기 벡터를 IvParameterSpec으로 변환하여
	 * 리턴한다.
	 * 
	 * @return AlgorithmParameterSpec
	 */
	protected AlgorithmParameterSpec _engineGetParameterSpec(
			Class theAlgorithmParameterSpecClass)
			throws InvalidParameterSpecException {
		// The class is looked up once and cached in a static field. Concurrent first calls may
		// each look it up and store the same Class.
		Class clz = ivParameterSpecClass;
		if (clz == null) {
			clz = loadClass("javax.crypto.spec.IvParameterSpec");
			ivParameterSpecClass = clz;
		}

		// This passes only when the requested class is IvParameterSpec or a subclass of it. Asking
		// for AlgorithmParameterSpec itself is rejected.
		if (clz.isAssignableFrom(theAlgorithmParameterSpecClass))
			return new IvParameterSpec(initialVector);

		throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");

	}

	/**
	 * (AlgorithmParametersSpi) IvParameterSpec으로부터 초기 벡터를 설정한다.
	 */
	protected void _engineInit(AlgorithmParameterSpec theSpec)
			throws InvalidParameterSpecException {
		if (!(theSpec instanceof IvParameterSpec)) {
			throw new InvalidParameterSpecException("Not a IvParameterSpec");
		} else {
			// IvParameterSpec.getIV returns a copy, so later changes to the caller's spec do not
			// reach this object.
			initialVector = ((IvParameterSpec) theSpec).getIV();
		}
	}

	/**
	 * (AlgorithmParametersSpi) ASN.1 BER 인코딩된 parameter를 decoding하여
	 * 초기 벡터를 설정한다.
	 */
	protected void _engineInit(byte[] theEncodedBytes) throws IOException {
		try {
			ASN1Decoder dec = new BERDecoder(theEncodedBytes);
			decode(dec);
		} catch (ASN1Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * (AlgorithmParametersSpi) ASN.1 BER 인코딩된 parameter를 decoding하여
	 * 초기 벡터를 설정한다. 인코딩 유형은 사용하지 않는다.
	 */
	protected void _engineInit(byte[] theEncodedBytes, String theEncodingType)
			throws IOException {
		_engineInit(theEncodedBytes);
	}

	/**
	 * (AlgorithmParametersSpi) parameter의 설명 문자열을 리턴한다.
	 * 
	 * @return parameter의 출력할 스트링
	 */
	protected String _engineToString() {
		return "Lordara ARIAParameter";
	}

	/**
	 * ASN.1 DER 인코딩(part) Initialization vector를 ASN.1 형태로 인코딩.
	 * iv를 octet string으로 표현
	 * 
	 * @param theEncoder ASN1Encoder
	 * @exception ASN1Exception ASN.1 인코딩시 에러
	 */
	public void encode(ASN1Encoder theEncoder) throws ASN1Exception {
		theEncoder.encodeOctetString(initialVector);
	}

	/**
	 * ASN.1 디코딩(part) octet string으로 표현된 Initialization vector를
	 * 디코딩한다.
	 * 
	 * @param theDecoder ASN1Decoder
	 * @exception ASN1Exception ASN.1 디코딩시 에러
	 */
	public void decode(ASN1Decoder theDecoder) throws ASN1Exception {
		// Each decode replaces any initial vector set earlier.
		initialVector = theDecoder.decodeOctetString();
	}
}

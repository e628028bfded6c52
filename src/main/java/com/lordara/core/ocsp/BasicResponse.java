package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.core.crypto.INISignature;
import com.lordara.x509.Certificates;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds an OCSP BasicOCSPResponse: the signed ResponseData (TBS part), the signature algorithm,
 * the signature and optional certificates. The TBS bytes are cached in encodedTBSRep and rebuilt
 * only when tbsModified is set.
 */
public class BasicResponse extends ASN1Object  implements OCSPResponseType {
	private int version; 
	private ResponderID responderId;
	private Date producedAt;
	private Vector responses;
	private Extensions extensions;
	private AlgorithmID sigAlgorithm;
	private ASN1BitString signature; 
	private Certificates certificates;
	protected boolean tbsModified;
	protected byte[] encodedTBSRep;
	private static final ASN1OID responseTypeOid = new ASN1OID("1.3.6.1.5.5.7.48.1.1");
	/** 생성자 */
	public BasicResponse(){
		// version is kept one above the wire value, so version 1 is encoded as INTEGER 0 or left
		// out.
		version = 1;
		responderId = new ResponderID();
		responses = new Vector(4);
		extensions = new Extensions();
		sigAlgorithm = new AlgorithmID();
		certificates = new Certificates();
	}
	/**
	 *해당 입력 정보로 SingleResponse를 생성한 후 추가한다.
	 *@param cid 인증서 식별자 정보
	 *@param certStatus 인증서 폐지 상태
	 *@param thisUpdate 해당 인증정보의 업데이트 날짜
	 */
	public void add(CertID cid, int certStatus, Date thisUpdate) {
		add(cid, certStatus, (Date) null, thisUpdate, (Date) null);
	}
	/**
	 *해당 입력 정보로 SingleResponse를 생성한 후 추가한다.
	 *@param cid 인증서 식별자 정보
	 *@param certStatus 인증서 폐지 상태
	 *@param thisUpdate 해당 인증정보의 업데이트 날짜
	 *@param nextUpdate 해당 인증정보를 업데이트하여 새로 발행할 예정 날짜
	 */
	public void add(CertID cid, int certStatus, 
				 Date thisUpdate, Date nextUpdate) {
		add(cid, certStatus, (Date) null, thisUpdate, nextUpdate);
	}
	/**
	 *해당 입력 정보로 SingleResponse를 생성한 후 추가한다.
	 *@param cid 인증서 식별자 정보
	 *@param certStatus 인증서 폐지 상태
	 *@param revocationTime 해당 인증서가 폐지된 날짜
	 *@param thisUpdate 해당 인증정보의 업데이트 날짜
	 *@param nextUpdate 해당 인증정보를 업데이트하여 새로 발행할 예정 날짜
	 */
	public void add(CertID cid, int certStatus, Date revocationTime, 
				 Date thisUpdate, Date nextUpdate) {
		SingleResponse sr = new SingleResponse();
		sr.setCertID(cid);
		sr.setStatus(certStatus);
		sr.setThisUpdate(thisUpdate);
		if (nextUpdate != null) sr.setNextUpdate(nextUpdate);
		if (revocationTime != null) sr.setStatusRevoked(revocationTime);
		add(sr);
	}
	/**
	 *해당 SingleResponse를 BasicResponse의 Element로 추가한다.
	 *@param sr
	 */
	public void add(SingleResponse sr) {
		responses.addElement(sr);
		tbsModified = true;
	}
	/**
	 *해당 인증서를 BasicResponse의 Element로 추가한다.
	 *@param cert
	 */
	public void addCert(X509Certificate cert) {
		certificates.add(cert);
		modified = true;
	}
	/**
	 *OCSP확장영역에 해당 확장을 추가한다.
	 *@param ext
	 */
	public void addExtension(Extension ext) {
		tbsModified = true;
		extensions.add(ext);
	}
	public void clearExtensions() {
		tbsModified = true;
		extensions.clear();
	}
	/**
	 *해당 Decoder객체로부터 BasicResponse에 대해 decode작업을 수행한다.
	 *@param dec
	 */
	public void decode(ASN1Decoder dec) throws ASN1Exception {
		tbsModified = true;
		int s = dec.decodeSequence(); 

		// responseData 
		int s1 = dec.decodeSequence(); 
			
		// The version field is DEFAULT, so when it is absent the response is version 1. A wire
		// value of 0 is stored as 1.
		if (dec.nextIsDefault(ASN1Tag.makeExplicitTag(0))) {
			version = 1;
		} else {
			int e0 = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
			version = dec.decodeIntegerAsInt();
			version += 1;
			dec.endOf(e0);
		}
	    
		responderId.decode(dec);
		producedAt = dec.decodeGeneralizedTime();
	    
	    // Cleared before reading so that decoding into a reused object replaces earlier responses
	    // instead of adding to them.
	    responses.clear();
	    int ss = dec.decodeSequenceOf();
	    while (!dec.endOf(ss)) {
			SingleResponse sr = new SingleResponse();
			sr.decode(dec);
			responses.addElement(sr);
		}
		    
	    // Cleared for the same reason. When the [1] tag is absent the object is left with no
	    // extensions.
	    extensions.clear();
	    if (!dec.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
	    	int e1 = dec.decodeExplicit(ASN1Tag.makeContextTag(1));
	    	extensions.decode(dec);
			dec.endOf(e1);
		}
	    dec.endOf(s1);
		    
	    // signatureAlgorithm 
	    sigAlgorithm.decode(dec);
	    // signature 
	    signature = dec.decodeBitString();
		    
	    // The certificate list is also reset, so after decode it holds only what this encoding
	    // carried.
	    certificates.clear(); 
	    if (!dec.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
			int e2 = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
	    	certificates.decode(dec);
			dec.endOf(e2);
		}
	    dec.endOf(s);
	}
		
	/**
	 *해당 Encoder객체로 BasicResponse에 대해 encode작업을 수행한다.
	 *@param enc
	 */
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int s = enc.encodeSequence(); // BasicResponse
		
		// The TBS bytes come from getTBSResponse, possibly cached, so they match the bytes that
		// were signed or verified.
		enc.encodeAny(getTBSResponse()); 
		sigAlgorithm.encode(enc);
		enc.encodeBitString(signature);

		// The [0] certificates field is written only when certificates exist. An empty list
		// produces no field.
		if (certificates.size() > 0) { 
			int c0 = enc.encodeExplicit(ASN1Tag.makeContextTag(0));
			certificates.encode(enc);
			enc.endOf(c0);
		}
		enc.endOf(s);
	}
		
	/**
	 *BasicResponse의 Certificate객체배열를 반환한다.
	 */
	public X509Certificate[] getCerts() {
		return certificates.getCertificates();
	}
	/**
	 *해당 OID에 대한 확장영역의 내용을 반환한다.
	 *@param target
	 */
	public byte[] getExtensionValue(String target) {
		Extension ext = extensions.getExtension(target);
		byte[] ret = null;
		if (ext != null) ret = ext.getExtValue();
		return ret;
	}
	/**
	 *BasicResponse의 제작날짜를 반환한다.
	 */
	public Date getProducedAt() {
		// Returns a copy, so callers cannot change the stored time. A NullPointerException is
		// thrown if the time was never set, decoded or encoded.
		return new Date(producedAt.getTime());
	}
	
	/**
	 *지정한 해당 순서(index)의 Response 정보를 반환한다.
	 *@param row
	 */
	public SingleResponse getResponseAt(int row) {

		// An out-of-range index, including any index on an empty list, returns null instead of
		// throwing.
		if (row < 0 || row > responses.size() - 1) return null;
		return (SingleResponse) responses.elementAt(row);
	}
	/**
	 * 생성된 Response들에 대한 Enumeration를 반환한다.
	 */
	public Enumeration getResponses() {
		return responses.elements();
	}
	/**
	 * BasicResponse서명에 사용된 서명알고리즘 이름을 반환한다.
	 */
	public String getSigAlgName() {
		return sigAlgorithm.getAlgName();
	}
	/**
	 * BasicResponse서명에 사용된 서명알고리즘 OID를 반환한다.
	 */
	public String getSigAlgOID() {
		return sigAlgorithm.getAlg();
	}
	/**
	 * BasicResponse서명에 사용된 서명알고리즘의 파라미터를 반환한다.
	 */
	public byte[] getSigAlgParams() {
		return sigAlgorithm.getParameter();
	}
	/**
	 * BasicResponse의 서명값을 반환한다.
	 */
	public byte[] getSignature() {
		return signature.getAsByteArray();
	}
	/**
	 * BasicResponse의 해당 메시지다이제스트 계산에 대상이 되는 정보를 반환한다.
	 */
	public byte[] getTBSResponse() throws ASN1Exception {
		byte[] enc;
		
		// Reuses the cached encoding unless a TBS field changed through a setter that sets
		// tbsModified.
		if (!tbsModified && encodedTBSRep != null) return encodedTBSRep;

		DEREncoder ec = new DEREncoder();
		int s = ec.encodeSequence(); // TBSResponse
		// Version 1 is omitted, as DEFAULT requires. Higher versions are written minus one, so
		// version 2 goes out as INTEGER 1.
		if (version > 1) {
			int e0 = ec.encodeExplicit(ASN1Tag.makeContextTag(0));
			ec.encodeInteger(version - 1);
			ec.endOf(e0);
		}
		
		ec.encodeAny(responderId.getEncoded());
		// When no time was set, the first encoding stamps the current time. It stays fixed
		// afterwards, so later re-encodings produce the same bytes.
		if (producedAt == null) producedAt = new Date();
		ec.encodeGeneralizedTime(producedAt); 
		
		int ss = ec.encodeSequenceOf(); 
		for (int i=0; i < responses.size(); i++) {
			SingleResponse sr = (SingleResponse) responses.elementAt(i);
			sr.encode(ec);
		}
		ec.endOf(ss);
		if (extensions.size() > 0) {
			int e1 = ec.encodeExplicit(ASN1Tag.makeContextTag(1));
			extensions.encode(ec);
			ec.endOf(e1);
		}
		ec.endOf(s);//TBSResponse
		enc = ec.toByteArray();
		// Caches the result. tbsModified is cleared only after the encoding succeeded.
		encodedTBSRep = enc;
		ec.finish();
		tbsModified = false;
		return enc;
	}
	/**
	 * BasicResponse의 type객체식별자를 반환한다.
	 */
	public ASN1OID getType() {
		return responseTypeOid;
	}
	/**
	 * ResponseData의 버전 값을 반환한다.
	 */
	public int getVersion() {
		return version;
	}
	/**
	 * BasicResponse가 서명작업이 수행되었는지 확인한다. 서명값이 없다면 서명되지 않은 것으로 간주한다. 
	 */
	public boolean isSigned() {
		return sigAlgorithm != null && signature != null;
	}
	/**
	 * 해당 OID를 가진 확장을 제거한다.
	 *@param target 확장 OID
	 */
	public void removeExtension(String target) {
		tbsModified = true;
		extensions.remove(target);
	}
	public void set(ASN1OID type, byte[] value) throws ASN1Exception {
		decode(new DERDecoder(value));
		tbsModified = true;
		modified = true;
	}
	/**
	 * OCSP 응답객체 생성날짜를 설정한다.
	 *@param d 생성날짜
	 */
	public void setProducedAt(Date d) {
		tbsModified = true;
		producedAt = new Date(d.getTime());
	}
	public void setResponderID(ResponderID rid) {
		responderId = rid;
		tbsModified = true;
	}
	public void setSigAlg(AlgorithmID sigAlg) {
		sigAlgorithm = sigAlg;
	}
	public void setSignature(byte[] sig) {
		if (signature == null) signature = new ASN1BitString();
		signature.setByteArray(sig);
		modified = true;
	}
	/**
	 * OCSP 응답객체 버전을 설정한다.
	 *@param version ResponseData의 버전
	 */
	public void setVersion(int version) {
		tbsModified = true;
		this.version = version;
	}
	/**
	 * 지정한 입력정보로 BasicResponse를 서명한다.
	 *@param signerKey Signer 의 Private Key
	 *@param sigAlg 사용하고자 하는 서명 알고리즘
	 */
	public void sign(PrivateKey signerKey, AlgorithmID sigAlg)
	    throws OCSPException {
		// The default provider name is passed, but the provider argument is not used by the
		// signing call.
		sign(signerKey, sigAlg,"Lordara");
	}
	/**
	 * 지정한 입력정보로 BasicResponse를 서명한다.
	 *@param signerKey Signer 의 Private Key
	 *@param sigAlg 사용하고자 하는 서명 알고리즘
	 *@param provider 공급자 이름 (사용되지 않음)
	 */
	public void sign(PrivateKey signerKey, AlgorithmID sigAlg, String provider) 
			throws OCSPException {

		try {
			// Keeps a clone, so later changes to the caller's AlgorithmID do not alter the encoded
			// algorithm.
			sigAlgorithm = (AlgorithmID) sigAlg.clone();
			// Forces a fresh TBS encoding, so the signature always covers the current fields
			// rather than stale cached bytes.
			tbsModified = true;
			if (signature == null) signature = new ASN1BitString();

			byte[] sig = new INISignature().doSign(signerKey, getTBSResponse(),  sigAlg.getAlgName() );
			signature.setByteArray(sig);
			modified = true;
		} 		
		catch (Exception e) {
			// Any failure, including encoding errors, is reported as an OCSPException carrying
			// only the original exception's text.
			throw new OCSPException(e);
		}
	}

	/**
	 *BasicResponse의 SingleResponse 수를 반환한다.
	 */
	public int size() {
		return responses.size();
	}
	/**
	 * 해당 공개키를 사용해서 BasicResponse를 검증한다. 
	 *@param signerKey 검증에 사용할 공개키
	 */
	public void verify(PublicKey signerKey) throws OCSPException {
		verify(signerKey,"Lordara");
	}
	/**
	 * 해당 공개키를 사용해서 BasicResponse를 검증한다. 
	 *@param signerKey 검증에 사용할 공개키
	 *@param provider 공급자 이름 (사용되지 않음)
	 */
	public void verify(PublicKey signerKey, String provider)
	    throws OCSPException {
		boolean ok = true;
		try {
			// Verifies against the TBS bytes produced by getTBSResponse, using the algorithm name
			// recorded in this response.
			ok = new INISignature().doVerify(signerKey, getTBSResponse(), getSignature(), getSigAlgName() );
		}
		catch(Exception e) {
			throw new OCSPException(e);
		}
		// A clean verification that returns false is reported separately from an exception during
		// verification.
		if (!ok) throw new OCSPException("Bad Signature");
	}

}

package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.pkix.cmp.crmf.control.PKIXControl;
import com.lordara.pkix.cmp.crmf.reginfo.PKIXRegInfo;

/**
 * The CertReqMsg object is a request that is made to the CA for a certificate. The request may include
 * a CertTemplate object as set of controls parameters used for registration.
 * <p>
 * The CertRequest will not be created, no certificate will be issued, unless the attributes meet the
 * configuration of the CA.  Depending on the CA implementation, all information may be required, or
 * may not even be reuqired. (CA Dependant)
 *
 */
public class CertReqMsg extends ASN1Object {
	
	/**
	 * Changing this through setCertReqId sets modified, which makes getCertRequest re-encode.
	 */
	private int certReqId;
	private CertTemplate certTemplate;
	private Controls controls = new Controls();  //Optional
	private ProofOfPossession proofOfPossession = null; //Optional
	private RegInfos regInfos = new RegInfos(); //Optional
	/**
	 * Cached DER of the certRequest SEQUENCE; rebuilt when absent, when the template reports a
	 * change or when modified is set.
	 */
	private byte[] encodedCertRequest = null;
	
	public void addControl(ASN1OID oid, PKIXControl control) throws ASN1Exception {
		// The control is stored already encoded, so later changes to the control object are not
		// carried into the request.
		controls.add(new Control(oid, control.getEncoded()));
	}
	
	public void addControl(ASN1OID oid, String value) throws ASN1Exception {
		controls.add(new Control(oid, value));
	}
	
	public void addControl(ASN1OID oid, byte[] value){
		controls.add(new Control(oid, value));
	}
	
	public void addControl(Control control){
		controls.add(control);
	}
	
	/**
	 * Add's a PKIX defined control type
	 * @param oid   oid String for the control type
	 * @param control  PKIXControl controller (One of the inner types like ProtocolEncrKey)
	 * @throws ASN1Exception
	 */
	public void addControl(String oid, PKIXControl control) throws ASN1Exception {
		controls.add(new Control(new ASN1OID(oid), control));
	}
	
	/**
	 * Adds a control as a textual type
	 * @param oid
	 * @param value
	 * @throws ASN1Exception
	 */
	public void addControl(String oid, String value) throws ASN1Exception {
		controls.add(new Control(new ASN1OID(oid), value));
	}
	
	/*
	 * Adds a general control from raw bytes without using the CRMF extensions
	 */
	public void addControl(String oid, byte[] value){
		controls.add(new Control(new ASN1OID(oid), value));
	}

	public void addRegInfo(ASN1OID oid, PKIXRegInfo info) throws ASN1Exception {
		regInfos.add(new RegInfo(oid, info.getEncoded()));
	}
	
	public void addRegInfo(ASN1OID oid, String info) throws ASN1Exception {
		regInfos.add(new RegInfo(oid, info));
	}
	
	public void addRegInfo(ASN1OID oid, byte[] info){
		regInfos.add(new RegInfo(oid, info));
	}
	
	public void addRegInfo(RegInfo info){
		regInfos.add(info);
	}
	
	public void addRegInfo(String oidString, PKIXRegInfo info) throws ASN1Exception {
		regInfos.add(new RegInfo(new ASN1OID(oidString), info));
	}
	
	public void addRegInfo(String oidString, String info) throws ASN1Exception {
		this.addRegInfo(new ASN1OID(oidString), info);
	}
	
	public void addRegInfo(String oidString, byte[] info){
		this.addRegInfo(new ASN1OID(oidString), info);
	}
	
	public boolean containsPOP() {
		return proofOfPossession != null;
	}
	
	public void decode(ASN1Decoder d) throws ASN1Exception{
		int certReqPtr, certRequestPtr;
		certReqPtr = d.decodeSequence();
		certRequestPtr = d.decodeSequence();
		certReqId = d.decodeIntegerAsInt();
		// An existing template object is reused and decoded into, so references already handed out
		// see the decoded values.
		if (certTemplate == null) certTemplate = new CertTemplate();
		certTemplate.decode(d);
		controls.clear();
		// Controls are present only when the next element is a SEQUENCE (tag number 16); otherwise
		// the list stays empty.
		if (! d.nextIsOptional(ASN1Tag.SEQUENCE)){
			controls.decode(d);
		}
		d.endOf(certRequestPtr);
		//Additional Test for POP (context-specific tag)
		int next = d.peekNextTag();
		// Any context-specific tag after the certRequest is taken as the proofOfPossession CHOICE.
		if ((next & 0x80) > 0) {
			if (proofOfPossession == null) proofOfPossession = new ProofOfPossession();
			proofOfPossession.decode(d);
		}
		regInfos.clear();
		// regInfos is a SEQUENCE as well, so it is recognised by the same tag test as controls.
		if (! d.nextIsOptional(ASN1Tag.SEQUENCE)) regInfos.decode(d);
		d.endOf(certReqPtr);
	}
	
	public void encode(ASN1Encoder e) throws ASN1Exception{
		int ptr;
		
		ptr = e.encodeSequence();
		// getCertRequest returns null when encoding fails, so this step can fail when the template
		// cannot be encoded.
		e.encodeAny(this.getCertRequest());
		// The proof of possession is written only when one was set, decoded or created through
		// getProofOfPossession.
		if (proofOfPossession != null) proofOfPossession.encode(e);
		if(regInfos.size() > 0) {
			regInfos.encode(e);
		}
		
		e.endOf(ptr);
	}
	
	/**
	 * Returns the Request ID attribute.  The RequestId is unsigned and must be >= 0
	 * @return  Returns the certReqId.
	 */
	public int getCertReqId() {
		return certReqId;
	}
	/**
	 * This method returns the encoded version of the certRequest field as defined by RFC
	 * @return byte array containing the encoded sequence
	 */
	public byte[] getCertRequest() {
		// certTemplate must be set before this is called, otherwise isModified throws
		// NullPointerException. Adding controls does not set modified, so controls added after a
		// cached encoding are left out of it.
		if ((encodedCertRequest == null) || (certTemplate.isModified()) || (modified)) {
			try {
				DEREncoder enc = new DEREncoder();
				int ptr = enc.encodeSequence();
				enc.encodeInteger(certReqId);
				enc.encodeAny(this.certTemplate.getEncoded());
				// An empty control list is left out because controls are optional in the
				// certRequest SEQUENCE.
				if (controls.size() > 0) {
					controls.encode(enc);
				}
				enc.endOf(ptr);
				encodedCertRequest = enc.toByteArray();
			} catch (ASN1Exception e) {
				e.printStackTrace();  //TODO: Handle silent errors correctly
				encodedCertRequest = null;
			}
		}
		return encodedCertRequest;
	}
	/**
	 * @return Returns the certTemplate.
	 */
	public CertTemplate getCertTemplate() {
		return certTemplate;
	}
	/**
	 * A method that will search through the control list for the value of "oid"
	 * @param oid
	 * @return  byte array containing the control data or null if the conrol cannot be
	 * found.
	 */
	public byte[] getControlValue(String oid) {
		return controls.getControlValue(oid);
	}
	
	/**
	 * @return Controls object - will never be null
	 */
	public Controls getControls() {
		return controls;
	}
	
	/**
	 * Returns or creates a default ProofOfPossession object if one has not been created yet
	 * @return  ProofOfPossession object -- will never be null
	 */
	public ProofOfPossession getProofOfPossession() {
		// Calling this getter creates the object, so afterwards containsPOP is true and encode
		// writes a proof of possession.
		if (proofOfPossession == null) proofOfPossession = new ProofOfPossession();
		return proofOfPossession;
	}
	
	/**
	 * A method that will search through the registration info list for the value of "oid"
	 * @param oid
	 * @return  byte array containing the registration info data or null if it cannot be
	 * found.
	 */
	public byte[] getRegInfoValue(String oid) {
		return regInfos.getRegInfoValue(oid);
	}
	
	public RegInfos getRegistrationInfo(){
		return regInfos;
	}
	
	public void setCertReqId(int certReqId) {
		modified = true;
		this.certReqId = certReqId;
	}
	
	public void setCertTemplate(CertTemplate template) {
		modified = true;
		this.certTemplate = template;
	}
	
	public void setProofOfPossession(ProofOfPossession p) {
		modified = true;
		proofOfPossession = p;
	} 
	
}

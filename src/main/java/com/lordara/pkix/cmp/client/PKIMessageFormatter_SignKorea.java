/*
 * Builds CMP request messages (ir, kur, krr, pkiconf and genm) from the state held in a
 * CMPContext. For the certificate requests it also generates RSA key pairs and writes them back
 * into that context. format() is the only public entry: it picks a builder by PKIBody tag, then
 * writes the finished message to a dump file. Each builder except createConf fills the PKIHeader,
 * attaches a body, stores a protection algorithm in the context and calls protect(), which reads
 * that choice back to pick MAC or signature; createConf returns its message unprotected. The class
 * holds no fields, so all per-call state flows through the context.
 */
package com.lordara.pkix.cmp.client;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.EVID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.HashContent;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.pkix.cmp.GeneralMessage;
import com.lordara.pkix.cmp.PBMParameter;
import com.lordara.pkix.cmp.PKIHeader;
import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.client.util.PKIMessageDump;
import com.lordara.pkix.cmp.crmf.CertReqMessages;
import com.lordara.pkix.cmp.crmf.CertReqMsg;
import com.lordara.pkix.cmp.crmf.CertTemplate;
import com.lordara.pkix.cmp.crmf.ProofOfPossession;
import com.lordara.pkix.cmp.crmf.control.CertId;
import com.lordara.provider.crypto.rsa.RSAPrivateCrtKeyImpl;
import com.lordara.x509.X509CertImpl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

public class PKIMessageFormatter_SignKorea
{

    /**
     * Builds a general message whose header gets a fresh transaction ID, a fresh sender nonce and
     * the current time. The GENM type from the context must be 1 or 2; any other value throws
     * before a body is attached. Protection is a MAC when an auth code is present, otherwise a
     * SHA256withRSA signature.
     */
    private static PKIMessage createGenm(CMPContext ctx) throws CMPException {

	PKIHeader h;
	PKIMessage pkiMessage = new PKIMessage();

	h = pkiMessage.getHeader();
	h.setVersion( ctx.getVersion() );
	h.setSender( ctx.getSender() );
	h.setRecipient( ctx.getRecipient() );
	h.setSenderKID( ctx.getSenderKID() );
	h.setTransacID( ctx.genTransactionID() );
	h.setSenderNonce( ctx.genSenderNonce() );
	h.setMessageTime( new Date() );

	GeneralMessage genm = new GeneralMessage();

	int genmType = ctx.getGENMType();

	// Type 2 readdresses the header to the INI_RENEW name and attaches the old signing certificate
	// as an extra certificate, so getOldSignCertificate() must return an X509Certificate or the
	// cast fails. Type 1 keeps the header exactly as filled above.
	switch( genmType ) {
	    case 2:
		h.setRecipKID( ctx.getRecipientKID() );
		h.setMessageTime();
		GeneralName general = new GeneralName();
		general.set(1, "INI_RENEW");
		h.setRecipient(general);
		pkiMessage.addExtraCertificate((X509Certificate)
			ctx.getOldSignCertificate());
		break;
	    case 1:
		break;
	    default: {
		throw new CMPException(1,
			"not supported info type");
		}
	}


	try {
	    // Tag 21 is the genm body; the GeneralMessage goes in as created, with no info values
	    // added to it.
	    pkiMessage.setContent(21, genm);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to generate PKIMessage[" + e.toString() + "]");
	}

	// The auth code decides the protection: with one, a MAC algorithm ID is built from PBM
	// parameters; without one, protect() signs, which needs getOldSignPrivKey() to return a key.
	if (ctx.getAuthCode() != null) {
	    PBMParameter _pbmParam = new PBMParameter();
	    
	    _pbmParam.setETRIParam();
	    
	    AlgorithmID macAlgID = null;
	    try {
		// This OID is the value protect() compares against to choose mac(); the encoded PBM
		// parameters are carried as the algorithm parameters.
		macAlgID = new AlgorithmID("1.2.840.113533.7.66.13",_pbmParam.getEncoded());
	    } catch(Exception e) {
		// this can't emerge!
	    }               
	    
	    ctx.setProtectionAlgID(macAlgID);
	} else {
	    ctx.setProtectionAlgID(AlgorithmID.SHA256WithRSA);
	}

	protect(ctx, pkiMessage);

	return pkiMessage;
    }

    /**
     * Protects the message using the algorithm ID already stored in the context, so callers must
     * set it first. A match on the MAC OID calls mac() keyed by the auth code. Any other OID signs
     * with the old signing private key, not a newly generated one. Failures are printed and
     * rethrown as CMPException code 1.
     */
    private static void protect(CMPContext ctx, PKIMessage pkiMessage)
	    throws CMPException {

	try {
	    if (ctx.getProtectionAlgID().getAlg().equals("1.2.840.113533.7.66.13"))
		pkiMessage.mac(ctx.getAuthCode(), ctx.getProtectionAlgID());
	    else
		pkiMessage.sign(ctx.getOldSignPrivKey(),
			ctx.getProtectionAlgID());
	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate PKIProtection[" + e.toString() + "]");
	}

    }

    /**
     * Builds an initialization request holding one or two certificate requests. Request 0 gets a
     * fresh RSA key, an EVID registration info, and a private key re-encoded with an extra
     * attribute. Request 1 is added only when getRequestCertNum() is 2 and gets a second fresh
     * key. The message is protected with the PBM-based MAC, so getAuthCode() must be set.
     */
    private static PKIMessage createIr(CMPContext ctx)
	    throws CMPException {

	PKIHeader h;
	PKIMessage pkiMessage = new PKIMessage();

	h = pkiMessage.getHeader();
	h.setVersion( ctx.getVersion() );
	h.setRecipient( ctx.getRecipient() );
	h.setMessageTime();
	h.setSenderKID(ctx.getSenderKID());
	h.setRecipKID(ctx.getRecipientKID());
	h.setSenderNonce( ctx.genSenderNonce() );

	int keysize = ctx.getKeysize();
	String keySize;

	// A keysize of -1 means unset; the size is then read as a string from the free-text map under
	// key_size, e.g. "2048". A missing entry or non-numeric text makes parseInt fail below, and
	// that surfaces as the generator-initialisation CMPException.
	if (keysize != -1)
	    keySize = keysize + "";
	else
	    keySize =
		(String) ctx.getFreeText().get("key_size");

	CertReqMessages certReqMsgs = new CertReqMessages();
	CertReqMsg certReqMsg;

	KeyPairGenerator keyPairGen;
	try {
	    // One generator serves both requests, so both key pairs share the chosen size.
	    keyPairGen = KeyPairGenerator.getInstance("RSA");
	    keyPairGen.initialize(Integer.parseInt(keySize));
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to initialize keypair generator[" + e.toString() + "]");
	}

	/* Generate Authentication Certificate Request */
	certReqMsg = new CertReqMsg();
	// The request ID is mirrored into the context as the signing request ID; request 1 is later
	// mirrored as the encryption request ID.
	certReqMsg.setCertReqId(0);
	ctx.setSignCertReqID(0);

	CertTemplate certTemp;
	certTemp = new CertTemplate();

	try {
	    KeyPair kp = keyPairGen.generateKeyPair();
	    RSAPrivateKey rsaPriv = (RSAPrivateKey) kp.getPrivate();
	    RSAPublicKey rsaPub = (RSAPublicKey) kp.getPublic();
	    // The raw generated keys are stored first. The private key is replaced further down after
	    // re-encoding, so the context ends up holding the version that carries the extra
	    // attribute.
	    ctx.setSignPubKey(rsaPub);
	    ctx.setSignPrivKey(rsaPriv);
	    certTemp.setPublicKey(rsaPub);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "keypair generate failed[" + e.toString() + "]");
	}

	certReqMsg.setCertTemplate(certTemp);

	try {

	    // HashContent is built from the context's IDN and supplies the random value used twice
	    // below, so the EVID and the private-key attribute carry the same random.
	    HashContent hashContent = new HashContent(ctx.getIdn());
	    // The certificate from getIssuerEncCert() supplies both the issuer/serial pair and the
	    // public key that go into the EVID.
	    X509CertImpl memberSignCert =
		(X509CertImpl) ctx.getIssuerEncCert();
	    
	    IssuerAndSerialNumber sn = new IssuerAndSerialNumber();
	    sn.set(memberSignCert);

	    EVID ev = new EVID();
	    ev.set(0,
		    AlgorithmID.SHA256, AlgorithmID.rsaEncryption,
		    sn, hashContent, memberSignCert.getPublicKey());

	    // The encoded EVID is attached under EVID.OID as registration info of request 0 only.
	    certReqMsg.addRegInfo(EVID.OID, ev.getEncoded());

	    // The new private key's encoded form is parsed as PKCS#8 PrivateKeyInfo. It gains an
	    // attribute holding a DER bit string built from the HashContent random, and is then
	    // rebuilt as an RSAPrivateCrtKeyImpl.
	    byte[] pk8 = ctx.getSignPrivKey().getEncoded();
	    PrivateKeyInfo info = new PrivateKeyInfo(pk8);
	    Attribute certAttr = new Attribute("1.2.410.200004.10.1.1.3");
	    DEREncoder dd = new DEREncoder();
	    dd.encodeBitString(new ASN1BitString(0,
			hashContent.getRandom()));
	    certAttr.add(dd.toByteArray());
	    info.addAttribute(certAttr);
	    ctx.setSignPrivKey(new RSAPrivateCrtKeyImpl(info.getEncoded()));

	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate EVID[" + e.toString() +"]");
	}

	try {
	    // Signature POP over the recipient name and the new public key, signed with the re-encoded
	    // private key; moving this block above the attribute step would sign with the raw key
	    // instead.
	    ProofOfPossession pop = certReqMsg.getProofOfPossession();
	    pop.setSignature(ctx.getRecipient(), ctx.getSignPubKey());
	    pop.signSignature(ctx.getSignPrivKey(), AlgorithmID.SHA256WithRSA,
		    "Lordara");
	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate POP[" + e.toString() + "]");
	}

	certReqMsgs.add(certReqMsg);

	// Only a count of exactly 2 adds the second request; any other count leaves request 0 alone in
	// the message.
	if (ctx.getRequestCertNum() == 2) {


	    /* Generate Encryption Certificate Request */
	    certReqMsg = new CertReqMsg();
	    certReqMsg.setCertReqId(1);
	    ctx.setEncCertReqID(1);

	    certTemp = new CertTemplate();

	    try {
		KeyPair kp = keyPairGen.generateKeyPair();
		RSAPrivateKey rsaPriv = (RSAPrivateKey) kp.getPrivate();
		RSAPublicKey rsaPub = (RSAPublicKey) kp.getPublic();
		ctx.setEncPubKey(rsaPub);
		ctx.setEncPrivKey(rsaPriv);
		certTemp.setPublicKey(rsaPub);
	    } catch(Exception e) {
		throw new CMPException(1,
			"keypair generate failed[" + e.toString() + "]");
	    }

	    certReqMsg.setCertTemplate(certTemp);

	    try {
		ProofOfPossession pop = certReqMsg.getProofOfPossession();
		// The subsequent-message setting is applied first; then setSignature and signSignature run
		// on the same POP object with the encryption key pair.
		pop.setPOPSubSeqMsg(2, 0); // POPO.KeyEncipherment(2)
		pop.setSignature(ctx.getRecipient(), ctx.getEncPubKey());
		pop.signSignature(ctx.getEncPrivKey(), AlgorithmID.SHA256WithRSA,
			"Lordara");
	    } catch(Exception e) {
		e.printStackTrace();
		throw new CMPException(1,
			"fail to generate POP[" + e.toString() + "]");
	    }

	    certReqMsgs.add(certReqMsg);

	}

	try {
	    // Tag 0 is the ir body.
	    pkiMessage.setContent(0, certReqMsgs);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to generate PKIMessage[" + e.toString() + "]");
	}

	// Protection is fixed to the MAC here whatever getAuthCode() returns, unlike createGenm, which
	// falls back to signing.
	PBMParameter _pbmParam = new PBMParameter();

	_pbmParam.setETRIParam();

	AlgorithmID macAlgID = null;
	try {
	    macAlgID = new AlgorithmID("1.2.840.113533.7.66.13",_pbmParam.getEncoded());
	} catch(Exception e) {
	    // this can't emerge!
	}
	ctx.setProtectionAlgID(macAlgID);

	protect(ctx, pkiMessage);

	return pkiMessage;
    }

    /**
     * Builds a key recovery request with the same two-request layout, key handling, EVID and MAC
     * protection as createIr. It differs only in also setting a fresh transaction ID in the header
     * and in using body tag 9.
     */
    private static PKIMessage createKrr(CMPContext ctx)
	    throws CMPException {

	PKIHeader h;
	PKIMessage pkiMessage = new PKIMessage();

	h = pkiMessage.getHeader();
	h.setVersion( ctx.getVersion() );
	h.setRecipient( ctx.getRecipient() );
	h.setMessageTime();
	h.setSenderKID(ctx.getSenderKID());
	h.setRecipKID(ctx.getRecipientKID());
	h.setTransacID(ctx.genTransactionID());
	h.setSenderNonce( ctx.genSenderNonce() );

	int keysize = ctx.getKeysize();
	String keySize;

	if (keysize != -1)
	    keySize = keysize + "";
	else
	    keySize =
		(String) ctx.getFreeText().get("key_size");

	CertReqMessages certReqMsgs = new CertReqMessages();
	CertReqMsg certReqMsg;

	KeyPairGenerator keyPairGen;
	try {
	    keyPairGen = KeyPairGenerator.getInstance("RSA");
	    keyPairGen.initialize(Integer.parseInt(keySize));
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to initialize keypair generator[" + e.toString() + "]");
	}

	/* Generate Authentication Certificate Request */
	certReqMsg = new CertReqMsg();
	certReqMsg.setCertReqId(0);
	ctx.setSignCertReqID(0);

	CertTemplate certTemp;
	certTemp = new CertTemplate();

	try {
	    KeyPair kp = keyPairGen.generateKeyPair();
	    RSAPrivateKey rsaPriv = (RSAPrivateKey) kp.getPrivate();
	    RSAPublicKey rsaPub = (RSAPublicKey) kp.getPublic();
	    ctx.setSignPubKey(rsaPub);
	    ctx.setSignPrivKey(rsaPriv);
	    certTemp.setPublicKey(rsaPub);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "keypair generate failed[" + e.toString() + "]");
	}

	certReqMsg.setCertTemplate(certTemp);

	try {

	    HashContent hashContent = new HashContent(ctx.getIdn());
	    X509CertImpl memberSignCert =
		(X509CertImpl) ctx.getIssuerEncCert();
	    
	    IssuerAndSerialNumber sn = new IssuerAndSerialNumber();
	    sn.set(memberSignCert);

	    EVID ev = new EVID();
	    ev.set(0,
		    AlgorithmID.SHA256, AlgorithmID.rsaEncryption,
		    sn, hashContent, memberSignCert.getPublicKey());

	    certReqMsg.addRegInfo(EVID.OID, ev.getEncoded());

	    byte[] pk8 = ctx.getSignPrivKey().getEncoded();
	    PrivateKeyInfo info = new PrivateKeyInfo(pk8);
	    Attribute certAttr = new Attribute("1.2.410.200004.10.1.1.3");
	    DEREncoder dd = new DEREncoder();
	    dd.encodeBitString(new ASN1BitString(0,
			hashContent.getRandom()));
	    certAttr.add(dd.toByteArray());
	    info.addAttribute(certAttr);
	    ctx.setSignPrivKey(new RSAPrivateCrtKeyImpl(info.getEncoded()));

	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate EVID[" + e.toString() +"]");
	}

	try {
	    ProofOfPossession pop = certReqMsg.getProofOfPossession();
	    pop.setSignature(ctx.getRecipient(), ctx.getSignPubKey());
	    pop.signSignature(ctx.getSignPrivKey(), AlgorithmID.SHA256WithRSA,
		    "Lordara");
	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate POP[" + e.toString() + "]");
	}

	certReqMsgs.add(certReqMsg);

	if (ctx.getRequestCertNum() == 2) {


	    /* Generate Encryption Certificate Request */
	    certReqMsg = new CertReqMsg();
	    certReqMsg.setCertReqId(1);
	    ctx.setEncCertReqID(1);

	    certTemp = new CertTemplate();

	    try {
		KeyPair kp = keyPairGen.generateKeyPair();
		RSAPrivateKey rsaPriv = (RSAPrivateKey) kp.getPrivate();
		RSAPublicKey rsaPub = (RSAPublicKey) kp.getPublic();
		ctx.setEncPubKey(rsaPub);
		ctx.setEncPrivKey(rsaPriv);
		certTemp.setPublicKey(rsaPub);
	    } catch(Exception e) {
		throw new CMPException(1,
			"keypair generate failed[" + e.toString() + "]");
	    }

	    certReqMsg.setCertTemplate(certTemp);

	    try {
		ProofOfPossession pop = certReqMsg.getProofOfPossession();
		pop.setPOPSubSeqMsg(2, 0); // POPO.KeyEncipherment(2)
		pop.setSignature(ctx.getRecipient(), ctx.getEncPubKey());
		pop.signSignature(ctx.getEncPrivKey(), AlgorithmID.SHA256WithRSA,
			"Lordara");
	    } catch(Exception e) {
		e.printStackTrace();
		throw new CMPException(1,
			"fail to generate POP[" + e.toString() + "]");
	    }

	    certReqMsgs.add(certReqMsg);

	}

	try {
	    // Tag 9 is the krr body.
	    pkiMessage.setContent(9, certReqMsgs);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to generate PKIMessage[" + e.toString() + "]");
	}

	PBMParameter _pbmParam = new PBMParameter();

	_pbmParam.setETRIParam();

	AlgorithmID macAlgID = null;
	try {
	    macAlgID = new AlgorithmID("1.2.840.113533.7.66.13",_pbmParam.getEncoded());
	} catch(Exception e) {
	    // this can't emerge!
	}
	ctx.setProtectionAlgID(macAlgID);

	protect(ctx, pkiMessage);

	return pkiMessage;
    }

    /**
     * Builds a key update request. It overwrites the context's sender with a one-space name and
     * its recipient with INI_RENEW. Each request carries a control naming the matching old
     * certificate, and the whole message is signed with the old signing key rather than
     * MAC-protected.
     */
    private static PKIMessage createKur(CMPContext ctx)
	    throws CMPException {

	PKIHeader h;
	PKIMessage pkiMessage = new PKIMessage();

	// The name is stored in the context, not only locally, because both POP signatures below read
	// it back through ctx.getSender().
	GeneralName sender = new GeneralName();
	sender.set(1, " ");
	ctx.setSender(sender);
	GeneralName recipient = new GeneralName();
	recipient.set(1, "INI_RENEW");
	ctx.setRecipient(recipient);
	h = pkiMessage.getHeader();
	h.setVersion( ctx.getVersion() );
	h.setRecipient( recipient );
	h.setMessageTime( new Date() );
	h.setSenderKID(ctx.getSenderKID());
	h.setRecipKID(ctx.getRecipientKID());
	h.setSenderNonce( ctx.genSenderNonce() );

	int keysize = ctx.getKeysize();
	String keySize;

	// With no explicit size, the new key matches the old signing certificate's modulus, e.g. a
	// 2048-bit modulus gives keySize "2048". This path needs that certificate to hold an RSA
	// public key or the cast fails.
	if (keysize != -1)
	    keySize = keysize + "";
	else {
	    RSAPublicKey rsaPub =
		(RSAPublicKey) ((X509CertImpl) ctx.getOldSignCertificate()).
		getPublicKey();
	    keySize = rsaPub.getModulus().bitLength() + "";
	}

	CertReqMessages certReqMsgs = new CertReqMessages();
	CertReqMsg certReqMsg;

	KeyPairGenerator keyPairGen;
	try {
	    keyPairGen = KeyPairGenerator.getInstance("RSA");
	    keyPairGen.initialize(Integer.parseInt(keySize));
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to initialize keypair generator[" + e.toString() + "]");
	}

	/* Generate Authentication Certificate Request */
	certReqMsg = new CertReqMsg();
	certReqMsg.setCertReqId(0);
	ctx.setSignCertReqID(0);

	CertTemplate certTemp;
	certTemp = new CertTemplate();

	try {
	    KeyPair kp = keyPairGen.generateKeyPair();
	    // Keys are held as generic PrivateKey and PublicKey here, while request 1 below still
	    // casts to the RSA interfaces.
	    PrivateKey rsaPriv = kp.getPrivate();
	    PublicKey rsaPub = kp.getPublic();
	    ctx.setSignPubKey(rsaPub);
	    ctx.setSignPrivKey(rsaPriv);
	    certTemp.setPublicKey(rsaPub);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "keypair generate failed[" + e.toString() + "]");
	}

	certReqMsg.setCertTemplate(certTemp);

	try {

	    HashContent hashContent = new HashContent(ctx.getIdn());
	    X509CertImpl memberSignCert =
		(X509CertImpl) ctx.getIssuerEncCert();
	    
	    IssuerAndSerialNumber sn = new IssuerAndSerialNumber();
	    sn.set(memberSignCert);

	    EVID ev = new EVID();
	    ev.set(0,
		    AlgorithmID.SHA256, AlgorithmID.rsaEncryption,
		    sn, hashContent, memberSignCert.getPublicKey());

	    certReqMsg.addRegInfo(EVID.OID, ev.getEncoded());

	    byte[] pk8 = ctx.getSignPrivKey().getEncoded();
	    PrivateKeyInfo info = new PrivateKeyInfo(pk8);
	    Attribute certAttr = new Attribute("1.2.410.200004.10.1.1.3");
	    DEREncoder dd = new DEREncoder();
	    dd.encodeBitString(new ASN1BitString(0, hashContent.getRandom()));
	    certAttr.add(dd.toByteArray());
	    info.addAttribute(certAttr);
	    ctx.setSignPrivKey(new RSAPrivateCrtKeyImpl(info.getEncoded()));

	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate EVID[" + e.toString() +"]");
	}

	try {
	    // The control for request 0 names the old signing certificate by serial number and issuer;
	    // the issuer Name is rebuilt from the DN string.
	    X509Certificate oldCert =
		(X509Certificate) ctx.getOldSignCertificate();
	    Name issuer = new Name(oldCert.getIssuerDN().getName());
	    CertId certId = new CertId();
	    certId.setSerialNumber(oldCert.getSerialNumber());
	    certId.setIssuer(issuer);
	    // The error text below calls this OID the oldCertID control.
	    certReqMsg.addControl(new ASN1OID("1.3.6.1.5.5.7.5.1.5"),
				  certId);
	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to add oldCertID control[" + e.toString() + "]");
	}

	try {
	    ProofOfPossession pop = certReqMsg.getProofOfPossession();
	    // This POP signs over the sender name set above, where ir and krr use the recipient.
	    pop.setSignature(ctx.getSender(), ctx.getSignPubKey());
	    pop.signSignature(ctx.getSignPrivKey(), AlgorithmID.SHA256WithRSA,
		    "Lordara");
	} catch(Exception e) {
	    e.printStackTrace();
	    throw new CMPException(1,
		    "fail to generate POP[" + e.toString() + "]");
	}

	certReqMsgs.add(certReqMsg);

	if (ctx.getRequestCertNum() == 2) {


	    /* Generate Encryption Certificate Request */
	    certReqMsg = new CertReqMsg();
	    certReqMsg.setCertReqId(1);
	    ctx.setEncCertReqID(1);

	    certTemp = new CertTemplate();

	    try {
		KeyPair kp = keyPairGen.generateKeyPair();
		RSAPrivateKey rsaPriv = (RSAPrivateKey) kp.getPrivate();
		RSAPublicKey rsaPub = (RSAPublicKey) kp.getPublic();
		ctx.setEncPubKey(rsaPub);
		ctx.setEncPrivKey(rsaPriv);
		certTemp.setPublicKey(rsaPub);
	    } catch(Exception e) {
		throw new CMPException(1,
			"keypair generate failed[" + e.toString() + "]");
	    }

	    certReqMsg.setCertTemplate(certTemp);

	    try {
		// For request 1 the old encryption certificate supplies the values, and its issuer DN
		// object is cast straight to Name instead of being re-parsed from a string, so
		// getIssuerDN() must return a Name here.
		CertId oldCertId = new CertId(
			((X509Certificate) ctx.getOldEncCertificate()).
			getSerialNumber(),
			(Name) ((X509Certificate) ctx.getOldEncCertificate()).
			getIssuerDN());
		certReqMsg.addControl(new ASN1OID("1.3.6.1.5.5.7.5.1.5"),
				      oldCertId);
	    } catch(Exception e) {
		e.printStackTrace();
		throw new CMPException(1,
			"failt to add old certid[" + e.toString() + "]");
	    }

	    try {
		ProofOfPossession pop = certReqMsg.getProofOfPossession();
		pop.setPOPSubSeqMsg(2, 0); // POPO_KEYENCIPHERMENT(2)
		pop.setSignature(ctx.getSender(), ctx.getEncPubKey());
		pop.signSignature(ctx.getEncPrivKey(),
			AlgorithmID.SHA256WithRSA,
			"Lordara");
	    } catch(Exception e) {
		e.printStackTrace();
		throw new CMPException(1,
			"fail to generate POP[" + e.toString() + "]");
	    }

	    certReqMsgs.add(certReqMsg);

	}

	try {
	    // Tag 7 is the kur body.
	    pkiMessage.setContent(7, certReqMsgs);
	} catch(Exception e) {
	    throw new CMPException(1,
		    "fail to generate PKIMessage[" + e.toString() + "]");
	}

	// Signing replaces the MAC here: protect() signs with getOldSignPrivKey(), the key of the
	// certificate being renewed, while the new keys only sign their own POPs.
	ctx.setProtectionAlgID(AlgorithmID.SHA256WithRSA);
	protect(ctx, pkiMessage);

	return pkiMessage;
    }

    /**
     * Builds a certificate confirmation that reuses the context's stored sender nonce and
     * recipient nonce instead of generating new ones, so both must already be in the context. The
     * body is tag 19 with null content, and the message is returned without protection.
     */
    private static PKIMessage createConf(CMPContext ctx)
	    throws CMPException {

	PKIHeader h;
	PKIMessage pkiMessage = new PKIMessage();

	h = pkiMessage.getHeader();
	h.setVersion( ctx.getVersion() );
	h.setRecipient( ctx.getRecipient() );
	h.setSenderNonce( ctx.getSenderNonce() );
	h.setRecipNonce( ctx.getRecipientNonce() );
	h.setSenderKID(ctx.getSenderKID());
	h.setRecipKID(ctx.getRecipientKID());
	h.setMessageTime( new Date() );

	try {
	    pkiMessage.setContent(19, null);
	} catch(Exception e) {
	    System.err.println("this can't emerge!");
	    throw new CMPException(1,
		    "fail to generate PKIMessage[" + e.toString() + "]");
	}

	return pkiMessage;
    }

    /**
     * Dispatches on the PKIBody tag: 0 ir, 7 kur, 9 krr, 19 pkiconf, 21 genm. Any other tag throws
     * a plain Exception before anything is built, and builder failures propagate as CMPException.
     */
    public static PKIMessage format(CMPContext ctx, int type)
	    throws Exception {

	PKIMessage msg = null;
	String dumpFileName = null;

	switch(type) {
	    case 0:
		msg = createIr(ctx);
		dumpFileName = "ir_signkorea.dump";
		break;
	    case 7:
		msg = createKur(ctx);
		dumpFileName = "kur_signkorea.dump";
		break;
	    case 9:
		msg = createKrr(ctx);
		dumpFileName = "krr_signkorea.dump";
		break;
	    case 19:
		msg = createConf(ctx);
		dumpFileName = "conf_signkorea.dump";
		break;
	    case 21:
		msg = createGenm(ctx);
		dumpFileName = "genm_signkorea.dump";
		break;
	    default: // not support yet
		throw new Exception("Not Yet Implemented");
	}

	// The dump is a side effect only: a failure to write it is printed and ignored, and the
	// message is returned either way. Each file name is relative and fixed per message type.
	try {
	    PKIMessageDump.dumpFile(msg, dumpFileName);
	} catch(Exception e) {
	    e.printStackTrace();
	}

	return msg;
    }
}

/*
 * Builds CMP PKIMessages for four request kinds, selected by a numeric body type: initialization
 * request, key update request, confirmation and general message. Each builder fills a PKIHeader
 * from the shared CMPContext, builds the body, and leaves a protection AlgorithmID in the context.
 * It then calls protectMessage, which MACs with the auth code when that algorithm carries the OID
 * paired with a PBMParameter, and otherwise signs with the old signing private key. The request
 * builders write the generated key pairs, the request ids and a re-wrapped signing private key
 * back into the context. format dispatches by message number and dumps each message to a file.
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
import com.lordara.pkix.cmp.crmf.PKMACValue;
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

/**
 * Has only static builders and no fields; all state shared between calls lives in the CMPContext
 * passed in.
 */
public class PKIMessageFormatter_YesSign {

	/**
	 * Builds body type 0 with a signing certificate request and, when the context asks for two
	 * certificates, an encryption certificate request. Both key pairs come from one RSA generator,
	 * so the two keys share a size.
	 */
	private static PKIMessage buildInitRequest(CMPContext context)
			throws CMPException {

		PKIMessage msg		= new PKIMessage();
		int keysize 		= context.getKeysize();
		// A keysize of -1 means unset, so the "key_size" free-text entry is used instead; for
		// example, keysize 2048 gives "2048". If that entry is missing, the null reaches
		// Integer.parseInt below and ends up as the key generator CMPException.
		String keyLength 	= (keysize!=-1)?keysize+"":(String)context.getFreeText().get("key_size");

		PKIHeader head = msg.getHeader();
		head.setVersion(context.getVersion());

		GeneralName recipient = new GeneralName();
		// The recipient is a GeneralName set with choice 1 and a single-space value, not a name
		// taken from the context.
		recipient.set(1, " ");
		head.setRecipient(recipient);

		head.setSenderKID(context.getSenderKID());
		head.setRecipKID(context.getRecipientKID());
		head.setTransacID(context.genTransactionID());

		byte[] nonce = null;
		nonce = context.genSenderNonce();

		head.setSenderNonce(nonce);
		// now end make header

		// make PKIBody
		CertReqMessages bodyInitReq = new CertReqMessages();
		KeyPairGenerator keyGen = null;
		try {
			keyGen = KeyPairGenerator.getInstance("RSA");
			// A non-numeric or unsupported size is reported as CMPException code 1, like every
			// other failure in this class.
			keyGen.initialize(Integer.parseInt(keyLength));
		} catch (Exception ex) {
			throw new CMPException(1, "fail to initialize keypair generator["+ex.toString()+"]");
		}
		// 서명 인증서 요청
		CertReqMsg certReqMsg = new CertReqMsg();
		certReqMsg.setCertReqId(0);
		// Request id 0 is recorded in the context; the encryption request mirrors this with id 1.
		context.setSignCertReqID(0);
		CertTemplate tmpl = new CertTemplate();
		try {
			KeyPair pair = keyGen.generateKeyPair();
			// These casts hold because the generator was requested for RSA.
			RSAPrivateKey signPriv = (RSAPrivateKey)pair.getPrivate();
			RSAPublicKey signPub = (RSAPublicKey)pair.getPublic();
			context.setSignPubKey(signPub);
			context.setSignPrivKey(signPriv);
			tmpl.setPublicKey(signPub);
		} catch (Exception ex) {
			throw new CMPException(1, "keypair generate failed["+ex.toString()+"]");
		}
		certReqMsg.setCertTemplate(tmpl);

		// gen confirmation
		try {
			// gen [E]EVID
			HashContent hc = new HashContent(context.getIdn());
			// The issuer's encryption certificate supplies both the IssuerAndSerialNumber and the
			// public key given to EVID.set. The HashContent built from the context's idn also
			// supplies the random that is embedded in the private key below.
			X509CertImpl signer = (X509CertImpl)context.getIssuerEncCert();
			IssuerAndSerialNumber isn = new IssuerAndSerialNumber();
			isn.set(signer);
			EVID evid = new EVID();
			evid.set(0, AlgorithmID.SHA256, AlgorithmID.rsaEncryption, isn, hc,
					signer.getPublicKey());
			certReqMsg.addRegInfo(EVID.OID, evid.getEncoded());

			// Re-wraps the signing private key as a PrivateKeyInfo with an extra attribute: hc's
			// random as a BIT STRING with 0 unused bits. It then replaces the context's signing
			// key. This must run after setSignPrivKey above, and the POP below signs with this
			// re-wrapped key.
			byte[] encodedKey = context.getSignPrivKey().getEncoded();
			PrivateKeyInfo pki = new PrivateKeyInfo(encodedKey);
			Attribute attrTemp = new Attribute("1.2.410.200004.10.1.1.3");
			DEREncoder enc = new DEREncoder();
			enc.encodeBitString(new ASN1BitString(0, hc.getRandom()));
			attrTemp.add(enc.toByteArray());
			pki.addAttribute(attrTemp);
			RSAPrivateCrtKeyImpl pkcs8Key = new RSAPrivateCrtKeyImpl(pki.getEncoded());
			context.setSignPrivKey(pkcs8Key);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1, "fail to generate EVID["+ex.toString()+"]");
		}

		// gen POP
		try {
			ProofOfPossession pop = certReqMsg.getProofOfPossession();
			// The PKMACValue is built from the auth code and the signing public key, stored in the
			// POP, and then signed by signSignature.
			PKMACValue value = new PKMACValue(context.getAuthCode(), context.getSignPubKey());
			pop.setSignature(value, context.getSignPubKey());

			// signature 만들기
			AlgorithmID signAlg = null;
			PrivateKey signKey = null;
			String signAlgorithm = context.getSignAlgorithm();

			// A non-empty signAlgorithm wins, and only the four SHA*withRSA names are accepted.
			// Otherwise the key length decides: "1024" gives SHA1WithRSA and "2048" gives
			// SHA256WithRSA. Any other length, such as "3072", throws, and the exception is
			// reported as "fail to generate POP".
			if (!signAlgorithm.equals("")) {
				if (signAlgorithm.equals("SHA1withRSA")) {
					signAlg = AlgorithmID.SHA1WithRSA;
				} else if (signAlgorithm.equals("SHA256withRSA")) {
					signAlg = AlgorithmID.SHA256WithRSA;
				} else if (signAlgorithm.equals("SHA384withRSA")) {
					signAlg = AlgorithmID.SHA384WithRSA;
				} else if (signAlgorithm.equals("SHA512withRSA")) {
					signAlg = AlgorithmID.SHA512WithRSA;
				} else {
					throw new Exception("Invalid algorithm: " + signAlgorithm);
				}

				signKey = context.getSignPrivKey();
			} else {
				if (keyLength.equals("1024")) {
					signAlg = AlgorithmID.SHA1WithRSA;
				} else if (keyLength.equals("2048")) {
					signAlg = AlgorithmID.SHA256WithRSA;
				} else {
					throw new Exception("Invalid key_size: " + keyLength);
				}

				signKey = context.getSignPrivKey();
			}

			pop.signSignature(signKey, signAlg, "Examplesoft");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1, "fail to generate POP["+ex.toString()+"]");
		}
		bodyInitReq.add(certReqMsg);

		// Only the exact count 2 adds the encryption request; any other count sends the signing
		// request alone.
		if (context.getRequestCertNum() == 2) {
			// 암호 인증서 요청
			certReqMsg = new CertReqMsg();
			certReqMsg.setCertReqId(1);
			context.setEncCertReqID(1);
			tmpl = new CertTemplate();
			try {
				// Reuses the generator that was already initialized, so the encryption key has the
				// same size as the signing key.
				KeyPair pair = keyGen.generateKeyPair();
				RSAPrivateKey encPriv = (RSAPrivateKey)pair.getPrivate();
				RSAPublicKey encPub = (RSAPublicKey)pair.getPublic();
				context.setEncPubKey(encPub);
				context.setEncPrivKey(encPriv);
				tmpl.setPublicKey(encPub);
			} catch (Exception ex) {
				throw new CMPException(1, "keypair generate failed["+ex.toString()+"]");
			}

			certReqMsg.setCertTemplate(tmpl);

			// gen POP
			try {
				ProofOfPossession pop = certReqMsg.getProofOfPossession();
				// The encryption request carries no signature POP; its ProofOfPossession is set
				// through setPOPSubSeqMsg(2, 0) instead.
				pop.setPOPSubSeqMsg(2, 0);

			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CMPException(1, "fail to generate POP["+ex.toString()+"]");
			}
			bodyInitReq.add(certReqMsg);
		}

		// set body
		try {
			// Body type 0 matches case 0 in format.
			msg.setContent(0, bodyInitReq);
		} catch (Exception ex) {
			throw new CMPException(1, "fail to generate PKIMessage["+ex.toString()+"]");
		}

		// set PBMParameter
		PBMParameter pbmp = new PBMParameter();
		// The PBMParameter from setETRIParam becomes the parameters of an AlgorithmID whose OID
		// protectMessage tests for, so this message is MACed with the auth code. If construction
		// throws, algId stays null, and protectMessage then fails inside its try and throws a
		// CMPException.
		pbmp.setETRIParam();
		AlgorithmID algId = null;
		try {
			algId = new AlgorithmID("1.2.840.113533.7.66.13", pbmp.getEncoded());
		} catch (Exception ex) {
			// ignore
		}
		context.setProtectionAlgID(algId);
		protectMessage(context, msg);

		return msg;
	}

	/**
	 * Compares the OID string of the context's protection algorithm. Any OID other than the MAC
	 * one signs with the old signing private key, so that key must be set in the context for key
	 * updates and for general messages without an auth code. A null algorithm also fails inside
	 * the try.
	 */
	private static void protectMessage(CMPContext context, PKIMessage msg) throws CMPException {
		try {
			if(context.getProtectionAlgID().getAlg().equals("1.2.840.113533.7.66.13")) {
				msg.mac(context.getAuthCode(), context.getProtectionAlgID());
			} else {
				msg.sign(context.getOldSignPrivKey(), context.getProtectionAlgID());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1, "fail to generate PKIProtection["+ex.toString()+"]");
		}
	}

	/**
	 * Builds body type 7. Unlike the initialization request, it sets the sender, copies subject
	 * DNs from the old certificates, adds old certificate id controls, attaches the old signing
	 * certificate as an extra certificate, and signs with the old key.
	 */
	private static PKIMessage buildKeyUpdateRequest(CMPContext context)
			throws CMPException {

		PKIMessage msg = new PKIMessage();
		int keysize = context.getKeysize();

		String keyLength = "";
		if (keysize != -1) {
			keyLength = keysize+"";
		} else {
			// When keysize is -1, the new key matches the old certificate's modulus; a 2048-bit
			// modulus gives "2048".
			RSAPublicKey rsa_pub = (RSAPublicKey)((X509CertImpl)context.getOldSignCertificate()).getPublicKey();
			keyLength = rsa_pub.getModulus().bitLength()+"";
		}

		PKIHeader head = msg.getHeader();
		head.setVersion(context.getVersion());
		head.setSender(context.getSender());

		GeneralName sender = new GeneralName();
		// This GeneralName is set as the recipient, with the same choice 1 and single-space value
		// as in buildInitRequest.
		sender.set(1, " ");
		head.setRecipient(sender);
		head.setSenderKID(context.getSenderKID());
		head.setRecipKID(context.getRecipientKID());
		head.setTransacID(context.genTransactionID());

		byte[] nonce = null;
		nonce = context.genSenderNonce();
		head.setSenderNonce(nonce);
		// now end make header

		// make PKIBody
		CertReqMessages bodyInitReq = new CertReqMessages();
		KeyPairGenerator keyGen = null;
		try {
			keyGen = KeyPairGenerator.getInstance("RSA");
			keyGen.initialize(Integer.parseInt(keyLength));
		} catch (Exception ex) {
			throw new CMPException(1, "fail to initialize keypair generator["+ex.toString()+"]");
		}

		// 서명 인증서
		CertReqMsg certReqMsg = new CertReqMsg();
		certReqMsg.setCertReqId(0);
		context.setSignCertReqID(0);
		CertTemplate tmpl = new CertTemplate();
		try {
			KeyPair pair = keyGen.generateKeyPair();
			// Keys stay as generic PrivateKey and PublicKey here, whereas buildInitRequest casts
			// them to the RSA interfaces.
			PrivateKey signPriv = pair.getPrivate();
			PublicKey signPub = pair.getPublic();
			context.setSignPubKey(signPub);
			context.setSignPrivKey(signPriv);
			tmpl.setPublicKey(signPub);
		} catch (Exception ex) {
			throw new CMPException(1, "keypair generate failed["+ex.toString()+"]");
		}

		// The requested subject is the old signing certificate's subject DN, converted to a
		// string.
		tmpl.setSubjectDN(((X509Certificate)context.getOldSignCertificate()).getSubjectDN().toString());
		certReqMsg.setCertTemplate(tmpl);

		// gen confirmation
		try {
			// gen [E]EVID
			HashContent hc = new HashContent(context.getIdn());
			X509CertImpl signer = (X509CertImpl)context.getIssuerEncCert();
			IssuerAndSerialNumber isn = new IssuerAndSerialNumber();
			isn.set(signer);
			EVID evid = new EVID();
			evid.set(0, AlgorithmID.SHA256, AlgorithmID.rsaEncryption, isn, hc,
					signer.getPublicKey());
			certReqMsg.addRegInfo(EVID.OID, evid.getEncoded());

			byte[] encodedKey = context.getSignPrivKey().getEncoded();
			PrivateKeyInfo pki = new PrivateKeyInfo(encodedKey);
			Attribute attrTemp = new Attribute("1.2.410.200004.10.1.1.3");
			DEREncoder enc = new DEREncoder();
			enc.encodeBitString(new ASN1BitString(0, hc.getRandom()));
			attrTemp.add(enc.toByteArray());
			pki.addAttribute(attrTemp);
			RSAPrivateCrtKeyImpl pkcs8Key = new RSAPrivateCrtKeyImpl(pki.getEncoded());
			context.setSignPrivKey(pkcs8Key);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1, "fail to generate EVID["+ex.toString()+"]");
		}

		// oldCertId 를 add control 한다.
		try {
			X509Certificate xCert = (X509Certificate)context.getOldSignCertificate();
			// The issuer is rebuilt as a Name parsed from the DN string; the encryption request
			// below casts getIssuerDN() to Name directly.
			Name issuer = new Name(xCert.getIssuerDN().getName());
			CertId cid = new CertId();
			cid.setSerialNumber(xCert.getSerialNumber());
			cid.setIssuer(issuer);
			certReqMsg.addControl(new ASN1OID("1.3.6.1.5.5.7.5.1.5"), cid);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1, "fail to add oldCertID control["+ex.toString()+"]");
		}

		// gen POP
		try {
			ProofOfPossession pop = certReqMsg.getProofOfPossession();
			// Here the PKMACValue takes the fixed bytes of "dummy", while buildInitRequest uses
			// the auth code.
			PKMACValue value = new PKMACValue("dummy".getBytes(), context.getSignPubKey());
			pop.setSignature(value, context.getSignPubKey());

			// signature 만들기
			AlgorithmID signAlg = null;
			PrivateKey signKey = null;
			String signAlgorithm = context.getSignAlgorithm();

			if (!signAlgorithm.equals("")) {
				if (signAlgorithm.equals("SHA1withRSA")) {
					signAlg = AlgorithmID.SHA1WithRSA;
				} else if (signAlgorithm.equals("SHA256withRSA")) {
					signAlg = AlgorithmID.SHA256WithRSA;
				} else if (signAlgorithm.equals("SHA384withRSA")) {
					signAlg = AlgorithmID.SHA384WithRSA;
				} else if (signAlgorithm.equals("SHA512withRSA")) {
					signAlg = AlgorithmID.SHA512WithRSA;
				} else {
					throw new Exception("Invalid algorithm: " +  signAlgorithm);
				}

				signKey = context.getSignPrivKey();
			} else {
				// With no explicit algorithm, the old certificate's signature algorithm decides,
				// and only SHA1withRSA and SHA256withRSA are accepted. For example, an old
				// SHA384withRSA certificate throws here.
				String oldSignAlg = ((X509CertImpl)context.getOldSignCertificate()).getSigAlgName();

				if (oldSignAlg.equals("SHA1withRSA")) {
					signAlg = AlgorithmID.SHA1WithRSA;
				} else if (oldSignAlg.equals("SHA256withRSA")) {
					signAlg = AlgorithmID.SHA256WithRSA;
				} else {
					throw new Exception("Invalid signAlgorithm: " + oldSignAlg);
				}

				signKey = context.getSignPrivKey();
			}

			pop.signSignature(signKey, signAlg, "Examplesoft");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1, "fail to generate POP["+ex.toString()+"]");
		}
		bodyInitReq.add(certReqMsg);

		if (context.getRequestCertNum() == 2) {
			// 암호 인증서 요청
			certReqMsg = new CertReqMsg();
			certReqMsg.setCertReqId(1);
			context.setEncCertReqID(1);
			tmpl = new CertTemplate();
			try {
				KeyPair pair = keyGen.generateKeyPair();
				RSAPrivateKey encPriv = (RSAPrivateKey)pair.getPrivate();
				RSAPublicKey encPub = (RSAPublicKey)pair.getPublic();
				context.setEncPubKey(encPub);
				context.setEncPrivKey(encPriv);
				tmpl.setPublicKey(encPub);
			} catch (Exception ex) {
				throw new CMPException(1, "keypair generate failed["+ex.toString()+"]");
			}
			// The encryption subject comes from the old encryption certificate, so a count of 2
			// needs that certificate in the context.
			tmpl.setSubjectDN(((X509Certificate)context.getOldEncCertificate()).getSubjectDN().toString());
			certReqMsg.setCertTemplate(tmpl);

			// oldCertId를 control 에 넣어준다.

			try {
				CertId oldenccertid = new CertId((((X509Certificate)context.getOldEncCertificate()).getSerialNumber()), (Name)((X509Certificate)context.getOldEncCertificate()).getIssuerDN());
				certReqMsg.addControl(new ASN1OID("1.3.6.1.5.5.7.5.1.5"), oldenccertid);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CMPException(1, "failt to add old certid["+ex.toString()+"]");
			}

			// gen POP
			try {
				ProofOfPossession pop = certReqMsg.getProofOfPossession();
				pop.setPOPSubSeqMsg(2, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CMPException(1, "failt to generate POP["+ex.toString()+"]");
			}
			bodyInitReq.add(certReqMsg);
		}

		// set body
		try {
			// Body type 7 matches case 7 in format.
			msg.setContent(7, bodyInitReq);
		} catch (Exception ex) {
			throw new CMPException(1, "fail to generate PKIMessage["+ex.toString()+"]");
		}

		// add old certificate to extracert
		msg.addExtraCertificate((X509Certificate)context.getOldSignCertificate());

		/**
		 * protection algorithm 은 기존 서명 인증서의
		 * signature algorithm 값을 사용한다.
		 */
		String sigAlg = ((X509Certificate)context.getOldSignCertificate()).getSigAlgName();
		// The AlgorithmID is built from the old certificate's algorithm name rather than the MAC
		// OID, so protectMessage signs with the old signing private key.
		context.setProtectionAlgID(new AlgorithmID(sigAlg));
		protectMessage(context, msg);

		return msg;
	}

	/**
	 * Builds body type 21 with an empty GeneralMessage. GENM type 1 keeps the basic header; type 2
	 * adds the recipient KID, a message time and the old signing certificate. Any other type is
	 * rejected before the body is set.
	 */
	private static PKIMessage buildGeneralMessage(CMPContext ctx)
			throws CMPException {
		PKIMessage msg = new PKIMessage();
		PKIHeader head = msg.getHeader();
		head.setVersion(ctx.getVersion());

		head.setSender(ctx.getSender());

		GeneralName recipient = new GeneralName();
		recipient.set(1, " ");
		head.setRecipient(recipient);

		head.setSenderKID(ctx.getSenderKID());
		head.setTransacID(ctx.genTransactionID());
		head.setSenderNonce(ctx.genSenderNonce());

		GeneralMessage gm = new GeneralMessage();
		switch (ctx.getGENMType()) {
		case 1:
			break;
		case 2:
			head.setRecipKID(ctx.getRecipientKID());

			head.setMessageTime();
			msg.addExtraCertificate((X509Certificate)ctx.getOldSignCertificate());
			break;
		default:
			throw new CMPException(1, "not supported info type");
		}

		// set body
		try {
			msg.setContent(21, gm);
		} catch (Exception ex) {
			throw new CMPException(1, "fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// If an auth code is present, the message is MACed as in buildInitRequest. Otherwise
		// SHA1WithRSA is chosen, which makes protectMessage sign with the old signing private key.
		if (ctx.getAuthCode() != null) {
			PBMParameter pbmp = new PBMParameter();
			pbmp.setETRIParam();
			AlgorithmID algId = null;
			try {
				algId = new AlgorithmID("1.2.840.113533.7.66.13", pbmp.getEncoded());
			} catch (Exception ex) {
				// ignore
			}
			ctx.setProtectionAlgID(algId);
		} else {
			ctx.setProtectionAlgID(AlgorithmID.SHA1WithRSA);
		}

		protectMessage(ctx, msg);

		return msg;
	}

	/**
	 * Builds body type 19 with null content. The header reads the transaction id and both nonces
	 * already stored in the context, instead of generating new ones. Protection reuses whatever
	 * AlgorithmID the context still holds from the earlier request.
	 */
	private static PKIMessage buildConfirmation(CMPContext context)
			throws CMPException {
		PKIMessage msg = new PKIMessage();
		PKIHeader head = msg.getHeader();
		head.setVersion(context.getVersion());
		head.setRecipient(context.getRecipient());
		head.setSenderNonce(context.getSenderNonce());
		head.setRecipNonce(context.getRecipientNonce());
		head.setTransacID(context.getTransactionID());
		head.setSenderKID(context.getSenderKID());
		head.setRecipKID(context.getRecipientKID());
		// set body
		try {
			msg.setContent(19, null);
		} catch (Exception ex) {
			System.err.println("this can't emerge!");
			throw new CMPException(1, "fail to generate PKIMessage[" + ex.toString() + "]");
		}

		protectMessage(context, msg);

		return msg;
	}

	/**
	 * msgNum matches the body type each builder sets: 0, 7, 19 or 21. Any other value throws a
	 * plain Exception before anything is built.
	 */
	public static PKIMessage format(CMPContext context, int msgNum) throws Exception {
		PKIMessage msg = null;
		String dumpFile = null;

		switch (msgNum) {
		case 0:
			msg = buildInitRequest(context);
			dumpFile = "ir_yessign.dump";
			break;
		case 7:
			msg = buildKeyUpdateRequest(context);
			dumpFile = "kur_yessign.dump";
			break;
		case 19:
			msg = buildConfirmation(context);
			dumpFile = "conf_yessign.dump";
			break;
		case 21:
			msg = buildGeneralMessage(context);
			dumpFile = "genm_yessign.dump";
			break;
		default:
			throw new Exception("Not Yet Implemented");
		}

		// The dump goes to a fixed file name for each type. A dump failure is only printed, and
		// the message is still returned.
		try {
			PKIMessageDump.dumpFile(msg, dumpFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return msg;
	}
}

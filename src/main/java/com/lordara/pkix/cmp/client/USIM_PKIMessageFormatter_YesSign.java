/*
 * Builds client-side CMP request messages for a USIM-backed key store. The public format method
 * picks a private builder by message type code, then writes the built message to a dump file. Each
 * builder fills a PKIHeader from the CMPContext and attaches a body. It then stores a protection
 * algorithm in the context and calls protectMessage, which either MACs with the context's auth
 * code or signs through the shared USIMAdapter. The initialization and key-update builders also
 * have the adapter generate a buffered key pair, add encoded EVID registration info, hand its
 * random value to the adapter and sign the proof of possession through the adapter, so these steps
 * run in a fixed order.
 */
package com.lordara.pkix.cmp.client;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.EVID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.HashContent;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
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
import com.lordara.x509.X509CertImpl;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * It provides the methods to format PKIMessage for Yessign USIM.
 */
public class USIM_PKIMessageFormatter_YesSign
{
	/** USIM adapter */
	private USIMAdapter usimAdapter = null;

	/**
	 * The adapter is kept for the life of the formatter and used by every builder step that
	 * generates keys or signs; no null check is made here.
	 */
	public USIM_PKIMessageFormatter_YesSign(USIMAdapter adapter)
	{
		usimAdapter = adapter;
	}

	/**
	 * Builds initializtion message.
	 * 
	 * @param ctx data delivery context
	 * @return PKIMessage instance of initialization request
	 * @exception CMPException CMP Exception
	 */
	private PKIMessage buildIrMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage pkimessage;
		PKIHeader pkiheader;
		CertReqMsg certreqmsg;
		CertReqMessages certreqmessages;
		CertTemplate certtemplate;
		RSAPublicKey rsapublickey;
		String ksize;

		pkimessage = new PKIMessage();

		/**
		 * set header of PKIMessage
		 */
		int keysize = ctx.getKeysize();
		// A keysize of -1 means none was set; the size is then read from the free-text entry
		// "key_size", which must hold a decimal integer or parseInt throws an uncaught
		// NumberFormatException. Both branches keep ksize and keysize in step because the POP
		// fallback below compares the string.
		if (keysize != -1) {
			ksize = "" + keysize;
		} else {
			ksize = (String) ctx.getFreeText().get("key_size");
			keysize = Integer.parseInt(ksize);
		}
		pkiheader = pkimessage.getHeader();

		pkiheader.setVersion(ctx.getVersion());
		GeneralName recipient = new GeneralName();
		// The recipient is a fixed GeneralName of choice 1 holding a single space, not a value
		// from the context; buildConfMessage takes it from the context instead.
		recipient.set(1, " ");
		pkiheader.setRecipient(recipient);
		pkiheader.setSenderKID(ctx.getSenderKID());
		pkiheader.setRecipKID(ctx.getRecipientKID());
		// A fresh transaction ID and sender nonce are generated for this message, whereas
		// buildConfMessage reads them back from the context.
		pkiheader.setTransacID(ctx.genTransactionID());
		pkiheader.setSenderNonce(ctx.genSenderNonce());

		/**
		 * set body of PKIMessage
		 */
		certreqmessages = new CertReqMessages();

		/**
		 * set CertReqMsg
		 */
		certreqmsg = new CertReqMsg();

		// Request ID 0 is written into the request and also recorded in the context as the signing
		// request ID.
		certreqmsg.setCertReqId(0);
		ctx.setSignCertReqID(0);

		/**
		 * set CertTemplate for CertReqMsg
		 */
		certtemplate = new CertTemplate();

		/**
		 * generate keypair and set public key to certtemplate
		 */
		try {
			// The key pair is generated into the adapter's buffer; the public key goes into the
			// context, where the POP step reads it back, and into the template. Any failure,
			// including a non-RSA key failing the cast, becomes CMPException code 1.
			usimAdapter.bufferGenerateKeyPair(keysize);
			rsapublickey = (RSAPublicKey) usimAdapter.getBufferPublicKey();

			ctx.setSignPubKey(rsapublickey);

			certtemplate.setPublicKey(rsapublickey);
		} catch (Exception e) {
			throw new CMPException(1,
					"keypair generate failed[" + e.toString() + "]");
		}

		certreqmsg.setCertTemplate(certtemplate);

		/**
		 * add RegInfo
		 */
		try {
			// The EVID is built from the context's Idn hash content, the issuer's encryption
			// certificate (its issuer and serial plus its public key) and fixed SHA-256 and RSA
			// algorithm IDs. The HashContent's random value is then passed to the adapter.
			HashContent hashcontent = new HashContent(ctx.getIdn());
			X509CertImpl encCert = (X509CertImpl) ctx.getIssuerEncCert();
			IssuerAndSerialNumber iasn = new IssuerAndSerialNumber();
			iasn.set(encCert);
			EVID evid = new EVID();

			evid.set(0, AlgorithmID.SHA256,
					AlgorithmID.rsaEncryption, iasn, hashcontent,
					encCert.getPublicKey());

			certreqmsg.addRegInfo(EVID.OID, evid.getEncoded());

			usimAdapter.setBufferRandom(hashcontent.getRandom());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate EVID[" + e.toString() + "]");
		}

		/**
		 * generate POP and set to certreqmsg
		 */
		try {

			ProofOfPossession pop;
			pop = certreqmsg.getProofOfPossession();
			// The POP is first prepared with a PKMACValue from the auth code and the new public
			// key, then signed through the adapter below.
			pop.setSignature(new PKMACValue(ctx.getAuthCode(), ctx
					.getSignPubKey()), ctx.getSignPubKey());

			AlgorithmID algID;
			String sigAlgorithm = ctx.getSignAlgorithm();

			// A non-empty algorithm name must be one of the four RSA names listed, or it is
			// rejected. An empty name falls back to the key size: ksize "2048" gives
			// SHA256withRSA, "1024" gives SHA1withRSA and "3072" throws. Every failure here is
			// wrapped as a POP error.
			if (!sigAlgorithm.equals("")) {
				if (sigAlgorithm.equals("SHA1withRSA"))
					algID = AlgorithmID.SHA1WithRSA;
				else if (sigAlgorithm.equals("SHA256withRSA"))
					algID = AlgorithmID.SHA256WithRSA;
				else if (sigAlgorithm.equals("SHA384withRSA"))
					algID = AlgorithmID.SHA384WithRSA;
				else if (sigAlgorithm.equals("SHA512withRSA"))
					algID = AlgorithmID.SHA512WithRSA;
				else
					throw new Exception("Invalid algorithm: " + sigAlgorithm);

				pop.signSignature(usimAdapter, algID, true);
			} else {
				if (ksize.equals("1024")) {
					algID = AlgorithmID.SHA1WithRSA;
				} else if (ksize.equals("2048")) {
					algID = AlgorithmID.SHA256WithRSA;
				} else {
					throw new Exception("Invalid key_size: " + ksize);
				}

				pop.signSignature(usimAdapter, algID, true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + e.toString() + "]");
		}

		/**
		 * set content of PKIMessage
		 */
		certreqmessages.add(certreqmsg);

		try {
			// Body type 0 is the same code that format routes to this builder.
			pkimessage.setContent(0,
					certreqmessages);
		} catch (Exception e) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		// set PBMAlgorithm
		PBMParameter pbmparam;
		AlgorithmID algID2 = null;

		// Protection uses the password-based MAC with parameters from setETRIParam; if encoding
		// them fails, the error is only printed and null is stored as the protection algorithm.
		pbmparam = new PBMParameter();
		pbmparam.setETRIParam();

		try {
			algID2 = new AlgorithmID(
					"1.2.840.113533.7.66.13", pbmparam.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ctx.setProtectionAlgID(algID2);
		protectMessage(ctx, pkimessage);

		return pkimessage;
	}

	/**
	 * Generates protection bits. If protection algorithm is not PBM, Signature
	 * Conatiner and signature mechanism are need.
	 */
	private void protectMessage(CMPContext ctx, PKIMessage message)
			throws CMPException
	{
		try {
			// Matching this OID string is the only test: it selects a MAC keyed with the auth
			// code, and any other algorithm signs through the adapter. The context's protection
			// algorithm must be set before this call, and any error becomes a PKIProtection
			// failure.
			if (ctx.getProtectionAlgID().getAlg().equals(
					"1.2.840.113533.7.66.13")) // PasswordBasedMac
				message.mac(ctx.getAuthCode(), ctx.getProtectionAlgID());
			else
				message.sign(usimAdapter, ctx.getProtectionAlgID(),
						false);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate PKIProtection[" + e.toString() + "]");
		}
	}

	/**
	 * Builds key update message.
	 *
	 * @param ctx current data deliverly context
	 * @return PKIMessage instance of key update request
	 * @exception CMPException CMP Exception
	 */
	private PKIMessage buildKurMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage pkimessage;
		PKIHeader pkiheader;
		CertReqMsg certreqmsg;
		CertReqMessages certreqmessages;
		CertTemplate certtemplate;

		PublicKey signKey; // public key for digital signature
		String ksize;

		pkimessage = new PKIMessage();

		/**
		 * set header of PKIMessage
		 */
		int keysize = ctx.getKeysize();
		// Without an explicit size, the size is the bit length of the old signing certificate's
		// RSA modulus, such as 2048 for a 2048-bit key, and it is written back to the context.
		if (keysize != -1) {
			ksize = "" + keysize;
		} else {
			// derive the key size from the old signing certificate
			keysize = ((RSAPublicKey) ((X509CertImpl) ctx
					.getOldSignCertificate()).getPublicKey())
					.getModulus().bitLength();
			ksize = "" + keysize;
			ctx.setKeysize(keysize);
		}

		pkiheader = pkimessage.getHeader();

		pkiheader.setVersion(ctx.getVersion());
		// Unlike the initialization request, the sender is taken from the context.
		pkiheader.setSender(ctx.getSender());
		GeneralName recipient = new GeneralName();
		recipient.set(1, " ");
		pkiheader.setRecipient(recipient);
		pkiheader.setSenderKID(ctx.getSenderKID());
		pkiheader.setRecipKID(ctx.getRecipientKID());
		pkiheader.setTransacID(ctx.genTransactionID());
		pkiheader.setSenderNonce(ctx.genSenderNonce());

		/**
		 * set body of PKIMessage
		 */
		certreqmessages = new CertReqMessages();

		/**
		 * set CertReqMsg
		 */
		certreqmsg = new CertReqMsg();

		certreqmsg.setCertReqId(0);
		ctx.setSignCertReqID(0);

		/**
		 * set CertTemplate for CertReqMsg
		 */
		certtemplate = new CertTemplate();

		/**
		 * generate keypair and set public key to certtemplate
		 */
		try {
			usimAdapter.bufferGenerateKeyPair(keysize);

			signKey = usimAdapter.getBufferPublicKey();
			ctx.setSignPubKey(signKey);
			certtemplate.setPublicKey(signKey);
		} catch (Exception e) {
			throw new CMPException(1,
					"keypair generate failed[" + e.toString() + "]");
		}

		// The subject DN is copied from the old signing certificate, so the template asks for the
		// same subject.
		certtemplate.setSubjectDN(((X509Certificate) ctx
				.getOldSignCertificate()).getSubjectDN().toString());

		certreqmsg.setCertTemplate(certtemplate);

		/**
		 * add RegInfo
		 */
		try {
			HashContent hashcontent = new HashContent(ctx.getIdn());
			X509CertImpl encCert = (X509CertImpl) ctx.getIssuerEncCert();
			IssuerAndSerialNumber iasn = new IssuerAndSerialNumber();
			iasn.set(encCert);
			EVID evid = new EVID();

			evid.set(0, AlgorithmID.SHA256,
					AlgorithmID.rsaEncryption, iasn, hashcontent,
					encCert.getPublicKey());

			certreqmsg.addRegInfo(EVID.OID, evid.getEncoded());

			usimAdapter.setBufferRandom(hashcontent.getRandom());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate EVID[" + e.toString() + "]");
		}

		/**
		 * add OldCertID
		 */
		try {
			X509Certificate oldSignCert = (X509Certificate) ctx
					.getOldSignCertificate();
			// The issuer Name is rebuilt from the old certificate's issuer DN string and attached
			// with its serial number as a control under this OID.
			Name oldIssuer = new Name(oldSignCert.getIssuerDN().getName());

			CertId oldIssuerAndSerial = new CertId();
			oldIssuerAndSerial.setSerialNumber(oldSignCert.getSerialNumber());
			oldIssuerAndSerial.setIssuer(oldIssuer);

			ASN1OID cid = new ASN1OID("1.3.6.1.5.5.7.5.1.5");
			certreqmsg.addControl(cid, oldIssuerAndSerial);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CMPException(1,
					"fail to add oldCertID control[" + e.toString() + "]");
		}

		/**
		 * generate POP and set to certreqmsg
		 */
		try {
			ProofOfPossession pop;
			pop = certreqmsg.getProofOfPossession();
			// Here the PKMACValue is built from a fixed byte string, not from the auth code.
			pop.setSignature(new PKMACValue("dummy".getBytes(), ctx
					.getSignPubKey()), ctx.getSignPubKey());

			AlgorithmID algID;
			String sigAlgorithm = ctx.getSignAlgorithm();

			if (!sigAlgorithm.equals("")) {
				if (sigAlgorithm.equals("SHA1withRSA"))
					algID = AlgorithmID.SHA1WithRSA;
				else if (sigAlgorithm.equals("SHA256withRSA"))
					algID = AlgorithmID.SHA256WithRSA;
				else if (sigAlgorithm.equals("SHA384withRSA"))
					algID = AlgorithmID.SHA384WithRSA;
				else if (sigAlgorithm.equals("SHA512withRSA"))
					algID = AlgorithmID.SHA512WithRSA;
				else
					throw new Exception("Invalid algorithm: " + sigAlgorithm);

				pop.signSignature(usimAdapter, algID, true);
			} else {
				// With no explicit algorithm, the POP digest follows the old certificate's
				// signature algorithm; only SHA1withRSA and SHA256withRSA are accepted, so a
				// SHA384withRSA certificate fails here.
				String signAlg = ((X509CertImpl) ctx.getOldSignCertificate())
						.getSigAlgName();
				if (signAlg.equals("SHA1withRSA")) {
					algID = AlgorithmID.SHA1WithRSA;
				} else if (signAlg.equals("SHA256withRSA")) {
					algID = AlgorithmID.SHA256WithRSA;
				} else {
					throw new Exception("Invalid signAlgorithm: " + signAlg);
				}

				pop.signSignature(usimAdapter, algID, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + e.toString() + "]");
		}

		/**
		 * set content of PKIMessage
		 */
		certreqmessages.add(certreqmsg);

		try {
			pkimessage.setContent(7,
					certreqmessages);
		} catch (Exception e) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		// The old signing certificate is sent as an extra certificate, and its signature algorithm
		// name becomes the protection algorithm that protectMessage then reads.
		pkimessage.addExtraCertificate((X509Certificate) ctx
				.getOldSignCertificate()); // signCert

		String sigAlgName = ((X509Certificate) ctx.getOldSignCertificate())
				.getSigAlgName();
		AlgorithmID sigAlgID = new AlgorithmID(sigAlgName);
		ctx.setProtectionAlgID(sigAlgID);
		protectMessage(ctx, pkimessage);

		return pkimessage;
	}

	/**
	 * Builds a general message.
	 *
	 * @param ctx data delivery context
	 * @return PKIMessage instance of general message
	 * @exception CMPException CMP Exception
	 */
	private PKIMessage buildGenmMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage pkimessage;
		PKIHeader pkiheader;
		GeneralMessage genmessage;

		pkimessage = new PKIMessage();

		/**
		 * set header of PKIMessage
		 */
		pkiheader = pkimessage.getHeader();

		pkiheader.setVersion(ctx.getVersion());
		pkiheader.setSender(ctx.getSender());
		GeneralName recipient = new GeneralName();
		recipient.set(1, " ");
		pkiheader.setRecipient(recipient);
		pkiheader.setSenderKID(ctx.getSenderKID());

		pkiheader.setTransacID(ctx.genTransactionID());
		pkiheader.setSenderNonce(ctx.genSenderNonce());

		/**
		 * set body of PKIMessage
		 */
		genmessage = new GeneralMessage();

		// GENMType 2 adds the recipient KID, a message time and the old signing certificate as an
		// extra certificate; type 1 adds nothing, and any other value is rejected before the body
		// is set. The GeneralMessage body stays empty in both cases.
		switch (ctx.getGENMType()) {
		case 2:
			pkiheader.setRecipKID(ctx.getRecipientKID());
			pkiheader.setMessageTime();
			pkimessage.addExtraCertificate((X509Certificate) ctx
					.getOldSignCertificate()); // signCert
			break;
		case 1:
			break;
		default:
			throw new CMPException(1,
					"not supported info type");
		}
		/**
		 * set content of PKIMessage
		 */

		try {
			pkimessage.setContent(21,
					genmessage);
		} catch (Exception e) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		// A non-null auth code selects the password MAC, where an encoding failure is silently
		// swallowed and leaves a null algorithm; without an auth code, protection falls to
		// SHA1withRSA.
		if (ctx.getAuthCode() != null) {
			// set PBMAlgorithm
			PBMParameter pbmparam;
			AlgorithmID algID = null;

			pbmparam = new PBMParameter();
			pbmparam.setETRIParam();
			try {
				algID = new AlgorithmID("1.2.840.113533.7.66.13",
						pbmparam.getEncoded());
			} catch (Exception e) {
			}
			ctx.setProtectionAlgID(algID);
		} else
			ctx.setProtectionAlgID(AlgorithmID.SHA1WithRSA);

		protectMessage(ctx, pkimessage);

		return pkimessage;
	}

	/**  
	 * Builds CertConfirm message.
	 *
	 * @param ctx The context contains essential data to build PKIMessage.
	 * @return Confirmation PKI Message
	 */
	private PKIMessage buildConfMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage pkimsg = new PKIMessage();
		PKIHeader pkihead = pkimsg.getHeader();

		/******************* set pkimsg.header *******************/
		pkihead.setVersion(ctx.getVersion());
		// pkihead.setSender is not need
		pkihead.setRecipient(ctx.getRecipient());
		// The header reuses the sender nonce, recipient nonce and transaction ID already held in
		// the context instead of generating new ones, so this builder depends on values set by an
		// earlier exchange.
		pkihead.setSenderNonce(ctx.getSenderNonce());
		pkihead.setRecipNonce(ctx.getRecipientNonce());
		pkihead.setTransacID(ctx.getTransactionID());
		pkihead.setSenderKID(ctx.getSenderKID());
		pkihead.setRecipKID(ctx.getRecipientKID());

		/********************* must set pkimsg.body ***********************/
		try {
			// The body is type 19 with null content. No protection algorithm is chosen in this
			// builder, so protectMessage uses whatever the context already holds.
			pkimsg.setContent(19, null);
		} catch (Exception e) {
			System.err.println("this can't emerge!");
			throw new CMPException(
					1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		/******************* set protection *******************/
		// set PBMAlgorithm or sign
		protectMessage(ctx, pkimsg);

		return pkimsg;
	}

	/**
	 * Builds PKIMessage by given PKIMessage types.
	 *
	 * @param ctx context the context
	 * @param type PKIMessage type
	 * @return PKIMessage instance of given message type
	 * @exception Exception if the type is not supported or building fails
	 */
	public PKIMessage format(CMPContext ctx, int type)
			throws Exception
	{
		PKIMessage pkiMsg = null;
		String dumpFileName = null;

		// Type codes 0, 7, 19 and 21 are supported, each with its own dump file name; any other
		// code throws a plain Exception before anything is built.
		switch (type) {
		case 0:
			pkiMsg = buildIrMessage(ctx);
			dumpFileName = "ir_yessign_usim.dump";
			break;

		case 7:
			pkiMsg = buildKurMessage(ctx);
			dumpFileName = "kur_yessign_usim.dump";
			break;
		case 19:
			pkiMsg = buildConfMessage(ctx);
			dumpFileName = "conf_yessign_usim.dump";
			break;
		case 21:
			pkiMsg = buildGenmMessage(ctx);
			dumpFileName = "genm_yessign_usim.dump";
			break;
		default:
			throw new Exception("Not Yet Implemented");
		}

		try {
			// A dump failure is only printed, so the built message is still returned.
			PKIMessageDump.dumpFile(pkiMsg, dumpFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pkiMsg;
	}

}

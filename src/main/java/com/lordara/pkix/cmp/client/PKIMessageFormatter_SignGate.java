/*
 * Builds CMP request messages (initialization, key update, key recovery, certificate confirmation
 * and general message) from the state held in a CMPContext, and returns them to the caller. format
 * picks a builder by a numeric message type that equals the body tag each builder passes to
 * setContent, then writes a dump file of the result. The three certificate request builders
 * generate fresh RSA key pairs and store them in ctx. They then attach a registration info value
 * and a proof of possession, protect the message through protectMessage and leave the generated
 * keys, request ids and protection algorithm in ctx for later steps.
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

/**
 * Stateless holder of static builders; all data flows in and out through the CMPContext argument,
 * which each builder both reads and mutates.
 */
public class PKIMessageFormatter_SignGate
{
	/*
	 * build an PKIMessage for GENM(GeneralMessage)
	 */
	private static PKIMessage buildGenmMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage msg = null;
		ASN1OID type = null;

		msg = new PKIMessage();

		// set the header
		PKIHeader head = msg.getHeader();
		// The general message header carries the sender and a fresh sender nonce but no recipient
		// key id. No protection is applied to this message in this class.
		head.setVersion(ctx.getVersion());
		head.setSender(ctx.getSender());
		head.setRecipient(ctx.getRecipient());
		head.setSenderKID(ctx.getSenderKID());
		head.setSenderNonce(ctx.genSenderNonce());
		head.setMessageTime(new Date());

		// generate a General Message
		GeneralMessage genm = new GeneralMessage();
		try
		{
			// Any failure building or adding the OID is rethrown as a CMPException with no code or
			// text, unlike the other failure paths here.
			type = new ASN1OID("1.3.6.1.5.5.7.4.1");
			genm.add(type);

		}
		catch (Exception e)
		{
			throw new CMPException();
		}

		// Only values 1 and 2 pass; both leave the message unchanged, so the check only rejects
		// other values before the body is set.
		int genmtype = ctx.getGENMType();

		switch (genmtype)
		{
			case 1 :
			case 2 :
				break;
			default :
				throw new CMPException(1,
						"not supported info type");
		}

		// set the PKIBody
		try
		{
			// Tag 21 matches the case in format that dispatches to this builder.
			msg.setContent(21, genm);
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		return msg;
	}

	/*
	 * Protect PKIMessage
	 */
	private static void protectMessage(CMPContext ctx, PKIMessage msg)
			throws CMPException
	{
		try
		{
			// The branch is chosen by comparing the protection algorithm OID string. The IR and
			// KRR builders store exactly this OID, so they take the MAC branch with the
			// authentication code. KUR stores SHA1WithRSA and so is signed with the old signing
			// private key, not the key generated for the new request. ctx.getProtectionAlgID()
			// must be set before this call.
			if (ctx.getProtectionAlgID().getAlg().equals(
					"1.2.840.113533.7.66.13"))
				msg.mac(ctx.getAuthCode(), ctx.getProtectionAlgID());
			else
			{
				msg.sign(ctx.getOldSignPrivKey(), ctx.getProtectionAlgID());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate PKIProtection[" + e.toString() + "]");
		}
	}

	/*
	 * build an PKIMessage for IR(Initialization Request)
	 */
	private static PKIMessage buildIrMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage msg = null;
		msg = new PKIMessage();

		// set the header
		PKIHeader head = msg.getHeader();
		// No sender and no transaction id are set here, unlike the KRR header, which also calls
		// genTransactionID.
		head.setVersion(ctx.getVersion());
		head.setRecipient(ctx.getRecipient());
		head.setMessageTime();
		head.setSenderKID(ctx.getSenderKID());
		head.setRecipKID(ctx.getRecipientKID());
		head.setSenderNonce(ctx.genSenderNonce());

		// get key size
		String nbits = null;
		int size = ctx.getKeysize();
		// -1 means no size configured in ctx; the size then comes as a string from the free text
		// entry "key_size". A non-numeric value makes parseInt below throw, and that surfaces as a
		// CMPException.
		if (size != -1)
		{
			nbits = size + "";
		}
		else
		{
			String tmpsize = (String) ctx.getFreeText().get("key_size");
			nbits = tmpsize;
		}

		// generate CertReqMsg
		CertReqMessages reqmsgs = new CertReqMessages();

		KeyPairGenerator kpgen = null;
		try
		{
			// One generator serves both key pairs, so the signing and the second key share the
			// same modulus size.
			kpgen = KeyPairGenerator.getInstance("RSA");
			kpgen.initialize(Integer.parseInt(nbits));
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to initialize keypair generator[" + e.toString()
							+ "]");
		}

		// CertReqMsg for Sign Certificate
		CertReqMsg rmsg = new CertReqMsg();
		// add cert req id
		rmsg.setCertReqId(0);
		// Request id 0 always denotes the signing request and is mirrored into ctx alongside the
		// id 1 used for the second request.
		ctx.setSignCertReqID(0);

		// add cert template
		CertTemplate tmpl = new CertTemplate();

		try
		{
			// gen new key pair
			KeyPair kp = kpgen.generateKeyPair();
			RSAPrivateKey kprv = (RSAPrivateKey) kp.getPrivate();
			RSAPublicKey kpub = (RSAPublicKey) kp.getPublic();

			// The generated keys are kept in ctx rather than locally because the EVID step and the
			// proof of possession read them back from ctx.
			ctx.setSignPubKey(kpub);
			ctx.setSignPrivKey(kprv);

			tmpl.setPublicKey(kpub);

		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"keypair generate failed[" + e.toString() + "]");
		}

		rmsg.setCertTemplate(tmpl);

		// regInfo: EVID, and the random value stored as an attribute of the sign private key
		EVID evid = null;

		try
		{
			// Must run after key generation: it reads ctx.getSignPrivKey() and replaces it. The
			// HashContent built from ctx.getIdn() feeds both the EVID, encrypted to the issuer
			// encryption certificate's public key, and the private key attribute below, so both
			// carry the same random value.
			HashContent rndinfo = new HashContent(ctx.getIdn());
			X509CertImpl irEncCert = (X509CertImpl) ctx.getIssuerEncCert();

			IssuerAndSerialNumber issuerinfo = new IssuerAndSerialNumber();
			issuerinfo.set(irEncCert);

			evid = new EVID();
			evid.set(0, AlgorithmID.SHA256, AlgorithmID.rsaEncryption,
					issuerinfo, rndinfo, irEncCert.getPublicKey());

			rmsg.addRegInfo(EVID.OID, evid.getEncoded());

			// The signing private key is re-encoded as a PrivateKeyInfo. An attribute holding the
			// DER bit string of rndinfo's random is added to it, and the result is parsed back
			// into an RSAPrivateCrtKeyImpl that replaces the key in ctx.
			byte[] signpriv = ctx.getSignPrivKey().getEncoded();
			PrivateKeyInfo pinfo = new PrivateKeyInfo(signpriv);
			Attribute pattr = new Attribute("1.2.410.200004.10.1.1.3");
			DEREncoder o = new DEREncoder();
			o.encodeBitString(new ASN1BitString(0, rndinfo.getRandom()));
			pattr.add(o.toByteArray());
			pinfo.addAttribute(pattr);
			ctx.setSignPrivKey(new RSAPrivateCrtKeyImpl(pinfo.getEncoded()));

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate EVID[" + e.toString() + "]");
		}

		// POP

		// make_pop_proof_of_key
		try
		{
			ProofOfPossession pop = rmsg.getProofOfPossession();

			// The POP signs over the recipient name and the new public key, using the private key
			// that now carries the random attribute.
			pop.setSignature(ctx.getRecipient(), ctx.getSignPubKey());
			pop.signSignature(ctx.getSignPrivKey(),
					AlgorithmID.SHA1WithRSA, "Lordara");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + e.toString() + "]");
		}

		reqmsgs.add(rmsg);

		// CertReqMsg for KeyManagement Certificate
		int reqcerts = ctx.getRequestCertNum();
		// Only a count of exactly 2 adds the second request; any other value yields a
		// single-request body.
		if (reqcerts == 2)
		{
			CertReqMsg rmsg2 = new CertReqMsg();

			// add cert req id
			rmsg2.setCertReqId(1);
			ctx.setEncCertReqID(1);

			// add cert template
			CertTemplate tmpl2 = new CertTemplate();
			try
			{
				// gen new key pair
				KeyPair kp = kpgen.generateKeyPair();
				RSAPrivateKey kprv = ((RSAPrivateKey) kp.getPrivate());
				RSAPublicKey kpub = (RSAPublicKey) kp.getPublic();

				ctx.setEncPubKey(kpub);
				ctx.setEncPrivKey(kprv);

				tmpl2.setPublicKey(kpub);

			}
			catch (Exception e)
			{
				throw new CMPException(1,
						"keypair generate failed[" + e.toString() + "]");
			}

			rmsg2.setCertTemplate(tmpl2);

			// make_pop_proof_of_key
			try
			{
				ProofOfPossession pop2 = rmsg2.getProofOfPossession();

				// The second request's POP is configured with setPOPSubSeqMsg(2, 0) before its
				// signature is built. Its signature covers the recipient name and the second
				// public key.
				pop2.setPOPSubSeqMsg(2,
						0);

				pop2.setSignature(ctx.getRecipient(), ctx.getEncPubKey());
				pop2.signSignature(ctx.getEncPrivKey(),
						AlgorithmID.SHA1WithRSA, "Lordara");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new CMPException(1,
						"fail to generate POP[" + e.toString() + "]");
			}

			reqmsgs.add(rmsg2);
		}

		// set the PKIBody
		try
		{
			// Body tag 0 matches case 0 in format.
			msg.setContent(0, reqmsgs);
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		// make the protection algorithm to pbmac1
		PBMParameter pbe_param = new PBMParameter();
		// The MAC parameters come from the preset in setETRIParam. If encoding them fails the
		// exception is swallowed, and alg_id stays null when stored in ctx.
		pbe_param.setETRIParam();
		AlgorithmID alg_id = null;
		try
		{
			alg_id = new AlgorithmID("1.2.840.113533.7.66.13", pbe_param.getEncoded());
		}
		catch (Exception e)
		{
		}
		ctx.setProtectionAlgID(alg_id);

		// protect PKIMessage
		protectMessage(ctx, msg);

		return msg;
	}

	/*
	 * build an PKIMessage for KRR(Key Recovery Request)
	 */
	private static PKIMessage buildKrrMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage msg = null;
		msg = new PKIMessage();

		// set the header
		PKIHeader head = msg.getHeader();
		head.setVersion(ctx.getVersion());
		head.setRecipient(ctx.getRecipient());
		head.setMessageTime();
		head.setSenderKID(ctx.getSenderKID());
		head.setRecipKID(ctx.getRecipientKID());
		// KRR is the only certificate request builder here that sets a transaction id in the
		// header.
		head.setTransacID(ctx.genTransactionID());
		head.setSenderNonce(ctx.genSenderNonce());

		// get key size
		String nbits = null;
		// Key size comes from ctx, or from the free text "key_size" when ctx holds -1. A
		// non-numeric value fails in parseInt and is reported as CMPException.
		int size = ctx.getKeysize();
		if (size != -1)
		{
			nbits = size + "";
		}
		else
		{
			String tmpsize = (String) ctx.getFreeText().get("key_size");
			nbits = tmpsize;
		}

		// generate CertReqMsg
		CertReqMessages reqmsgs = new CertReqMessages();

		KeyPairGenerator kpgen = null;
		try
		{
			kpgen = KeyPairGenerator.getInstance("RSA");
			kpgen.initialize(Integer.parseInt(nbits));
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to initialize keypair generator[" + e.toString()
							+ "]");
		}

		// CertReqMsg for Sign Certificate
		CertReqMsg rmsg = new CertReqMsg();
		// add cert req id
		rmsg.setCertReqId(0);
		ctx.setSignCertReqID(0);

		// add cert template
		CertTemplate tmpl = new CertTemplate();

		try
		{
			// gen new key pair
			KeyPair kp = kpgen.generateKeyPair();
			RSAPrivateKey kprv = ((RSAPrivateKey) kp.getPrivate());
			RSAPublicKey kpub = (RSAPublicKey) kp.getPublic();

			ctx.setSignPubKey(kpub);
			ctx.setSignPrivKey(kprv);

			tmpl.setPublicKey(kpub);

		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"keypair generate failed[" + e.toString() + "]");
		}

		rmsg.setCertTemplate(tmpl);

		// regInfo: EVID, and the random value stored as an attribute of the sign private key
		EVID evid = null;

		try
		{
			// Same EVID and private key attribute sequence as the IR builder: the signing private
			// key in ctx is replaced by one carrying the random value used in the EVID.
			HashContent rndinfo = new HashContent(ctx.getIdn());
			X509CertImpl krrEncCert = (X509CertImpl) ctx
					.getIssuerEncCert();

			IssuerAndSerialNumber issuerinfo = new IssuerAndSerialNumber();
			issuerinfo.set(krrEncCert);

			evid = new EVID();
			evid.set(0, AlgorithmID.SHA256, AlgorithmID.rsaEncryption,
					issuerinfo, rndinfo, krrEncCert.getPublicKey());

			rmsg.addRegInfo(EVID.OID, evid.getEncoded());

			byte[] signpriv = ctx.getSignPrivKey().getEncoded();
			PrivateKeyInfo pinfo = new PrivateKeyInfo(signpriv);
			Attribute pattr = new Attribute("1.2.410.200004.10.1.1.3");
			DEREncoder o = new DEREncoder();
			o.encodeBitString(new ASN1BitString(0, rndinfo.getRandom()));
			pattr.add(o.toByteArray());
			pinfo.addAttribute(pattr);
			ctx.setSignPrivKey(new RSAPrivateCrtKeyImpl(pinfo.getEncoded()));

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate EVID[" + e.toString() + "]");
		}

		// POP

		// make_pop_proof_of_key
		try
		{
			ProofOfPossession pop = rmsg.getProofOfPossession();

			pop.setSignature(ctx.getRecipient(), ctx.getSignPubKey());
			pop.signSignature(ctx.getSignPrivKey(),
					AlgorithmID.SHA1WithRSA, "Lordara");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + e.toString() + "]");
		}

		reqmsgs.add(rmsg);

		// CertReqMsg for KeyManagement Certificate
		int reqcerts = ctx.getRequestCertNum();
		// The second request is built as in IR, with request id 1, its own key pair and a POP
		// preceded by setPOPSubSeqMsg(2, 0).
		if (reqcerts == 2)
		{
			CertReqMsg rmsg2 = new CertReqMsg();

			// add cert req id
			rmsg2.setCertReqId(1);
			ctx.setEncCertReqID(1);

			// add cert template
			CertTemplate tmpl2 = new CertTemplate();
			try
			{
				// gen new key pair
				KeyPair kp = kpgen.generateKeyPair();
				RSAPrivateKey kprv = ((RSAPrivateKey) kp.getPrivate());
				RSAPublicKey kpub = (RSAPublicKey) kp.getPublic();

				ctx.setEncPubKey(kpub);
				ctx.setEncPrivKey(kprv);

				tmpl2.setPublicKey(kpub);

			}
			catch (Exception e)
			{
				throw new CMPException(1,
						"keypair generate failed[" + e.toString() + "]");
			}

			rmsg2.setCertTemplate(tmpl2);

			// make_pop_proof_of_key
			try
			{
				ProofOfPossession pop2 = rmsg2.getProofOfPossession();

				pop2.setPOPSubSeqMsg(2,
						0);

				pop2.setSignature(ctx.getRecipient(), ctx.getEncPubKey());
				pop2.signSignature(ctx.getEncPrivKey(),
						AlgorithmID.SHA1WithRSA, "Lordara");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new CMPException(1,
						"fail to generate POP[" + e.toString() + "]");
			}

			reqmsgs.add(rmsg2);
		}

		// set the PKIBody
		try
		{
			// Body tag 9 matches case 9 in format. Protection below uses the MAC branch, as in IR.
			msg.setContent(9,
					reqmsgs);
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		// make the protection algorithm to pbmac1
		PBMParameter pbe_param = new PBMParameter();
		pbe_param.setETRIParam();
		AlgorithmID alg_id = null;
		try
		{
			alg_id = new AlgorithmID("1.2.840.113533.7.66.13", pbe_param.getEncoded());
		}
		catch (Exception e)
		{
		}
		ctx.setProtectionAlgID(alg_id);

		// protect PKIMessage
		protectMessage(ctx, msg);

		return msg;
	}

	/*
	 * Key Update Request
	 */
	private static PKIMessage buildKurMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage msg = null;
		msg = new PKIMessage();

		// Sender and recipient are both built with choice 1 and a one-space string and written
		// into ctx. Later ctx.getSender() calls, including the POP below, therefore see these
		// values instead of what ctx held before.
		GeneralName sender = new GeneralName();
		sender.set(1, " ");
		ctx.setSender(sender);
		GeneralName recip = new GeneralName();
		recip.set(1, " ");
		ctx.setRecipient(recip);

		// set the header
		PKIHeader head = msg.getHeader();
		head.setVersion(ctx.getVersion());
		head.setRecipient(recip);
		head.setMessageTime(new Date());
		head.setSenderKID(ctx.getSenderKID());
		head.setRecipKID(ctx.getRecipientKID());
		head.setSenderNonce(ctx.genSenderNonce());

		// get key size
		String nbits = null;
		// Without a configured size, the old signing certificate's RSA modulus length is reused; a
		// 2048-bit modulus gives nbits "2048". This requires an old signing certificate with an
		// RSA key, otherwise the cast throws before any try block.
		int size = ctx.getKeysize();
		if (size != -1)
		{
			nbits = size + "";
		}
		else
		{
			X509CertImpl oldCert = null;
			oldCert = (X509CertImpl) ctx.getOldSignCertificate();
			RSAPublicKey pukey = (RSAPublicKey) oldCert.getPublicKey();
			size = pukey.getModulus().bitLength();
			nbits = size + "";
		}

		// generate CertReqMsg
		CertReqMessages reqmsgs = new CertReqMessages();

		KeyPairGenerator kpgen = null;
		try
		{
			kpgen = KeyPairGenerator.getInstance("RSA");
			kpgen.initialize(Integer.parseInt(nbits));
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to initialize keypair generator[" + e.toString()
							+ "]");
		}

		// CertReqMsg for Sign Certificate
		CertReqMsg rmsg = new CertReqMsg();
		// add cert req id
		rmsg.setCertReqId(0);
		ctx.setSignCertReqID(0);

		// add cert template
		CertTemplate tmpl = new CertTemplate();

		try
		{
			// gen new key pair
			KeyPair kp = kpgen.generateKeyPair();
			// Keys are kept as the generic interfaces here, while IR and KRR cast to the RSA
			// interfaces. Later code only needs getEncoded and the PublicKey type.
			PrivateKey kprv = kp.getPrivate();
			PublicKey kpub = kp.getPublic();

			ctx.setSignPubKey(kpub);
			ctx.setSignPrivKey(kprv);

			tmpl.setPublicKey(kpub);

		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"keypair generate failed[" + e.toString() + "]");
		}

		rmsg.setCertTemplate(tmpl);

		// regInfo: EVID, and the random value stored as an attribute of the sign private key
		EVID evid = null;

		try
		{
			// Same EVID and attribute sequence as IR. It needs ctx.getIssuerEncCert() to be an
			// X509CertImpl and replaces the new signing private key in ctx.
			HashContent rndinfo = new HashContent(ctx.getIdn());
			X509CertImpl kurEncCert = (X509CertImpl) ctx
					.getIssuerEncCert();

			IssuerAndSerialNumber issuerinfo = new IssuerAndSerialNumber();
			issuerinfo.set(kurEncCert);

			evid = new EVID();
			evid.set(0, AlgorithmID.SHA256, AlgorithmID.rsaEncryption,
					issuerinfo, rndinfo, kurEncCert.getPublicKey());

			rmsg.addRegInfo(EVID.OID, evid.getEncoded());

			byte[] signpriv = ctx.getSignPrivKey().getEncoded();
			PrivateKeyInfo pinfo = new PrivateKeyInfo(signpriv);
			Attribute pattr = new Attribute("1.2.410.200004.10.1.1.3");
			DEREncoder o = new DEREncoder();
			o.encodeBitString(new ASN1BitString(0, rndinfo.getRandom()));
			pattr.add(o.toByteArray());
			pinfo.addAttribute(pattr);
			ctx.setSignPrivKey(new RSAPrivateCrtKeyImpl(pinfo.getEncoded()));

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate EVID[" + e.toString() + "]");
		}
		// regcontrol

		try
		{
			// Adds a control, which the error text calls oldCertID, identifying the old signing
			// certificate by serial number and issuer. The issuer Name is rebuilt from the DN
			// string.
			X509Certificate oCert = (X509Certificate) ctx
					.getOldSignCertificate();
			Name issuer = new Name(oCert.getIssuerDN().getName());
			CertId cId = new CertId();
			cId.setSerialNumber(oCert.getSerialNumber());
			cId.setIssuer(issuer);

			rmsg.addControl(
					new ASN1OID("1.3.6.1.5.5.7.5.1.5"), cId);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to add oldCertID control[" + e.toString() + "]");
		}

		// POP

		// make_pop_proof_of_key
		try
		{
			ProofOfPossession pop = rmsg.getProofOfPossession();

			// The KUR POP signs over ctx.getSender(), which is the name set at the top of this
			// method, rather than the recipient used by IR and KRR.
			pop.setSignature(ctx.getSender(), ctx.getSignPubKey());
			pop.signSignature(ctx.getSignPrivKey(),
					AlgorithmID.SHA1WithRSA, "Lordara");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + e.toString() + "]");
		}

		reqmsgs.add(rmsg);

		// CertReqMsg for KeyManagement Certificate
		int reqcerts = ctx.getRequestCertNum();
		if (reqcerts == 2)
		{
			CertReqMsg rmsg2 = new CertReqMsg();

			// add cert req id
			rmsg2.setCertReqId(1);
			ctx.setEncCertReqID(1);

			// add cert template
			CertTemplate tmpl2 = new CertTemplate();
			try
			{
				// gen new key pair
				KeyPair kp = kpgen.generateKeyPair();
				RSAPrivateKey kprv = ((RSAPrivateKey) kp.getPrivate());
				RSAPublicKey kpub = (RSAPublicKey) kp.getPublic();

				ctx.setEncPubKey(kpub);
				ctx.setEncPrivKey(kprv);

				tmpl2.setPublicKey(kpub);

			}
			catch (Exception e)
			{
				throw new CMPException(1,
						"keypair generate failed[" + e.toString() + "]");
			}

			rmsg2.setCertTemplate(tmpl2);

			// add regcontrol
			try
			{
				// For the second request, the old encryption certificate's issuer is cast directly
				// to Name rather than parsed from its string. If getIssuerDN returns another
				// Principal class the cast throws and is reported as CMPException.
				CertId cId = new CertId(
						((X509Certificate) ctx.getOldEncCertificate())
						.getSerialNumber(),
						(Name) ((X509Certificate) ctx.getOldEncCertificate())
						.getIssuerDN());

				rmsg2.addControl(
						new ASN1OID("1.3.6.1.5.5.7.5.1.5"),
						cId);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new CMPException(1,
						"failt to add old certid[" + e.toString() + "]");
			}

			// make_pop_proof_of_key
			try
			{
				ProofOfPossession pop2 = rmsg2.getProofOfPossession();

				pop2.setPOPSubSeqMsg(2,
						0);

				pop2.setSignature(ctx.getSender(), ctx.getEncPubKey());
				pop2.signSignature(ctx.getEncPrivKey(),
						AlgorithmID.SHA1WithRSA, "Lordara");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new CMPException(1,
						"fail to generate POP[" + e.toString() + "]");
			}

			reqmsgs.add(rmsg2);
		}

		// set the PKIBody
		try
		{
			// Body tag 7 matches case 7 in format.
			msg.setContent(7, reqmsgs);
		}
		catch (Exception e)
		{
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		// make the protection algorithm to SHA1withRSA

		AlgorithmID alg_id = AlgorithmID.SHA1WithRSA;
		// Setting SHA1WithRSA routes protectMessage to its sign branch, so the message is
		// protected with ctx.getOldSignPrivKey().
		ctx.setProtectionAlgID(alg_id);

		// protect PKIMessage
		protectMessage(ctx, msg);

		return msg;
	}

	/*
	 * build an PKIMessage for CertConf(Certificate Confirmation)
	 */
	private static PKIMessage buildConfMessage(CMPContext ctx)
			throws CMPException
	{
		PKIMessage msg = null;
		msg = new PKIMessage();

		// set the header
		PKIHeader head = msg.getHeader();
		head.setVersion(ctx.getVersion());
		head.setRecipient(ctx.getRecipient());
		// Nonces are read from ctx, not generated, so ctx must already hold the sender and
		// recipient nonces from earlier messages. No transaction id or protection is added here.
		head.setSenderNonce(ctx.getSenderNonce());
		head.setRecipNonce(ctx.getRecipientNonce());
		head.setSenderKID(ctx.getSenderKID());
		head.setRecipKID(ctx.getRecipientKID());
		head.setMessageTime(new Date());

		// set the PKIBody
		try
		{
			// Tag 19 with a null body value; any failure still surfaces as CMPException after the
			// stderr note.
			msg.setContent(19, null);
		}
		catch (Exception e)
		{
			System.err.println("this can't emerge!");
			throw new CMPException(1,
					"fail to generate PKIMessage[" + e.toString() + "]");
		}

		return msg;
	}

	/**
	 * Dispatches on messageType: 0, 7, 9, 19 and 21 each reach one builder. Any other value throws
	 * before anything is built or dumped. Builder failures propagate as CMPException.
	 */
	public static PKIMessage format(CMPContext ctx, int messageType)
			throws Exception
	{
		PKIMessage msg = null;
		String filename = null;

		switch (messageType)
		{
			case 0 :
				msg = buildIrMessage(ctx);
				filename = "ir_signgate.dump";
				break;
			case 7 :
				msg = buildKurMessage(ctx);
				filename = "kur_signgate.dump";
				break;
			case 9 :
				msg = buildKrrMessage(ctx);
				filename = "krr_signgate.dump";
				break;
			case 19 :
				msg = buildConfMessage(ctx);
				filename = "conf_signgate.dump";
				break;
			case 21 :
				msg = buildGenmMessage(ctx);
				filename = "genm_signgate.dump";
				break;
			default :
				throw new Exception("Not Yet Implemented");

		}
		// A dump failure is printed and ignored, so the built message is still returned. Each type
		// overwrites its own fixed file name on every call.
		try
		{
			// Dump PKIMessage only field
			PKIMessageDump.dumpFile(msg, filename);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return msg;
	}
}

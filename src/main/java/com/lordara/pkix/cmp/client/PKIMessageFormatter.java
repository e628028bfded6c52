/*
 * Builds and protects CMP request and confirmation messages from the state held in a CMPContext.
 * The public format overloads pick one private builder by an int mode. Each request builder fills
 * a PKIHeader, generates or takes an RSA key pair, stores the keys and request id 0 in the
 * context, and sets the body with that same mode as its tag. Every builder ends by calling
 * protectMessage. protectMessage reads the protection algorithm from the context, so each request
 * builder sets it first, while the two confirm builders reuse whatever an earlier call left there.
 */
package com.lordara.pkix.cmp.client;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Name;
import com.lordara.pkix.cmp.CertConfirmContent;
import com.lordara.pkix.cmp.CertStatus;
import com.lordara.pkix.cmp.PBMParameter;
import com.lordara.pkix.cmp.PKIHeader;
import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.RevDetails;
import com.lordara.pkix.cmp.RevReqContent;
import com.lordara.pkix.cmp.crmf.CertReqMessages;
import com.lordara.pkix.cmp.crmf.CertReqMsg;
import com.lordara.pkix.cmp.crmf.CertTemplate;
import com.lordara.pkix.cmp.crmf.PKMACValue;
import com.lordara.pkix.cmp.crmf.ProofOfPossession;
import com.lordara.pkix.cmp.crmf.control.CertId;
import com.lordara.x509.X509CertImpl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Holds only static methods and no fields; all state travels in the CMPContext passed to each
 * call, so the confirm builders rely on values that an earlier request builder stored there.
 */
public class PKIMessageFormatter {
	/**
	 * Builds a signed request with tag 2 carrying one certificate request (id 0) for a fresh
	 * 2048-bit RSA key whose subject is the sender name; the new key signs the proof of
	 * possession, while protectMessage signs the whole message with the context's old signing key.
	 */
	private static PKIMessage createInitRequest(CMPContext lc)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create request message
		PKIHeader pmHeader = pm.getHeader(); // create request header
		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setSender(lc.getSender()); // set sender
		pmHeader.setTransacID(lc.genTransactionID()); // set transaction id
		pmHeader.setSenderNonce(lc.genSenderNonce()); // set sender nonce

		CertReqMessages crm = new CertReqMessages();
		CertReqMsg crmsg = new CertReqMsg();
		crmsg.setCertReqId(0);
		// Records request id 0 so that createCertConfirm can later quote the same id in its
		// CertStatus.
		lc.setSignCertReqID(0);

		// create signature key
		CertTemplate sigTemplate = new CertTemplate();

		KeyPairGenerator keygenerator;
		try {
			keygenerator = KeyPairGenerator.getInstance("RSA");
			// Fixed 2048-bit key; only the MAC-based request takes a size from the caller.
			keygenerator.initialize(2048); // service keysize

			// The pair is stored in the context before the POP step reads it back; any failure
			// here, including an unknown algorithm, becomes CMPException code 1.
			KeyPair keypair = keygenerator.generateKeyPair();
			PrivateKey sigPrivateKey = keypair.getPrivate();
			PublicKey sigPublicKey0 = keypair.getPublic();

			lc.setSignPubKey(sigPublicKey0);
			lc.setSignPrivKey(sigPrivateKey);

			sigTemplate.setPublicKey(sigPublicKey0);

		} catch (Exception ex) {
			throw new CMPException(1,
					"keypair generate failed[" + ex.toString() + "]");
		}
		sigTemplate.setSubjectDN(lc.getSender().toString()); // subject

		crmsg.setCertTemplate(sigTemplate);

		// POP.signature
		try {
			ProofOfPossession pop = crmsg.getProofOfPossession();
			// The POP is built over the sender name and the new public key, then signed with the
			// private key read back from the context, so this has to follow the setSignPrivKey
			// call above.
			pop.setSignature(lc.getSender(), lc.getSignPubKey());
			pop.signSignature(lc.getSignPrivKey(), AlgorithmID.SHA1WithRSA,
					"Lordara");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + ex.toString() + "]");
		}
		crm.add(crmsg); // crmsg -> crm

		try {
			pm.setContent(2, crm);
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		lc.setProtectionAlgID(AlgorithmID.SHA1WithRSA); // set protection algo
		// Called only after the body is set, since the protection covers the finished header and
		// body; with SHA1WithRSA chosen above, it signs with getOldSignPrivKey.
		protectMessage(lc, pm);
		return pm;
	}
	
	/**
	 * Same request as createInitRequest, but with tag 0, a caller-chosen key size, the sender key
	 * id instead of the sender name, no subject in the template, a POP built from a PKMACValue,
	 * and the MAC protection branch.
	 */
	private static PKIMessage createInitRequestWithMac(CMPContext lc, int rsabits)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create request message
		PKIHeader pmHeader = pm.getHeader(); // create request header
		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setSenderKID(lc.getSenderKID()); // set MAC based message
		pmHeader.setTransacID(lc.genTransactionID()); // set transaction id
		pmHeader.setSenderNonce(lc.genSenderNonce()); // set sender nonce

		CertReqMessages crm = new CertReqMessages();
		CertReqMsg crmsg = new CertReqMsg();
		crmsg.setCertReqId(0);
		lc.setSignCertReqID(0);

		// create signature key
		CertTemplate sigTemplate = new CertTemplate();

		KeyPairGenerator keygenerator;
		try {
			keygenerator = KeyPairGenerator.getInstance("RSA");
			// An unsupported size such as 0 makes initialize throw, and the catch turns that into
			// CMPException code 1.
			keygenerator.initialize(rsabits); // service keysize

			KeyPair keypair = keygenerator.generateKeyPair();
			// The casts to the RSA interfaces throw if the provider returns other key types, which
			// also ends as CMPException code 1.
			RSAPrivateKey sigPrivateKey = (RSAPrivateKey) keypair.getPrivate();
			RSAPublicKey sigPublicKey0 = (RSAPublicKey) keypair.getPublic();

			lc.setSignPubKey(sigPublicKey0);
			lc.setSignPrivKey(sigPrivateKey);

			sigTemplate.setPublicKey(sigPublicKey0);

		} catch (Exception ex) {
			throw new CMPException(1,
					"keypair generate failed[" + ex.toString() + "]");
		}

		crmsg.setCertTemplate(sigTemplate);

		// generate CRMF.POP.signature
		try {
			ProofOfPossession pop = crmsg.getProofOfPossession();
			
			// Unlike the signature-only builders, the POP input is a PKMACValue made from the
			// context's auth code and the new public key rather than the sender name.
			pop.setSignature(new PKMACValue(lc.getAuthCode(), lc.getSignPubKey()), lc.getSignPubKey());
			pop.signSignature(lc.getSignPrivKey(), AlgorithmID.SHA1WithRSA,
					"Lordara");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + ex.toString() + "]");
		}
		crm.add(crmsg); // crmsg -> crm

		try {
			pm.setContent(0, crm);
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		PBMParameter pbmP = new PBMParameter();
		// If building the AlgorithmID throws, alg stays null and null is what gets stored as the
		// protection algorithm below.
		AlgorithmID alg = null;
		try {
			// This is the OID that protectMessage compares against to choose pm.mac, and the
			// encoded default PBMParameter is carried as its parameters.
			alg = new AlgorithmID("1.2.840.113533.7.66.13",
					pbmP.getEncoded());
		} catch (Exception ex) {
		}

		lc.setProtectionAlgID(alg); // set protection algo
		protectMessage(lc, pm);
		return pm;
	}
	
	/**
	 * Variant of createInitRequestWithMac for a caller-supplied key pair: no key is generated, and
	 * the given keys are stored in the context and used for the template and POP; tag 0, the
	 * header fields and MAC protection are the same.
	 */
	private static PKIMessage createInitRequestWithKeys(CMPContext lc,
			PublicKey sigPublicKey0, PrivateKey sigPrivateKey)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create request message
		PKIHeader pmHeader = pm.getHeader(); // create request header
		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setSenderKID(lc.getSenderKID()); // set MAC based message
		pmHeader.setTransacID(lc.genTransactionID()); // set transaction id
		pmHeader.setSenderNonce(lc.genSenderNonce()); // set sender nonce

		CertReqMessages crm = new CertReqMessages();
		CertReqMsg crmsg = new CertReqMsg();
		crmsg.setCertReqId(0);
		lc.setSignCertReqID(0);

		// use the given signature key
		CertTemplate sigTemplate = new CertTemplate();

		try {
			lc.setSignPubKey(sigPublicKey0);
			lc.setSignPrivKey(sigPrivateKey);

			sigTemplate.setPublicKey(sigPublicKey0);

		} catch (Exception ex) {
			throw new CMPException(1,
					"keypair generate failed[" + ex.toString() + "]");
		}

		crmsg.setCertTemplate(sigTemplate);

		// generate CRMF.POP.signature
		try {
			ProofOfPossession pop = crmsg.getProofOfPossession();
			
			pop.setSignature(new PKMACValue(lc.getAuthCode(), lc.getSignPubKey()), lc.getSignPubKey());
			pop.signSignature(lc.getSignPrivKey(), AlgorithmID.SHA1WithRSA,
					"Lordara");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + ex.toString() + "]");
		}
		crm.add(crmsg); // crmsg -> crm

		try {
			pm.setContent(0, crm);
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		PBMParameter pbmP = new PBMParameter();
		AlgorithmID alg = null;
		try {
			alg = new AlgorithmID("1.2.840.113533.7.66.13",
					pbmP.getEncoded());
		} catch (Exception ex) {
		}

		lc.setProtectionAlgID(alg); // set protection algo
		protectMessage(lc, pm);
		return pm;
	}
	
	/**
	 * Reads the algorithm stored in the context, so it must run after setProtectionAlgID; a null
	 * algorithm or a missing key throws inside the try and comes out as CMPException code 1.
	 */
	private static void protectMessage(CMPContext lc, PKIMessage pm)
			throws CMPException {
		try {
			// password based MAC, otherwise signature with the old key
			if (lc.getProtectionAlgID().getAlg().equals(
					"1.2.840.113533.7.66.13")) {
				pm.mac(lc.getAuthCode(), lc.getProtectionAlgID());
			} else {
				// For SHA1WithRSA this uses getOldSignPrivKey, not the key the builder just
				// generated, so a signed request needs an old private key already in the context.
				pm.sign(lc.getOldSignPrivKey(), lc.getProtectionAlgID());
			}
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIProtection[" + ex.toString() + "]");
		}
	}

	/**
	 * Builds a tag 7 request like createInitRequest, but adds a control that names the certificate
	 * being replaced by its serial number and issuer, taken from the context's old signing
	 * certificate.
	 */
	private static PKIMessage createKeyUpdateRequest(CMPContext lc)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create request message
		PKIHeader pmHeader = pm.getHeader(); // create request header
		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setSender(lc.getSender()); // set sender
		pmHeader.setTransacID(lc.genTransactionID()); // set transaction id
		pmHeader.setSenderNonce(lc.genSenderNonce()); // set sender nonce

		CertReqMessages crm = new CertReqMessages();
		CertReqMsg crmsg = new CertReqMsg();
		crmsg.setCertReqId(0);
		lc.setSignCertReqID(0);

		// create signature key
		CertTemplate sigTemplate = new CertTemplate();
		// Setting the subject before key generation is harmless, because the template is attached
		// to the request only afterwards.
		sigTemplate.setSubjectDN(lc.getSender().toString());

		KeyPairGenerator keygenerator;
		try {
			keygenerator = KeyPairGenerator.getInstance("RSA");
			keygenerator.initialize(2048); // service keysize

			KeyPair keypair = keygenerator.generateKeyPair();
			PrivateKey sigPrivateKey = keypair.getPrivate();
			PublicKey sigPublicKey0 = keypair.getPublic();

			lc.setSignPubKey(sigPublicKey0);
			lc.setSignPrivKey(sigPrivateKey);

			sigTemplate.setPublicKey(sigPublicKey0);

		} catch (Exception ex) {
			throw new CMPException(1,
					"keypair generate failed[" + ex.toString() + "]");
		}

		crmsg.setCertTemplate(sigTemplate);

		// add CRMF.regCtrl.oldCertID
		try {
			// Both casts assume the stored certificate is an X509Certificate whose issuer DN
			// object is a Name; a mismatch throws ClassCastException, which is caught below as
			// CMPException code 1.
			CertId oldCertId = new CertId(((X509Certificate) lc
					.getOldSignCertificate()).getSerialNumber(), (Name) ((X509Certificate) lc
					.getOldSignCertificate()).getIssuerDN());
			crmsg.addControl(new ASN1OID("1.3.6.1.5.5.7.5.1.5"),
					oldCertId);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1,
					"fail to add oldCertID control[" + ex.toString() + "]");
		}

		// generate CRMF.POP.signature
		try {
			ProofOfPossession pop = crmsg.getProofOfPossession();
			pop.setSignature(lc.getSender(), lc.getSignPubKey());
			pop.signSignature(lc.getSignPrivKey(), AlgorithmID.SHA1WithRSA,
					"Lordara");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CMPException(1,
					"fail to generate POP[" + ex.toString() + "]");
		}
		crm.add(crmsg); // crmsg -> crm

		try {
			pm.setContent(7, crm);
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		lc.setProtectionAlgID(AlgorithmID.SHA1WithRSA); // set protection algo
		protectMessage(lc, pm);
		return pm;
	}

	/**
	 * Builds a tag 11 request holding one RevDetails filled from the old signing certificate; no
	 * key is generated and the stored request id is left untouched.
	 */
	private static PKIMessage createRevocationRequest(CMPContext lc)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create request message
		PKIHeader pmHeader = pm.getHeader(); // create request header
		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setSender(lc.getSender()); // set sender
		pmHeader.setSenderNonce(lc.genSenderNonce()); // set sender nonce
		pmHeader.setTransacID(lc.genTransactionID()); // set transaction id

		RevReqContent rrc = new RevReqContent(); // revocation request content
		RevDetails rd = new RevDetails(); // revocation details
		// This cast sits outside any try, so a certificate that is not an X509CertImpl throws
		// ClassCastException straight to the caller instead of CMPException.
		rd.setFromCertificate((X509CertImpl) lc.getOldSignCertificate());
		rrc.add(rd); // add revocation details to rrc

		try {
			pm.setContent(11, rrc);
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		lc.setProtectionAlgID(AlgorithmID.SHA1WithRSA); // set protection algo
		protectMessage(lc, pm);
		return pm;
	}

	/**
	 * Builds the tag 24 confirmation for a received certificate; the transaction id, both nonces,
	 * the recipient and the sender key id are read from the context rather than generated. No
	 * protection algorithm is set here, so protectMessage uses the one the earlier request left in
	 * the context.
	 */
	private static PKIMessage createCertConfirm(CMPContext lc)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create certConfirm message
		PKIHeader pmHeader = pm.getHeader(); // create certConfirm header
		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setRecipient(lc.getRecipient()); // set recipient
		pmHeader.setSenderNonce(lc.getSenderNonce()); // set sender nonce
		pmHeader.setRecipNonce(lc.getRecipientNonce()); // set recipient nonce
		pmHeader.setTransacID(lc.getTransactionID()); // set transaction id
		pmHeader.setSenderKID(lc.getSenderKID()); // copy senderKID

		CertConfirmContent cc = new CertConfirmContent(); // create certConfirm
		// content

		// make CertStatus from lc and add the CCContent
		try {
			// CertStatus is built from the issued signing certificate and the request id that the
			// request builders set to 0; a failure here, such as a certificate that is not X509,
			// becomes CMPException code 1.
			CertStatus status = new CertStatus(
					(X509Certificate) lc.getSignCertificate());
			status.setCertReqId(lc.getSignCertReqID());
			cc.add(status); // add cs to cc
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to hash certificate[" + ex.toString() + "]");
		}

		try {
			pm.setContent(24, cc);
		} catch (Exception ex) {
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		protectMessage(lc, pm);
		return pm;
	}

	/**
	 * Builds the tag 19 confirmation with the same header fields as createCertConfirm and a null
	 * body, protected by whatever algorithm the context already holds.
	 */
	private static PKIMessage createPkiConfirm(CMPContext lc)
			throws CMPException {
		PKIMessage pm = new PKIMessage(); // create pkiConfirm message
		PKIHeader pmHeader = pm.getHeader(); // create pkiConfirm header

		pmHeader.setVersion(lc.getVersion()); // set version number
		pmHeader.setRecipient(lc.getRecipient()); // set recipient
		pmHeader.setSenderNonce(lc.getSenderNonce()); // set sender nonce
		pmHeader.setRecipNonce(lc.getRecipientNonce()); // set recipient nonce
		pmHeader.setTransacID(lc.getTransactionID()); // set transaction id
		pmHeader.setSenderKID(lc.getSenderKID()); // copy senderKID

		try {
			// The body content is null; the catch only covers setContent rejecting it.
			pm.setContent(19, null);
		} catch (Exception ex) {
			System.err.println("this can't emerge!");
			throw new CMPException(1,
					"fail to generate PKIMessage[" + ex.toString() + "]");
		}

		// protection
		protectMessage(lc, pm);
		return pm;
	}

	/**
	 * mode is the body tag the chosen builder sets, except 2, which builds an init request.
	 * Unlisted modes throw.
	 */
	public static PKIMessage format(CMPContext lc, int mode) throws Exception {
		// Each listed mode maps to a builder that sets that same value as its body tag; in this
		// overload, mode 0 fixes the key size at 2048 bits.
		PKIMessage pm;
		switch (mode) {
		case 2:
			pm = createInitRequest(lc);
			break;
		case 0:
			pm = createInitRequestWithMac(lc, 2048);
			break;
		case 7:
			pm = createKeyUpdateRequest(lc);
			break;
		case 24:
			pm = createCertConfirm(lc);
			break;
		case 11:
			pm = createRevocationRequest(lc);
			break;
		case 19:
			pm = createPkiConfirm(lc);
			break;
		default:
			// An unlisted mode such as 1 throws a plain Exception rather than CMPException.
			throw new Exception("Not Yet Implemented");
		}
		return pm;
	}
	
	/**
	 * Identical to the two-argument format except that mode 0 takes its key size from rsabits; for
	 * example, format(lc, 0, 3072) calls createInitRequestWithMac(lc, 3072), while format(lc, 2,
	 * 3072) ignores 3072 and still gets a 2048-bit key.
	 */
	public static PKIMessage format(CMPContext lc, int mode, int rsabits) throws Exception {
		PKIMessage pm;
		switch (mode) {
		case 2:
			pm = createInitRequest(lc);
			break;
		case 0:
			pm = createInitRequestWithMac(lc, rsabits);
			break;
		case 7:
			pm = createKeyUpdateRequest(lc);
			break;
		case 24:
			pm = createCertConfirm(lc);
			break;
		case 11:
			pm = createRevocationRequest(lc);
			break;
		case 19:
			pm = createPkiConfirm(lc);
			break;
		default:
			throw new Exception("Not Yet Implemented");
		}
		return pm;
	}

	/**
	 * Only mode 0 uses the supplied keys, passing them to createInitRequestWithKeys; every other
	 * mode ignores them, so modes 2 and 7 still generate a fresh 2048-bit pair.
	 */
	public static PKIMessage format(CMPContext lc, int mode,
			PublicKey sigPublicKey, PrivateKey sigPrivateKey) throws Exception {
		PKIMessage pm;
		switch (mode) {
		case 2:
			pm = createInitRequest(lc);
			break;
		case 0:
			pm = createInitRequestWithKeys(lc, sigPublicKey, sigPrivateKey);
			break;
		case 7:
			pm = createKeyUpdateRequest(lc);
			break;
		case 24:
			pm = createCertConfirm(lc);
			break;
		case 11:
			pm = createRevocationRequest(lc);
			break;
		case 19:
			pm = createPkiConfirm(lc);
			break;
		default:
			throw new Exception("Not Yet Implemented");
		}
		return pm;
	}
}

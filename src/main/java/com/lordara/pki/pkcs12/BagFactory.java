/*
 * Decodes and encodes the content of PKCS #12 bags, choosing the layout from the bag type
 * identifier. Key bags and safe-contents bags delegate to their own ASN.1 types. Certificate and
 * CRL bags are a SEQUENCE of a type OID and an [0] EXPLICIT OCTET STRING that carries the complete
 * DER encoding of the X.509 object. Both methods return null for an unrecognised bag type and wrap
 * every failure in PKCS12Exception.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.X509CertImpl;

import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

public class BagFactory
{
	/**
	 * Both methods compare bag types against these five identifiers with equals; any other
	 * identifier skips every branch and yields null.
	 */
	public static final ASN1OID keyBag = new ASN1OID("keyBag");
	public static final ASN1OID pkcs8ShroudedKeyBag = new ASN1OID("pkcs8ShroudedKeyBag");
	public static final ASN1OID certBag = new ASN1OID("certBag");
	public static final ASN1OID crlBag = new ASN1OID("crlBag");
	public static final ASN1OID safeContentBag = new ASN1OID("safeContentsBag");

	public BagFactory()
	{
	}
	/**
	 * This method decodes the object wrapped by a bag.
	 *
	 * @param bagType the bag identification
	 * @param encodedBag the encoded bag content
	 * @return decoded bag object, or null if the bag type is not known
	 * @throws PKCS12Exception if decoding fails
	 */
	public static Object decodeBag(
		ASN1OID bagType, byte[] encodedBag)
		throws PKCS12Exception
	{
		// Every decoding failure, including an unexpected ASN.1 layout, is caught below and
		// rethrown as PKCS12Exception carrying only the exception text.
		try {
		if (bagType.equals(keyBag)) {
			DERDecoder decoder = new DERDecoder(encodedBag);
			PrivateKeyInfo info = new PrivateKeyInfo();
			info.decode(decoder);
			return info;
		} else if (bagType.equals(pkcs8ShroudedKeyBag)) {
			DERDecoder decoder = new DERDecoder(encodedBag);
			EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo();
			info.decode(decoder);
			return info;
		} else if (bagType.equals(certBag))
		{
			DERDecoder decoder = new DERDecoder(encodedBag);
			// The returned start positions are passed back to endOf, so each container is closed
			// in reverse order of opening.
			int startOfSequence = decoder.decodeSequence();
			ASN1OID oid = decoder.decodeObjectIdentifier();
			int startOfExplicit = decoder.decodeExplicit(ASN1Tag.makeExplicitTag(0));
			byte[] blob = decoder.decodeOctetString();
			// The octet string holds a whole DER certificate, so it gets its own decoder while the
			// outer decoder goes on to close the explicit tag and the sequence.
			DERDecoder decoderX509 = new DERDecoder(blob);
			decoder.endOf(startOfExplicit);
			if (oid.getName().equals("x509Certificate"))
			{
				X509CertImpl ret = new X509CertImpl();
				ret.decode(decoderX509);
				decoder.endOf(startOfSequence);
				return ret;
			} else {
				// The sequence is still closed before returning null, so an unsupported
				// certificate type counts as an unknown bag rather than a decoding error.
				decoder.endOf(startOfSequence);
				return null;
			}
			
		} else if (bagType.equals(crlBag))
		{
			DERDecoder decoder = new DERDecoder(encodedBag);
			int startOfSequence = decoder.decodeSequence();
			ASN1OID oid = decoder.decodeObjectIdentifier();
			int startOfExplicit = decoder.decodeExplicit(ASN1Tag.makeExplicitTag(0));
			byte[] blob = decoder.decodeOctetString();
			DERDecoder crlDecoder = new DERDecoder(blob);
			decoder.endOf(startOfExplicit);
			if (oid.getName().equals("x509CRL") || oid.getName().equals("x509Certificate"))
			{
				X509CRLImpl ret = new X509CRLImpl();
				ret.decode(crlDecoder);
				decoder.endOf(startOfSequence);
				return ret;
			}
			decoder.endOf(startOfSequence);
			return null;
		} else if (bagType.equals(safeContentBag))
		{
			DERDecoder decoder = new DERDecoder(encodedBag);
			SafeContents ret = new SafeContents();
			ret.decode(decoder);
			return ret;
		}
		// Reached only when bagType matches none of the five identifiers.
		return null;
		} catch (Exception e)
		{
			e.printStackTrace();
			// The stack trace is printed before wrapping because only the message text is kept in
			// the new exception.
			throw new PKCS12Exception(e.toString());
		}
	}
	/**
	 * This method encodes an object which can be wrapped by the bag.
	 *
	 * @param bagType has to be one of BagFactory.keyBag, BagFactory.pkcs8ShroudedKeyBag, BagFactory.certBag, BagFactory.crlBag or BagFactory.safeContentBag
	 * @param bag the object to be wrapped by the bag
	 * @return the encoded bag
	 * @throws PKCS12Exception if any of the parameters are not valid
	 */
	public static byte[] encodeBag(
		ASN1OID bagType, Object bag)
		throws PKCS12Exception
	{
		try {
		if (bagType.equals(keyBag)) {
			DEREncoder encoder = new DEREncoder();
			((PrivateKeyInfo)bag).encode(encoder);
			return encoder.toByteArray();
		} else if (bagType.equals(pkcs8ShroudedKeyBag)) {
			DEREncoder encoder = new DEREncoder();
			((EncryptedPrivateKeyInfo)bag).encode(encoder);
			return encoder.toByteArray();
		} else if (bagType.equals(certBag))
		{
			// A bag of the wrong class fails this cast with ClassCastException, which the catch
			// below turns into PKCS12Exception.
			Certificate cert = (Certificate)bag;
			DEREncoder encoder = new DEREncoder();
			int pos1 = encoder.encodeSequence();
			// A certificate that is not X.509 skips this block and produces an empty SEQUENCE
			// rather than an error.
			if (cert instanceof X509Certificate) {

				encoder.encodeObjectIdentifier("x509Certificate");
				int pos2 = encoder.encodeExplicit(ASN1Tag.makeExplicitTag(0));
				byte[] encodedCertificate = cert.getEncoded();
				encoder.encodeOctetString(encodedCertificate);
				encoder.endOf(pos2);
			}
			// Closing the outer sequence last lets the encoder fill in its length after the nested
			// explicit tag has been closed.
			encoder.endOf(pos1);
			return encoder.toByteArray();

		} else if (bagType.equals(crlBag))
		{
			CRL crl = (CRL)bag;
			DEREncoder encoder = new DEREncoder();
			int pos1 = encoder.encodeSequence();
			// As with certificates, a non-X.509 CRL yields an empty SEQUENCE.
			if (crl instanceof X509CRL) {
				encoder.encodeObjectIdentifier("x509CRL");
				int pos2 = encoder.encodeExplicit(ASN1Tag.makeExplicitTag(0));
				encoder.encodeOctetString(((X509CRL)crl).getEncoded());
				encoder.endOf(pos2);
			}
			encoder.endOf(pos1);
			return encoder.toByteArray();

		} else if (bagType.equals(safeContentBag))
		{
			SafeContents contents = (SafeContents)bag;
			DEREncoder encoder = new DEREncoder();
			contents.encode(encoder);
			return encoder.toByteArray();
		}
		// Unknown bag types return null rather than throwing, matching decodeBag.
		return null;
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}
}

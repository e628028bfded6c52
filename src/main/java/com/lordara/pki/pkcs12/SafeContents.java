/*
 * Holds the SafeBags of one PKCS#12 SafeContents and converts them to and from DER in three wire
 * forms. The forms are a bare SEQUENCE OF SafeBag, a ContentInfo of Data wrapping that sequence in
 * an OCTET STRING, and a ContentInfo of EncryptedData carrying the stored EncryptedContentInfo.
 * decode picks the form from the first element and records it in inContentInfo and mode, and
 * encode follows both, so a decoded object is written back in the same form. Encrypted contents
 * hold no bags until decrypt parses the plaintext and switches the mode to DATA. The add methods
 * only append to the bag list.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attributes;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.pkcs.pkcs7.EncryptedContentInfo;
import com.lordara.pkcs.pkcs7.PKCS7Factory;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.provider.crypto.spec.PBEKeySpec16;

import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Vector;

import javax.crypto.spec.PBEParameterSpec;

/**
 * <pre>
 * SafeContents ::= SEQUENCE OF SafeBag
 * </pre>
 * In a PFX each SafeContents is the content of a ContentInfo, either Data (mode 1) or
 * EncryptedData (mode 2), whose bags can be read only after {@link #decrypt(char[])}. Inside a
 * safeContentsBag it stands alone. New contents are written as Data.
 */
public class SafeContents implements ASN1Type
{
	public static final int DATA = 1;
	public static final int ENCRYPTED = 2;

	/**
	 * Vector of SafeBag. decode and decrypt replace it rather than clear it, so an Enumeration
	 * taken earlier from elements() still walks the old list.
	 */
	private Vector bags = new Vector();
	private int mode = DATA;
	/**
	 * True by default, so new contents encode as a ContentInfo. decode sets it to false when it
	 * meets a bare sequence.
	 */
	private boolean inContentInfo = true;
	/**
	 * Set only while mode is ENCRYPTED; a successful decrypt sets it back to null.
	 */
	private EncryptedContentInfo encrypted;
	private String algorithm;

	public void addCertificate(Certificate certificate, Attributes attributes)
		throws PKCS12Exception
	{
		bags.add(new SafeBag(BagFactory.certBag, certificate, attributes));
	}

	public void addEncryptedPrivateKey(EncryptedPrivateKeyInfo key, Attributes attributes)
		throws PKCS12Exception
	{
		bags.add(new SafeBag(BagFactory.pkcs8ShroudedKeyBag, key, attributes));
	}

	/**
	 * Reads one SEQUENCE OF SafeBag into a fresh list, decoding bags until the sequence ends. An
	 * empty sequence leaves no bags.
	 */
	private void decodeBags(ASN1Decoder decoder) throws ASN1Exception
	{
		bags = new Vector();
		int seq = decoder.decodeSequenceOf();
		while (!decoder.endOf(seq))
		{
			SafeBag bag = new SafeBag();
			bag.decode(decoder);
			bags.add(bag);
		}
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		// After the outer SEQUENCE is opened, an OID as its first element marks a ContentInfo.
		// Anything else means the sequence just opened is itself the SEQUENCE OF SafeBag, since
		// each SafeBag is a SEQUENCE.
		if (decoder.peekNextTag() != ASN1Tag.OID)
		{
			// a bare SEQUENCE OF SafeBag, already opened
			inContentInfo = false;
			bags = new Vector();
			while (!decoder.endOf(seq))
			{
				SafeBag bag = new SafeBag();
				bag.decode(decoder);
				bags.add(bag);
			}
			return;
		}
		ASN1OID type = decoder.decodeObjectIdentifier();
		int explicit = decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
		if (PKCS7Factory.encryptedData.equals(type))
		{
			mode = ENCRYPTED;
			int ed = decoder.decodeSequence();
			// The EncryptedData version is read and discarded; encode always writes 0.
			decoder.decodeIntegerAsInt();
			encrypted = new EncryptedContentInfo();
			encrypted.decode(decoder);
			decoder.endOf(ed);
			// The list stays empty until decrypt supplies the bags.
			bags = new Vector();
		}
		else
		{
			mode = DATA;
			// Any content type other than encryptedData is read as Data. Its OCTET STRING holds a
			// complete DER SEQUENCE OF SafeBag, which a separate decoder parses.
			decodeBags(new DERDecoder(decoder.decodeOctetString()));
		}
		decoder.endOf(explicit);
		decoder.endOf(seq);
	}

	/**
	 * Decrypts the bags of an EncryptedData content with the PKCS#12 password based cipher
	 * that its algorithm names; the contents is Data afterwards.
	 */
	public void decrypt(char[] password) throws PKCS12Exception
	{
		// Data contents are left as they are, so calling decrypt twice is harmless.
		if (mode != ENCRYPTED) return;
		try
		{
			AlgorithmID alg = encrypted.getContentEncryptionAlgorithm();
			// The algorithm parameters are read as SEQUENCE { salt OCTET STRING, iterations
			// INTEGER } and passed to PBEParameterSpec.
			DERDecoder params = new DERDecoder(alg.getParameter());
			int seq = params.decodeSequence();
			byte[] salt = params.decodeOctetString();
			int iterations = params.decodeIntegerAsInt();
			params.endOf(seq);
			// Both the key factory and the cipher are looked up by the algorithm's name, with
			// PBEKeySpec16 carrying the password.
			SecretKey key = SecretKeyFactory.getInstance(alg.getAlgName()).generateSecret(new PBEKeySpec16(password));
			Cipher cipher = Cipher.getInstance(alg.getAlgName());
			cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(salt, iterations));
			decodeBags(new DERDecoder(cipher.doFinal(encrypted.getEncryptedContent())));
			// mode and encrypted change only after the plaintext has been parsed. If decryption or
			// parsing fails, the object stays ENCRYPTED, and the failure is rethrown as a
			// PKCS12Exception carrying the cause's text.
			mode = DATA;
			encrypted = null;
		}
		catch (Exception e)
		{
			throw new PKCS12Exception(e.toString());
		}
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		// The bag list is encoded first in its own encoder, because both the bare form and the
		// Data form need it as a finished byte array.
		DEREncoder bagsEncoder = new DEREncoder();
		int list = bagsEncoder.encodeSequenceOf();
		for (int i = 0; i < bags.size(); i++)
			((SafeBag) bags.elementAt(i)).encode(bagsEncoder);
		bagsEncoder.endOf(list);
		if (!inContentInfo)
		{
			// encodeAny writes the bytes as they are, so the bare form is exactly the SEQUENCE OF
			// with no wrapper.
			encoder.encodeAny(bagsEncoder.toByteArray());
			return;
		}
		int seq = encoder.encodeSequence();
		int explicit;
		// The ENCRYPTED branch writes the stored EncryptedContentInfo rather than the bag list, so
		// bags added while encrypted do not appear in the output.
		if (mode == ENCRYPTED)
		{
			encoder.encodeObjectIdentifier(PKCS7Factory.encryptedData);
			explicit = encoder.encodeExplicit(ASN1Tag.makeExplicitTag(0));
			int ed = encoder.encodeSequence();
			encoder.encodeInteger(0);
			encrypted.encode(encoder);
			encoder.endOf(ed);
		}
		else
		{
			encoder.encodeObjectIdentifier(PKCS7Factory.data);
			explicit = encoder.encodeExplicit(ASN1Tag.makeExplicitTag(0));
			encoder.encodeOctetString(bagsEncoder.toByteArray());
		}
		encoder.endOf(explicit);
		encoder.endOf(seq);
	}

	/**
	 * @return the {@link SafeBag} objects
	 */
	public Enumeration elements()
	{
		return bags.elements();
	}

	/**
	 * @return the algorithm set for encrypting these contents, or null
	 */
	public String getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * @return {@link #DATA} or {@link #ENCRYPTED}
	 */
	public int getMode()
	{
		return mode;
	}

	public void setAlgorithm(String algorithm)
	{
		this.algorithm = algorithm;
	}
}

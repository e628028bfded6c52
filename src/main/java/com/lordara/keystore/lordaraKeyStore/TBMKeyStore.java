package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.cryptox.SecretKey;
import com.lordara.keystore.EnhancedKeyStoreException;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/********************************************************************************/
/* Class Name   : TBMKeyStore                                                   */
/* Comment      : This is class which holds the keystore entries.               */
/*                                                                              */
/********************************************************************************/
public class TBMKeyStore implements ASN1Type{

	/**
	 * Format version; written as an INTEGER on encode, and read back as 0 when decode finds it
	 * absent.
	 */
	private int version = 0;
	private Name owner = null;
	private Name creator = null;
	/**
	 * Every entry in insertion order, including decoded entries that none of the lookup tables
	 * index. Only this vector is encoded, so it alone decides what gets saved.
	 */
	private Vector entries = new Vector();
	private Extensions extensions = null;

	/**
	 * Each entry kind has its own lookup tables keyed by alias and by a second identifier. An add
	 * only succeeds when the alias is new in all three alias tables, so an alias belongs to at
	 * most one kind.
	 */
	private Hashtable privateKeysByIssuer = new Hashtable();
	/**
	 * Byte-array identifiers are stored as String keys so that Hashtable compares them by content.
	 * A byte[] key would compare by identity, and a lookup with an equal but different array would
	 * miss.
	 */
	private Hashtable privateKeysBySubjectKeyId = new Hashtable();
	private Hashtable privateKeysByAlias = new Hashtable();
	private Hashtable certificatesByIssuer = new Hashtable();
	private Hashtable certificatesBySubjectKeyId = new Hashtable();
	private Hashtable certificatesByAlias = new Hashtable();
	/**
	 * Secret keys have no certificate, so they are indexed only by their key id and alias.
	 */
	private Hashtable secretKeysById = new Hashtable();
	private Hashtable secretKeysByAlias = new Hashtable();

	/********************************************************************************/
	/* Method Name  : removePrivateKeyEntry(KeyStoreEntry kse)                      */
	/* Comment      : This is Method which  remove key store entry of kind          */
	/*                private key                                                   */
	/* Argument     : KeyStoreEntry kse, an instance of KeyStoreEntry               */
	/* return       : removed as either boolean                                     */
	/********************************************************************************/
	private boolean removePrivateKeyEntry(KeyStoreEntry kse) {
		if (kse == null) {
			return false;
		}

		// The index keys are rebuilt from the first certificate of the chain, the same certificate
		// add used to create them.
		String alias = kse.getAlias();
		Certificate[] certChain = kse.getCertChain();
		if (certChain == null) {
			return false;
		}

		Certificate cert = null;
		if (certChain[0] != null) {
			cert = certChain[0];
		}

		if (cert == null) {
			return false;
		}

		// Recomputed the same way as on add, so this yields the same key string that was used to
		// store the entry.
		byte[] skid = getSubjectKeyIdentifier(cert);
		
		if (skid != null) {
			// Converted to String for the same content-based key as in add.
			privateKeysBySubjectKeyId.remove(new String(skid));
		}
		
		IssuerAndSerialNumber isn = getIssuerAndSerialNumber(cert);
		privateKeysByIssuer.remove(isn);

		privateKeysByAlias.remove(alias);
		// The entry leaves the vector as well as the tables, so it is no longer encoded.
		entries.removeElement(kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : removeCertificateEntry(KeyStoreEntry kse)                     */
	/* Comment      : This is Method which  remove key store entry of kind          */
	/*                certificate key                                               */
	/* Argument     : KeyStoreEntry kse, an instance of KeyStoreEntry               */
	/* return       : removed as either boolean                                     */
	/********************************************************************************/
	private boolean removeCertificateEntry(KeyStoreEntry kse) {
		if (kse == null) {
			return false;
		}

		String alias = kse.getAlias();
		Certificate cert = kse.getCertificate();
		// A non-X.509 certificate gives a null identifier and skips the key-id removal.
		byte[] skid = getSubjectKeyIdentifier(cert);
		
		if (skid != null) {
			certificatesBySubjectKeyId.remove(new String(skid));
		}

		IssuerAndSerialNumber isn = getIssuerAndSerialNumber(cert);
		certificatesByIssuer.remove(isn);

		certificatesByAlias.remove(alias);

		entries.removeElement(kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : removeSecretKeyEntry(KeyStoreEntry kse)                       */
	/* Comment      : This is Method which  remove key store entry of kind          */
	/*                secret key                                                    */
	/* Argument     : KeyStoreEntry kse, an instance of KeyStoreEntry               */
	/* return       : removed as either boolean                                     */
	/********************************************************************************/
	private boolean removeSecretKeyEntry(KeyStoreEntry kse) {
		if (kse == null) {
			return false;
		}

		String alias = kse.getAlias();
		// Entries without a key id are still removed by alias.
		byte[] keyid = kse.getSecretKeyId();
		if (keyid != null) {
			// Same String form as the key built in add, so equal id bytes find the entry.
			secretKeysById.remove(new String(keyid));
		}
		secretKeysByAlias.remove(alias);
		entries.removeElement(kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : getIssuerAndSerialNumber(Certificate cert)                    */
	/* Comment      : Method that returns the unique number identufying the certi-  */
	/*		  ficate which is the combination of the certificate's issuer   */
	/*              : DN and serial number                                          */
	/* Argument     : Certificate cert, an instance of Certificate                  */
	/* return       : IssuerAndSerialNumber as either null or not null              */
	/********************************************************************************/
	public static IssuerAndSerialNumber getIssuerAndSerialNumber(
			Certificate cert) {
		// Only X.509 certificates have an issuer and serial number; any other type yields null.
		if (!(cert instanceof X509Certificate)) {
			return null;
		}

		X509Certificate x509cert = (X509Certificate) cert;
		try {
			IssuerAndSerialNumber isn = new IssuerAndSerialNumber();
			// The issuer DN text and the serial number together form the lookup key. Two
			// certificates from the same issuer differ only by serial.
			isn.set(x509cert.getIssuerDN().toString(), x509cert
					.getSerialNumber());
			return isn;
		} catch (Exception e) {
			// Any failure is printed and turned into a null result instead of being thrown.
			e.printStackTrace();
			return null;
		}
	}

	/********************************************************************************/
	/* Method Name  : getSubjectKeyIdentifier(Certificate cert)                     */
	/* Comment      : It Finds the subject key identifier of the certificate        */
	/*                or a SHA1 digest of the encoded certificate if it has none    */
	/* Argument     : Certificate cert, an instance of Certificate                  */
	/* return       : byte[] as either null or not null                             */
	/********************************************************************************/
	public static byte[] getSubjectKeyIdentifier(Certificate cert) {
		// Non-X.509 certificates have no extensions, so null is returned.
		if (!(cert instanceof X509Certificate)) {
			return null;
		}

		X509Certificate x509cert = (X509Certificate) cert;
		// Standard X.509 object identifier of the subject key identifier extension.
		String oid_skid = "2.5.29.14";
		byte[] skid_buf = x509cert.getExtensionValue(oid_skid);
		// When the extension is absent, a SHA-1 digest of the whole certificate encoding is used.
		// Every X.509 certificate therefore still gets an identifier, 20 bytes long.
		if (skid_buf == null) {
			try {
				byte[] encodedCert = cert.getEncoded();
				// "SHA1" is a digest name the Java security providers accept. The 20-byte result
				// is stable for the same encoded certificate.
				MessageDigest sha1 = MessageDigest.getInstance("SHA1");
				return sha1.digest(encodedCert);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		try {
			// The raw extension value is handed to SubjectKeyIdentifier, which returns only the
			// identifier bytes.
			SubjectKeyIdentifier skie = new SubjectKeyIdentifier(skid_buf);
			return skie.getKID();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/********************************************************************************/
	/* Method Name  : add(SecretKey secretKey,                                      */
	/*					  byte[] keyid,									            */
	/*					  AlgorithmID protectionAlgorithm,				            */
	/*					  char[] password, 								            */
	/*					  String alias,									            */
	/*					  Extensions exts)				                            */
	/* Comment      : It stores the secret key entry                                */
	/* Argument     : SecretKey secretKey,                                          */
	/*					  byte[] keyid,									            */
	/*					  AlgorithmID protectionAlgorithm,				            */
	/*					  char[] password, 								            */
	/*					  String alias,									            */
	/*					  Extensions exts									        */
	/* return       : boolean Whether the function suceeded or not                  */
	/********************************************************************************/
	public boolean add(SecretKey secretKey, byte[] keyid,
			AlgorithmID protectionAlgorithm, char[] password, String alias,
			Extensions exts) throws EnhancedKeyStoreException {

		// The alias check covers all three kinds, so a secret key cannot reuse an alias held by a
		// certificate or a private key.
		if (getKeyStoreEntry(alias) != null) {
			return false;
		}

		// Key ids must also be unique among secret keys. A second key with equal id bytes is
		// refused.
		if (secretKeysById.get(new String(keyid)) != null) {
			return false;
		}

		KeyStoreEntry kse = new KeyStoreEntry(secretKey,
											  keyid,
											  protectionAlgorithm,
											  password, 
											  alias, 
											  exts);

		// The entry goes into the vector first and then into both secret-key tables. This keeps
		// the vector and the tables in step for later removal.
		entries.addElement(kse);
		secretKeysByAlias.put(alias, kse);
		secretKeysById.put(new String(keyid), kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : add(EncryptedPrivateKeyInfo encPrivateKeyInfo,                */
	/*					  Certificate[] certChain,						            */
	/*					  String alias,									            */
	/*					  Extensions exts)				                            */
	/* Comment      : It stores the private key entry                               */
	/* Argument     : EncryptedPrivateKeyInfo encPrivateKeyInfo,                    */
	/*					  Certificate[] certChain,						            */
	/*					  String alias,									            */
	/*					  Extensions exts									        */
	/* return       : boolean Whether the function suceeded or not                  */
	/********************************************************************************/
	public boolean add(EncryptedPrivateKeyInfo encPrivateKeyInfo,
			Certificate[] certChain, String alias, Extensions exts) {

		// An alias already used by any kind of entry is refused.
		if (getKeyStoreEntry(alias) != null) {
			return false;
		}

		// check whether there is entry with given subjectKeyIdentifier.
		if (getCertChain(getSubjectKeyIdentifier(certChain[0])) != null) {
			return false;
		}

		// check whether there is entry with given IssuerAndSerialNumber.
		if (getCertChain(getIssuerAndSerialNumber(certChain[0])) != null) {
			return false;
		}

		// create instance of KeyStoreEntry
		KeyStoreEntry kse = new KeyStoreEntry(encPrivateKeyInfo, certChain, alias,
				exts);
		// Both identifiers are again derived from the first certificate, so lookups by identifier
		// find this entry through that certificate only.
		entries.addElement(kse);

		// put entry in the private key hashmaps
		privateKeysByAlias.put(alias, kse);
		privateKeysBySubjectKeyId.put(new String(
				getSubjectKeyIdentifier(certChain[0])), kse);
		privateKeysByIssuer.put(getIssuerAndSerialNumber(certChain[0]), kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : add(PrivateKey privateKey,                                    */
	/*					  Certificate[] certChain,						            */
	/*					  AlgorithmID protectionAlgorithm,				            */
	/*					  char[] password, 								            */
	/*					  String alias,									            */
	/*					  Extensions exts)				                            */
	/* Comment      : It stores the private key entry                               */
	/* Argument     : PrivateKey privateKey,									        */
	/*					  Certificate[] certChain,						            */
	/*					  AlgorithmID protectionAlgorithm,				            */
	/*					  char[] password, 								            */
	/*					  String alias,									            */
	/*					  Extensions exts									        */
	/* return       : boolean Whether the function suceeded or not                  */
	/********************************************************************************/
	public boolean add(PrivateKey privateKey, Certificate[] certChain,
			AlgorithmID protectionAlgorithm, char[] password, String alias,
			Extensions exts) throws EnhancedKeyStoreException {

		// Same uniqueness rules as the encrypted-key add: alias across all kinds, then subject key
		// identifier and issuer/serial among private keys.
		if (getKeyStoreEntry(alias) != null) {
			return false;
		}

		// check whether there is entry with given subjectKeyIdentifier.
		if (getCertChain(getSubjectKeyIdentifier(certChain[0])) != null) {
			return false;
		}

		// check whether there is entry with given IssuerAndSerialNumber.
		if (getCertChain(getIssuerAndSerialNumber(certChain[0])) != null) {
			return false;
		}

		// create instance of KeyStoreEntry
		KeyStoreEntry kse = new KeyStoreEntry(privateKey, certChain,
				protectionAlgorithm, password, alias, exts);
		entries.addElement(kse);

		// put entry in the private key hashmaps
		privateKeysByAlias.put(alias, kse);
		// The identifier is recomputed from the same certificate used in the duplicate check
		// above, so the stored key equals the one checked.
		privateKeysBySubjectKeyId.put(new String(
				getSubjectKeyIdentifier(certChain[0])), kse);
		privateKeysByIssuer.put(getIssuerAndSerialNumber(certChain[0]), kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : add(Certificate cert,                                         */
	/*					  String alias,									            */
	/*					  Extensions exts)				                            */
	/* Comment      : It stores the certificate entry                               */
	/* Argument     : Certificate cert,										        */
	/*					  String alias,									            */
	/*					  Extensions exts									        */
	/* return       : boolean Whether the function suceeded or not                  */
	/********************************************************************************/
	public boolean add(Certificate cert, String alias, Extensions exts) {
		// check whether there is entry with given alias.
		if (getKeyStoreEntry(alias) != null) {
			return false;
		}

		// check whether there is entry with given subjectKeyIdentifier.
		if (certificatesBySubjectKeyId.get(new String(
				getSubjectKeyIdentifier(cert))) != null) {
			return false;
		}

		// check whether there is entry with given IssuerAndSerialNumber.
		if (certificatesByIssuer.get(getIssuerAndSerialNumber(cert)) != null) {
			return false;
		}

		// create instance of KeyStoreEntry
		KeyStoreEntry kse = new KeyStoreEntry(cert, alias, exts);
		entries.addElement(kse);

		// put entry in the certificate hashmaps
		certificatesByAlias.put(alias, kse);
		// The same certificate may also appear in a private key's chain. The certificate tables
		// are separate, so both entries can exist.
		certificatesBySubjectKeyId.put(new String(
				getSubjectKeyIdentifier(cert)), kse);
		certificatesByIssuer.put(getIssuerAndSerialNumber(cert), kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : add(byte[] secretKey,                                         */
	/*					  byte[] keyid,									            */
	/*					  AlgorithmID protectionAlgorithm,				            */
	/*					  String alias,									            */
	/*					  Extensions exts)				                            */
	/* Comment      : It stores the secret key entry                                */
	/* Argument     : byte[] secretKey,                                             */
	/*					  byte[] keyid,									            */
	/*					  AlgorithmID protectionAlgorithm,				            */
	/*					  String alias,									            */
	/*					  Extensions exts									        */
	/* return       : boolean Whether the function suceeded or not                  */
	/********************************************************************************/
	public boolean add(byte[] secretKey, byte[] keyid,
			AlgorithmID protectionAlgorithm, String alias, Extensions exts) {

		// This byte-array form follows the same alias and key-id rules as the SecretKey overload.
		if (getKeyStoreEntry(alias) != null) {
			return false;
		}
		
		if (secretKeysById.get(new String(keyid)) != null) {
			return false;
		}

		KeyStoreEntry kse = new KeyStoreEntry(secretKey, keyid,
						protectionAlgorithm, alias, exts);

		// Indexed exactly like the other secret-key add, so both forms can be looked up and
		// removed the same way.
		entries.addElement(kse);
		secretKeysByAlias.put(alias, kse);
		secretKeysById.put(new String(keyid), kse);
		return true;
	}

	/********************************************************************************/
	/* Method Name  : containsAlias(String alias)                                   */
	/* Comment      : Checks weather alias string value exists or not               */
	/* Argument     : String alias, an instance of String                           */
	/* return       : boolean whether success or fail                               */
	/********************************************************************************/
	public boolean containsAlias(String alias) {
		// True when the alias is found in any of the three alias tables.
		return (getAliasType(alias) >= 0);
	}

	/********************************************************************************/
	/* Method Name  : decode(ASN1Decoder dec)                                       */
	/* Comment      : This method decodes the keystore from the given decoder       */
	/* Argument     : ASN1Decoder dec, an instance of ASN1Decoder                   */
	/* return       : None                                                          */
	/********************************************************************************/
	@Override
	public void decode(ASN1Decoder dec) throws ASN1Exception {
		// Field order here must match encode: version, [0] owner, [1] creator, the entry sequence,
		// then [2] extensions.
		int at = dec.decodeSequence();
		// An absent version decodes as 0.
		if (dec.nextIsDefault(ASN1Tag.INTEGER)) {
			this.version = 0;
		} else {
			this.version = dec.decodeIntegerAsInt();
		}
		// The owner is optional under explicit tag [0]; when absent it stays null and encode omits
		// it again.
		if (dec.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
			this.owner = null;
		} else {
			int t0 = dec.decodeExplicit(ASN1Tag.makeExplicitTag(0));
			this.owner = new Name();
			owner.decode(dec);
			dec.endOf(t0);
		}

		// The creator is optional under explicit tag [1].
		if (dec.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
			this.creator = null;
		} else {
			int t1 = dec.decodeExplicit(ASN1Tag.makeExplicitTag(1));
			this.creator = new Name();
			creator.decode(dec);
			dec.endOf(t1);
		}

		// Entries are decoded until the end of the SEQUENCE OF is reached.
		int tag = dec.decodeSequenceOf();
		while (!dec.endOf(tag)) {
			KeyStoreEntry kse = new KeyStoreEntry();
			kse.decode(dec);
			// The entry is appended before its type is examined. Entries skipped below still count
			// in getSize and are re-encoded, but alias and identifier lookups cannot reach them.
			entries.addElement(kse);

			Certificate[] certChain = null;
			Certificate cert = null;
			int type = kse.getType();
			// The type codes are 0 for a private key, 1 for a certificate and 2 for a secret key,
			// the same codes getAliasType returns.
			switch (type) {
			case 0: // private key
				certChain = kse.getCertChain();
				if (certChain == null) {
					// This continue applies to the enclosing while loop, so the next entry is
					// decoded and this one stays unindexed.
					continue;
				}

				cert = null;
				if (certChain[0] != null) {
					cert = certChain[0];
				}

				if (cert == null) {
					continue;
				}
				// The index keys use the first chain certificate, matching add and
				// removePrivateKeyEntry.
				privateKeysByAlias.put(kse.getAlias(), kse);
				privateKeysBySubjectKeyId.put(new String(
						getSubjectKeyIdentifier(cert)), kse);
				privateKeysByIssuer.put(getIssuerAndSerialNumber(cert), kse);
				break;
			case 1: // certificate
				cert = kse.getCertificate();
				if (cert == null) {
					continue;
				}
				// Certificate entries are indexed by alias, subject key identifier and
				// issuer/serial, as in add(Certificate,...).
				certificatesByAlias.put(kse.getAlias(), kse);
				certificatesBySubjectKeyId.put(new String(
						getSubjectKeyIdentifier(cert)), kse);
				certificatesByIssuer.put(getIssuerAndSerialNumber(cert), kse);
				break;
			case 2: // secret key
				secretKeysByAlias.put(kse.getAlias(), kse);
				// The secret-key id bytes become a String key, as in add.
				secretKeysById.put(new String(kse.getSecretKeyId()), kse);
				break;
			// Unknown types are kept in the vector but not indexed.
			default:
				break;
			}
		}

		// Optional store extensions under explicit tag [2].
		if (dec.nextIsOptional(ASN1Tag.makeExplicitTag(2))) {
			this.extensions = null;
		} else {
			int t2 = dec.decodeExplicit(ASN1Tag.makeExplicitTag(2));
			extensions.decode(dec);
			dec.endOf(t2);
		}
		dec.endOf(at);
	}

	/********************************************************************************/
	/* Method Name  : encode(ASN1Encoder enc)                                       */
	/* Comment      : This method encodes the keystore with the given encoder       */
	/* Argument     : ASN1Encoder enc, an instance of ASN1Encoder                   */
	/* return       : None                                                          */
	/********************************************************************************/
	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		// Writes fields in the order decode reads them. Null owner, creator and extensions are
		// left out rather than written empty.
		int topAt = enc.encodeSequence();

		// The version is always written, even when it is 0.
		enc.encodeInteger(version);
		if (owner != null) {
			int t0 = enc.encodeExplicit(ASN1Tag.makeExplicitTag(0));
			owner.encode(enc);
			enc.endOf(t0);
		}
		if (creator != null) {
			int t1 = enc.encodeExplicit(ASN1Tag.makeExplicitTag(1));
			creator.encode(enc);
			enc.endOf(t1);
		}

		// Entries are written in vector order, so a decode followed by an encode keeps the same
		// order.
		int kseSetAt = enc.encodeSequenceOf();
		for (int i = 0; i < entries.size(); i++) {
			((KeyStoreEntry) entries.elementAt(i)).encode(enc);
		}
		enc.endOf(kseSetAt);

		if (extensions != null) {
			int t2 = enc.encodeExplicit(ASN1Tag.makeExplicitTag(2));
			extensions.encode(enc);
			enc.endOf(t2);
		}
		enc.endOf(topAt);
	}

	/********************************************************************************/
	/* Method Name  : getAliasList()                                                */
	/* Comment      : Returns string array of alias string value                    */
	/********************************************************************************/
	public String[] getAliasList() {
		// The array size is the sum of the three alias tables. Each alias lives in exactly one
		// table, so every slot is filled once. Example: 2 private keys, 3 certificates and 1
		// secret key give 6 slots.
		String[] aliases = new String[
				privateKeysByAlias.size() + 
				certificatesByAlias.size() + 
				secretKeysByAlias.size()];
		// Private-key aliases come first, then certificate aliases, then secret-key aliases. Order
		// within each group follows Hashtable enumeration and is unspecified.
		Enumeration enum1 = privateKeysByAlias.keys();
		int i = 0;
		while (enum1.hasMoreElements()) {
			aliases[i++] = (String) enum1.nextElement();
		}

		enum1 = certificatesByAlias.keys();
		while (enum1.hasMoreElements()) {
			aliases[i++] = (String) enum1.nextElement();
		}

		enum1 = secretKeysByAlias.keys();
		while (enum1.hasMoreElements()) {
			aliases[i++] = (String) enum1.nextElement();
		}
		return aliases;
	}

	/********************************************************************************/
	/* Method Name  : getAliasList(int type)                                        */
	/* Comment      : Returns an alias list corresponding to the given	type.	    */
	/*                (0: private key, 1: certificate, 2: secret key)               */
	/* Argument     : int type, an integer value                                    */
	/* return       : String array of alias list or null for an unknown type       */
	/********************************************************************************/
	public String[] getAliasList(int type) {
		// Stays null when the type is not 0, 1 or 2.
		String[] aliases = null;
		Enumeration enum1;
		int i = 0;

		switch (type) {
		case 1:
			aliases = new String[certificatesByAlias.size()];
			enum1 = certificatesByAlias.keys();
			while (enum1.hasMoreElements()) {
				aliases[i++] = (String) enum1.nextElement();
			}
			break;
		case 0:
			aliases = new String[privateKeysByAlias.size()];
			enum1 = privateKeysByAlias.keys();
			while (enum1.hasMoreElements()) {
				aliases[i++] = (String) enum1.nextElement();
			}
			break;
		case 2:
			aliases = new String[secretKeysByAlias.size()];
			enum1 = secretKeysByAlias.keys();
			while (enum1.hasMoreElements()) {
				aliases[i++] = (String) enum1.nextElement();
			}
			break;
		}
		return aliases;
	}

	/********************************************************************************/
	/* Method Name  : getAliasType(String alias)                                    */
	/* Comment      : Returns key entry type corresponding to the given	alias.      */
	/* Argument     : String alias, an instance of String                           */
	/* return       : 0 for private key, 1 for certificate, 2 for secret key,       */
	/*                -1 if the alias is unknown                                    */
	/********************************************************************************/
	public int getAliasType(String alias) {
		// Checked in the order private key, certificate, secret key, the same order
		// getKeyStoreEntry uses.
		if (privateKeysByAlias.get(alias) != null) {
			return 0;
		}

		if (certificatesByAlias.get(alias) != null) {
			return 1;
		}

		if (secretKeysByAlias.get(alias) != null) {
			return 2;
		}
		return -1;
	}

	/********************************************************************************/
	/* Method Name  : getCertChain(IssuerAndSerialNumber isn)                       */
	/*Comment       : returns the certificate chain specified with the 		    */
	/*           	  certificate's issuer DN and serial number                     */
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : an array of X509Certificate from the imported certificate     */
	/*				  or null in case of fail                                       */
	/********************************************************************************/
	public Certificate[] getCertChain(IssuerAndSerialNumber isn) {
		// Only private-key entries are searched. A certificate entry with this issuer/serial is
		// not returned here.
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysByIssuer.get(isn);
		if (kse == null) {
			return null;
		}
		return kse.getCertChain();
	}

	/********************************************************************************/
	/* Method Name  : getCertChain(String alias)                                    */
	/* Comment      : Returns the certificate chain specified with a supplied 	    */
	/*			      alias.			                                            */
	/* Argument     : String alias, an instance of String                           */
	/* return       : an array of X509Certificate from the imported certificate     */
	/*				  or null in case of fail                                       */
	/********************************************************************************/

	public Certificate[] getCertChain(String alias) {
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysByAlias.get(alias);
		if (kse == null) {
			return null;
		}
		return kse.getCertChain();
	}

	/********************************************************************************/
	/* Method Name  : getCertChain(byte[] sid)                                      */
	/* Comment	    : Returns the certificate chain specified with a 			    */
	/*				  supplied subject key identifier.                              */
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : an array of X509Certificate from the imported certificate     */
	/*				  or null in case of fail                                       */
	/********************************************************************************/

	public Certificate[] getCertChain(byte[] sid) {
		// A null identifier returns null before any String conversion. add relies on this when a
		// certificate has no identifier.
		if (sid == null) {
			return null;
		}

		// The lookup uses the same String form of the identifier that add stored.
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysBySubjectKeyId
				.get(new String(sid));
		if (kse == null) {
			return null;
		}
		return kse.getCertChain();
	}

	/********************************************************************************/
	/* Method Name  : getCertificate(IssuerAndSerialNumber isn)                     */
	/* Comment	    : Returns the certificate specified with a supplied			    */
	/*				  IssuerAndSerialNumber. Exits the process if isn is null.      */
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : the certificate or null in case of fail                       */
	/********************************************************************************/
	public Certificate getCertificate(IssuerAndSerialNumber isn) {
		if (isn == null) {
			System.exit(1);
		}

		// Only certificate entries are searched, not certificates inside private-key chains.
		KeyStoreEntry kse = (KeyStoreEntry) certificatesByIssuer.get(isn);
		if (kse == null) {
			return null;
		}

		return kse.getCertificate();
	}

	/********************************************************************************/
	/* Method Name  : getCertificate(String alias)                                  */
	/* Comment	    : Returns the certificate specified with a supplied alias	    */
	/* Argument     : String alias, an instance of String                           */
	/* return       : the certificate or null in case of fail                       */
	/********************************************************************************/
	public Certificate getCertificate(String alias) {
		KeyStoreEntry kse = (KeyStoreEntry) certificatesByAlias.get(alias);
		if (kse == null) {
			return null;
		}

		return kse.getCertificate();
	}

	/********************************************************************************/
	/* Method Name  : getCertificate(byte[] sid)                                    */
	/* Comment	    : Returns the certificate specified with a supplied 			*/
	/*				  subject key identifier.									    */
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : the certificate or null in case of fail                       */
	/********************************************************************************/
	public Certificate getCertificate(byte[] sid) {

		if (sid == null) {
			return null;
		}

		KeyStoreEntry kse = (KeyStoreEntry) certificatesBySubjectKeyId
				.get(new String(sid));
		if (kse == null) {
			return null;
		}

		return kse.getCertificate();
	}

	/********************************************************************************/
	/* Method Name  : getCertificateAlias(Certificate cert)                         */
	/* Comment	    : Returns the alias associated with the given certificate 	    */
	/* Argument     : Certificate cert, an instance of Certificate                  */
	/* return       : alias string of the certificate or null in case of fail       */
	/********************************************************************************/
	public String getCertificateAlias(Certificate cert) {
		// The match is by issuer and serial only, so any certificate with the same issuer DN and
		// serial finds the stored alias.
		KeyStoreEntry kse = (KeyStoreEntry) certificatesByIssuer
				.get(getIssuerAndSerialNumber(cert));
		if (kse == null) {
			return null;
		}

		return kse.getAlias();
	}

	/********************************************************************************/
	/* Method Name  : getCertificateCreationDate(IssuerAndSerialNumber isn)         */
	/* Comment	    : Returns the date of a certificate entry corresponding to a    */
	/*				  supplied IssuerAndSerialNumber.                               */
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : Date of the certificate entry or null in case of fail         */
	/********************************************************************************/
	public Date getCertificateCreationDate(IssuerAndSerialNumber isn) {
		KeyStoreEntry kse = (KeyStoreEntry) certificatesByIssuer.get(isn);
		if (kse == null) {
			return null;
		}
		return kse.getCreationDate();
	}

	/********************************************************************************/
	/* Method Name  : getCertificateCreationDate(byte[] sid);                       */
	/* Comment	    : Return the date of its' certificate entry corresponding to a  */
	/*			      supplied subject key identifier.				                */
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : Date of the certificate entry or null in case of fail         */
	/********************************************************************************/
	public Date getCertificateCreationDate(byte[] sid) {
		KeyStoreEntry kse = (KeyStoreEntry) certificatesBySubjectKeyId
				.get(new String(sid));
		if (kse == null) {
			return null;
		}
		return kse.getCreationDate();
	}

	/********************************************************************************/
	/* Method Name  : getCertificateExts(IssuerAndSerialNumber isn)                 */
	/* Comment	    : Return the extensions for a certificate corresponding to a    */
	/*			 	  supplied IssuerAndsSerialNumber.  						    */
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : Extensions of the certificate entry or null in case of fail   */
	/********************************************************************************/
	public Extensions getCertificateExts(IssuerAndSerialNumber isn) {
		KeyStoreEntry kse = (KeyStoreEntry) certificatesByIssuer.get(isn);
		if (kse == null) {
			return null;
		}
		return kse.getExtensions();
	}

	/********************************************************************************/
	/* Method Name  : getCertificateExts(byte[] sid)                                */
	/* Comment	    : Return the extensions for a certificate corresponding to a 	*/
	/*				  supplied subject key identifier.								*/
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : extensions of the certificate or null in case of fail         */
	/********************************************************************************/
	public Extensions getCertificateExts(byte[] sid) {
		KeyStoreEntry kse = (KeyStoreEntry) certificatesBySubjectKeyId
				.get(new String(sid));
		if (kse == null) {
			return null;
		}
		return kse.getExtensions();
	}

	/********************************************************************************/
	/* Method Name  : getCertificateSize()                                          */
	/* Comment	    : Return the size of certificates' hashtable     				*/
	/* Argument     : None                                                          */
	/* return       : size of certificates of hash table                            */
	/********************************************************************************/
	public int getCertificateSize() {
		// Counts certificate aliases. Each certificate entry has exactly one alias, so this equals
		// the number of indexed certificate entries.
		return certificatesByAlias.size();
	}

	/********************************************************************************/
	/* Method Name  : getCreationDate(String alias)                                 */
	/* Comment	    : Returns the date of a key entry corresponding to an alias     */
	/* Argument     : String alias, an instance of String                           */
	/* return       : Date of the key entry or null in case of fail                 */
	/********************************************************************************/
	public Date getCreationDate(String alias) {
		KeyStoreEntry kse = getKeyStoreEntry(alias);
		if (kse == null) {
			return null;
		}
		return kse.getCreationDate();
	}

	/********************************************************************************/
	/* Method Name  : getCreator()                                                  */
	/* Comment	    : Returns the store creator's distinguished name 				*/
	/* Argument     : None                                                          */
	/* return       : distinguished name of store creator or null in case of fail   */
	/********************************************************************************/
	public String getCreator() {
		if (this.creator == null) {
			return null;
		}
		return creator.toString();
	}

	/********************************************************************************/
	/* Method Name  : getEncoded()                                                  */
	/* Comment	    : Returns the octect array created from encoded value			*/
	/* Argument     : None                                                          */
	/* return       : DER encoded byte array										*/
	/********************************************************************************/
	public byte[] getEncoded() throws ASN1Exception {
		// DER gives a single canonical encoding, so the same store contents always produce the
		// same bytes.
		DEREncoder der = new DEREncoder();
		encode(der);
		return der.toByteArray();
	}

	/********************************************************************************/
	/* Method Name   : getExtensions()											    */
	/* Comment       : Returns the KeyStore file Extensions							*/
	/* Argument      : None                                                         */
	/* return        : X.509 Extension instance or null in case of fail			*/
	/********************************************************************************/
	public Extensions getExtensions() {
		return this.extensions;
	}

	/********************************************************************************/
	/* Method Name  : getKeyStoreEntry(String alias)                                */
	/* Comment	    : Returns the keystore entry specified with a supplied 			*/
	/*				  alias.									                    */
	/* Argument     : String alias, an instance of String                           */
	/* return       : KeyStoreEntry or null in case of fail                         */
	/********************************************************************************/
	public KeyStoreEntry getKeyStoreEntry(String alias) {
		KeyStoreEntry kse = null;

		// The first table holding the alias wins. Since add keeps aliases unique across kinds, at
		// most one table matches.
		kse = (KeyStoreEntry) privateKeysByAlias.get(alias);
		if (kse != null)
			return kse;

		kse = (KeyStoreEntry) certificatesByAlias.get(alias);
		if (kse != null)
			return kse;

		kse = (KeyStoreEntry) secretKeysByAlias.get(alias);
		if (kse != null)
			return kse;
		return null;
	}

	/********************************************************************************/
	/* Method Name  : getKeyStoreEntryExts(String alias)                            */
	/* Comment	    : Returns the extensions of the keystore entry specified with	*/
	/*				  a supplied alias.		                                        */
	/* Argument     : String alias, an instance of String                           */
	/* return       : Extensions or null in case of fail                            */
	/********************************************************************************/
	public Extensions getKeyStoreEntryExts(String alias) {
		KeyStoreEntry kse = getKeyStoreEntry(alias);
		if (kse == null) {
			return null;
		}
		return kse.getExtensions();
	}

	/********************************************************************************/
	/* Method Name	: getOwner()												    */
	/* Comment	    : Returns the store owner distinguished name 					*/
	/* Argument     : None                                                          */
	/* return       : owner distinguished name or null							    */
	/********************************************************************************/
	public String getOwner() {
		if (this.owner == null) {
			return null;
		}
		return owner.toString();
	}

	/********************************************************************************/
	/* Method Name   : getPrivateKey(IssuerAndSerialNumber isn, char[] password)    */
	/* Comment       : It gets the private key stored under the given	            */
	/*				   IssuerAndSerialNumber                                        */
	/* Argument      : IssuerAndSerialNumber isn, an instance of                    */
	/*				   IssuerAndSerialNumber                                        */
	/*				   char[] password, an instance of char                         */
	/* return        : Private key or null in case of fail			                */
	/********************************************************************************/
	public PrivateKey getPrivateKey(IssuerAndSerialNumber isn, char[] password)
			throws EnhancedKeyStoreException {

		KeyStoreEntry kse = (KeyStoreEntry) privateKeysByIssuer.get(isn);
		if (kse == null) {
			return null;
		}

		return kse.getPrivateKey(password);
	}

	/********************************************************************************/
	/* Method Name   : getPrivateKey(String alias, char[] password)                 */
	/* Comment       : It gets the private key stored under the given	alias  		*/
	/* Argument      : String alias, an instance of String                          */
	/*				   char[] password, an instance of char                         */
	/* return        : Private key or null in case of fail						    */
	/********************************************************************************/
	public PrivateKey getPrivateKey(String alias, char[] password)
			throws EnhancedKeyStoreException {

		KeyStoreEntry kse = (KeyStoreEntry) privateKeysByAlias.get(alias);
		if (kse == null) {
			return null;
		}

		return kse.getPrivateKey(password);
	}

	/********************************************************************************/
	/* Method Name   : getPrivateKey(byte[] sid, char[] password)                   */
	/* Comment       : It gets the private key stored under tthe given  key 		*/
	/*				   identifier                                                   */
	/* Argument      : byte[] sid, an instance of byte Array                        */
	/*				   char[] password, an instance of char                         */
	/* return        : Private key or null in case of fail   						*/
	/********************************************************************************/
	public PrivateKey getPrivateKey(byte[] sid, char[] password)
			throws EnhancedKeyStoreException {

		if (sid == null) {
			return null;
		}

		KeyStoreEntry kse = (KeyStoreEntry) privateKeysBySubjectKeyId
				.get(new String(sid));

		if (kse == null) {
			return null;
		}

		return kse.getPrivateKey(password);
	}

	/********************************************************************************/
	/* Method Name  : getPrivateKeyCreationDate(IssuerAndSerialNumber isn)          */
	/* Comment	    : Returns the date of a private key of the given Issuerand 		*/
	/*				  SerialNumber.												    */
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : date of the private key entry or null in case of fail         */
	/********************************************************************************/
	public Date getPrivateKeyCreationDate(IssuerAndSerialNumber isn) {
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysByIssuer.get(isn);
		if (kse == null) {
			return null;
		}
		return kse.getCreationDate();
	}

	/********************************************************************************/
	/* Method Name  : getPrivateKeyCreationDate(byte[] sid)                         */
	/* Comment	    : Returns the date of a private key corresponding to a	 		*/
	/*				  subject key identifier.									    */
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : date of the private key entry or null in case of fail         */
	/********************************************************************************/
	public Date getPrivateKeyCreationDate(byte[] sid) {
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysBySubjectKeyId
				.get(new String(sid));
		if (kse == null) {
			return null;
		}
		return kse.getCreationDate();
	}

	/********************************************************************************/
	/* Method Name  : getPrivateKeyExts(IssuerAndSerialNumber isn)                  */
	/* Comment	    : Return the extensions for a private key corresponding to a    */
	/*				  supplied IssuerAndSerialNumber.								*/
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : Extensions of the private key entry or null in case of fail   */
	/********************************************************************************/
	public Extensions getPrivateKeyExts(IssuerAndSerialNumber isn) {
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysByIssuer.get(isn);
		if (kse == null) {
			return null;
		}
		return kse.getExtensions();
	}

	/********************************************************************************/
	/* Method Name  : getPrivateKeyExts(byte[] sid)                                 */
	/* Comment	    : Return the extensions for a private key corresponding to a 	*/
	/*				  supplied subject key identifier.								*/
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : Extensions of the private key entry or null in case of fail   */
	/********************************************************************************/
	public Extensions getPrivateKeyExts(byte[] sid) {
		KeyStoreEntry kse = (KeyStoreEntry) privateKeysBySubjectKeyId
				.get(new String(sid));
		if (kse == null) {
			return null;
		}
		return kse.getExtensions();
	}

	/********************************************************************************/
	/* Method Name  : getPrivateKeySize()                                           */
	/* Comment	    : Return the size of privatekeys hashtable     					*/
	/* Argument     : None                                                          */
	/* return       : size of private Keys hash table								*/
	/********************************************************************************/
	public int getPrivateKeySize() {
		// Counts indexed private keys. Decoded entries skipped for lacking a chain are not
		// included.
		return privateKeysByAlias.size();
	}

	/********************************************************************************/
	/* Method Name  : getSecretKey(String alias, char[] password)                   */
	/* Comment	    : Return the secret key corresponding to a supplied alias.		*/
	/* Argument     : String alias, an instance of String                           */
	/*				  char[] password, an instance of char                          */
	/* return       : secret key or null in case of fail                            */
	/********************************************************************************/
	public SecretKey getSecretKey(String alias, char[] password)
			throws EnhancedKeyStoreException {
		KeyStoreEntry kse = (KeyStoreEntry) secretKeysByAlias.get(alias);
		if (kse == null) {
			return null;
		}

		return kse.getSecretKey(password);
	}

	/********************************************************************************/
	/* Method Name  : getSecretKey(byte[] keyid, char[] password)                   */
	/* Comment	    : Return the secret key corresponding to a supplied keyid.		*/
	/* Argument     : byte[] keyid, an instance of byte Array                       */
	/*				  char[] password, an instance of char                          */
	/* return       : secret key or null in case of fail                            */
	/********************************************************************************/
	public SecretKey getSecretKey(byte[] keyid, char[] password)
			throws EnhancedKeyStoreException {
		if (keyid == null) {
			return null;
		}

		KeyStoreEntry kse = (KeyStoreEntry) secretKeysById
				.get(new String(keyid));
		if (kse == null) {
			return null;
		}

		return kse.getSecretKey(password);
	}

	/********************************************************************************/
	/* Method Name  : getSecretKeyCreationDate(byte[] keyid)                        */
	/* Comment	    : Return the date of a key entry corresponding to a supplied	*/
	/*				  keyid.													    */
	/* Argument     : byte[] keyid, an instance of byte Array                       */
	/* return       : date of secret key or null in case of fail                    */
	/********************************************************************************/
	public Date getSecretKeyCreationDate(byte[] keyid) {
		KeyStoreEntry kse = (KeyStoreEntry) secretKeysById
				.get(new String(keyid));

		if (kse == null) {
			return null;
		}
		return kse.getCreationDate();
	}

	/********************************************************************************/
	/* Method Name  : getSecretKeyExts(byte[] keyid)                                */
	/* Comment	    : Return the extensions for a secret key corresponding to a 	*/
	/*				  supplied keyid.						                        */
	/* Argument     : byte[] keyid, an instance of byte Array                       */
	/* return       : extensions of Secret key or null in case of fail              */
	/********************************************************************************/
	public Extensions getSecretKeyExts(byte[] keyid) {
		KeyStoreEntry kse = (KeyStoreEntry) secretKeysById
				.get(new String(keyid));
		if (kse == null) {
			return null;
		}
		return kse.getExtensions();
	}

	/********************************************************************************/
	/* Method Name  : getSecretKeySize()                                            */
	/* Comment	    : Returns the number of secret key entries in the store.		*/
	/* Argument     : None                                                          */
	/* return       : secret key size												*/
	/********************************************************************************/
	public int getSecretKeySize() {
		return secretKeysByAlias.size();
	}

	/********************************************************************************/
	/* Method Name  : getSize()                                                     */
	/* Comment	    : Returns the number of entries in the store.         			*/
	/* Argument     : None                                                          */
	/* return       : size of entry vector object									*/
	/********************************************************************************/
	public int getSize() {
		// Counts the vector, which can exceed the sum of the per-kind sizes when decode kept
		// unindexed entries.
		return entries.size();
	}

	/********************************************************************************/
	/* Method Name  : remove(String alias)                                          */
	/* Comment	    : Deletes all entry mapped to a given alias					    */
	/* Argument     : String alias, an instance of String                           */
	/* return       : entry removed as either boolean                               */
	/********************************************************************************/
	public boolean remove(String alias) {
		KeyStoreEntry kse = getKeyStoreEntry(alias);

		if (kse == null) {
			return false;
		}

		// The type lookup uses the same table order as getKeyStoreEntry, so kse is always of the
		// kind chosen here.
		switch (getAliasType(alias)) {
		case 1:
			removeCertificateEntry(kse);
			return true;
		case 2:
			removeSecretKeyEntry(kse);
			return true;
		case 0:
			removePrivateKeyEntry(kse);
			return true;
		}
		return false;
	}

	/********************************************************************************/
	/* Method Name  : removeCertificate(IssuerAndSerialNumber isn)                  */
	/* Comment	    : Remove certificate entry with supplied isn  from the store	*/
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : certificate removed as either boolean                         */
	/********************************************************************************/
	public boolean removeCertificate(IssuerAndSerialNumber isn) {
		// A missing entry gives null, which removeCertificateEntry answers with false.
		return removeCertificateEntry((KeyStoreEntry) certificatesByIssuer
				.get(isn));
	}

	/********************************************************************************/
	/* Method Name  : removeCertificate(byte[] sid)                                 */
	/* Comment	    : Delete the certificate entry with supplied sid from the store	*/
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : certificate removed with byte array as either boolean         */
	/********************************************************************************/
	public boolean removeCertificate(byte[] sid) {
		return removeCertificateEntry((KeyStoreEntry) certificatesBySubjectKeyId
				.get(new String(sid)));
	}

	/********************************************************************************/
	/* Method Name  : removePrivateKey(IssuerAndSerialNumber isn)                   */
	/* Comment	    : Delete the private key entry with supplied isn from the 		*/
	/*				  store.													    */
	/* Argument     : IssuerAndSerialNumber isn, an instance of                     */
	/*				  IssuerAndSerialNumber                                         */
	/* return       : privatekey removed from the store as either boolean           */
	/********************************************************************************/
	public boolean removePrivateKey(IssuerAndSerialNumber isn) {
		// Removal by issuer/serial also clears the alias and identifier entries, because those are
		// derived again from the stored chain.
		return removePrivateKeyEntry((KeyStoreEntry) privateKeysByIssuer
				.get(isn));
	}

	/********************************************************************************/
	/* Method Name  : removePrivateKey(byte[] sid)                                  */
	/* Comment	    : Delete the private key entry with supplied sid from the store	*/
	/* Argument     : byte[] sid, an instance of byte Array                         */
	/* return       : as either boolean                                             */
	/********************************************************************************/
	public boolean removePrivateKey(byte[] sid) {
		return removePrivateKeyEntry((KeyStoreEntry) privateKeysBySubjectKeyId
				.get(new String(sid)));
	}

	/********************************************************************************/
	/* Method Name  : removeSecretKey(byte[] keyid)                                 */
	/* Comment	    : Delete the secret key entry with supplied keyid from the store*/
	/* Argument     : byte[] keyid, an instance of byte Array                       */
	/* return       : as either boolean                                             */
	/********************************************************************************/
	public boolean removeSecretKey(byte[] keyid) {
		// Removes from both secret-key tables and the vector.
		return removeSecretKeyEntry((KeyStoreEntry) secretKeysById
				.get(new String(keyid)));
	}

	/********************************************************************************/
	/* Method Name  : setCreator(String name)                                       */
	/* Comment	    : Set the keystore creator distinguished name					*/
	/* Argument     : String name, an instance of String                            */
	/* return       : None                                                          */
	/********************************************************************************/
	public void setCreator(String name) {
		// An existing Name object is reused and overwritten rather than replaced.
		if (creator == null) {
			creator = new Name();
		}
		creator.set(name);
	}

	/********************************************************************************/
	/* Method Name  : setExtensions(Extensions exts)                                */
	/* Comment	    : Set the keystore extensions									*/
	/* Argument     : Extensions exts, an instance of Extensions                    */
	/* return       : None                                                          */
	/********************************************************************************/
	public void setExtensions(Extensions exts) {
		this.extensions = exts;
	}

	/********************************************************************************/
	/* Method Name  : setOwner(String name)                                         */
	/* Comment	    : Set keystore owner distinguished name                         */
	/* Argument     : String name, an instance of String                            */
	/* return       : None                                                          */
	/********************************************************************************/
	public void setOwner(String name) {
		// As with the creator, the first call creates the Name, and it is then always encoded
		// under tag [0].
		if (owner == null) {
			owner = new Name();
		}
		owner.set(name);
	}

}

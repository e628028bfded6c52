/*
 * Presents a key store as Cryptoki objects for the software token. init walks every alias once,
 * adding a key object for a key entry and a certificate object for any entry that has a
 * certificate, each with a fixed attribute list. createObject adds more objects from attributes
 * the caller gives. All objects sit in one table under handles taken from a shared counter, and
 * the lookup methods read them by handle.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.SecretKey;

/**
 *	JCE token 의 객체들: key store 의 각 항목을 PKCS#11 객체(인증서, 개인키, 비밀키)로 나타내고,
 *	C_CreateObject 로 만든 객체를 더한다. 객체 handle 은 1 부터 차례로 붙는다.
 */
public class JCEObjectManager
{
	private Hashtable objects = new Hashtable();
	private long nextId = 1L;

	/**
	 * pin is also the password for every key; a failure in getKey or in encoding stops init midway
	 * and keeps the objects already added.
	 */
	public void init(KeyStore keyStore, char[] pin) throws Exception
	{
		for (Enumeration aliases = keyStore.aliases(); aliases.hasMoreElements();)
		{
			String alias = (String) aliases.nextElement();
			// The alias bytes are both CKA_LABEL and CKA_ID, so a key and the certificate of the
			// same alias share an ID and can be paired by searching on it.
			byte[] label = alias.getBytes("UTF8");
			Certificate cert = keyStore.getCertificate(alias);
			// Example on a fresh manager: a key entry with a certificate, followed by a
			// certificate-only entry, gives handle 1 to the key, 2 to its certificate and 3 to the
			// second certificate.
			if (keyStore.isKeyEntry(alias))
			{
				Key key = keyStore.getKey(alias, pin);
				Vector v = new Vector();
				if (key instanceof PrivateKey)
				{
					v.add(new CK_ATTRIBUTE(0L, Long.valueOf(3L)));                 // CKA_CLASS = CKO_PRIVATE_KEY
					v.add(new CK_ATTRIBUTE(256L, Long.valueOf(keyType(key))));     // CKA_KEY_TYPE
					v.add(new CK_ATTRIBUTE(264L, Boolean.TRUE));                   // CKA_SIGN
					v.add(new CK_ATTRIBUTE(261L, Boolean.TRUE));                   // CKA_DECRYPT
				}
				else
				{
					// Any key that is not a PrivateKey is listed as a secret key that can encrypt
					// and decrypt.
					v.add(new CK_ATTRIBUTE(0L, Long.valueOf(4L)));                 // CKA_CLASS = CKO_SECRET_KEY
					v.add(new CK_ATTRIBUTE(256L, Long.valueOf(keyType(key))));
					v.add(new CK_ATTRIBUTE(260L, Boolean.TRUE));                   // CKA_ENCRYPT
					v.add(new CK_ATTRIBUTE(261L, Boolean.TRUE));                   // CKA_DECRYPT
				}
				v.add(new CK_ATTRIBUTE(1L, Boolean.TRUE));                         // CKA_TOKEN
				v.add(new CK_ATTRIBUTE(2L, Boolean.TRUE));                         // CKA_PRIVATE
				v.add(new CK_ATTRIBUTE(3L, label));                                // CKA_LABEL
				v.add(new CK_ATTRIBUTE(258L, label));                              // CKA_ID
				if (cert instanceof X509Certificate)
					v.add(new CK_ATTRIBUTE(257L, ((X509Certificate) cert).getSubjectX500Principal().getEncoded())); // CKA_SUBJECT
				add(v, alias);
			}
			// This also runs for key entries, so a key entry with a certificate yields two
			// objects; certificates are marked not private.
			if (cert != null)
			{
				Vector v = new Vector();
				v.add(new CK_ATTRIBUTE(0L, Long.valueOf(1L)));                     // CKA_CLASS = CKO_CERTIFICATE
				v.add(new CK_ATTRIBUTE(1L, Boolean.TRUE));
				v.add(new CK_ATTRIBUTE(2L, Boolean.FALSE));
				v.add(new CK_ATTRIBUTE(3L, label));
				v.add(new CK_ATTRIBUTE(258L, label));
				v.add(new CK_ATTRIBUTE(17L, cert.getEncoded()));                   // CKA_VALUE
				if (cert instanceof X509Certificate)
					v.add(new CK_ATTRIBUTE(257L, ((X509Certificate) cert).getSubjectX500Principal().getEncoded()));
				add(v, alias);
			}
		}
	}

	/**
	 * @return CKK_RSA 0, CKK_DSA 1, CKK_DH 2, CKK_EC 3, CKK_DES3 21, or CKK_GENERIC_SECRET 16
	 */
	private static long keyType(Key key)
	{
		// Any other name falls to 16, so an AES key, for example, is typed as a generic secret.
		String alg = key.getAlgorithm();
		if ("RSA".equals(alg)) return 0L;
		if ("DSA".equals(alg)) return 1L;
		if ("DH".equals(alg)) return 2L;
		if ("EC".equals(alg)) return 3L;
		if ("DESede".equals(alg)) return 21L;
		return 16L;
	}

	private synchronized long add(Vector attributes, String alias)
	{
		CK_ATTRIBUTE[] a = new CK_ATTRIBUTE[attributes.size()];
		attributes.copyInto(a);
		// Handles only count up and are never reused, even after destroyObject.
		long id = nextId++;
		objects.put(Long.valueOf(id), new JCEObject(this, id, a, alias));
		return id;
	}

	/**
	 * A session object made from its attributes; it has no key store entry.
	 */
	public long createObject(CK_ATTRIBUTE[] template)
	{
		// The caller's CK_ATTRIBUTE instances are kept rather than copied, and the alias is null.
		Vector v = new Vector();
		for (int i = 0; i < template.length; i++)
			v.add(template[i]);
		return add(v, null);
	}

	public void destroyObject(long id)
	{
		objects.remove(Long.valueOf(id));
	}

	/**
	 * @return the key store alias of the object, or null
	 */
	public String getAlias(long id)
	{
		JCEObject o = (JCEObject) objects.get(Long.valueOf(id));
		return o == null ? null : o.alias;
	}

	/**
	 * @return all attributes of the object, or null for an unknown handle
	 */
	public CK_ATTRIBUTE[] getAttribute(long id)
	{
		JCEObject o = (JCEObject) objects.get(Long.valueOf(id));
		return o == null ? null : o.attributes;
	}

	/**
	 * @return the attributes of the given types, with a null value for those the object lacks
	 */
	public CK_ATTRIBUTE[] getAttribute(long id, long[] types)
	{
		JCEObject o = (JCEObject) objects.get(Long.valueOf(id));
		// The result follows the order of types; an unknown handle gives all-null values rather
		// than an error.
		CK_ATTRIBUTE[] ret = new CK_ATTRIBUTE[types.length];
		for (int i = 0; i < types.length; i++)
		{
			CK_ATTRIBUTE a = (o == null) ? null : o.findAttribute(types[i]);
			ret[i] = (a != null) ? a : new CK_ATTRIBUTE(types[i], null);
		}
		return ret;
	}

	/**
	 * @return the handles (Long) of all objects
	 */
	public Enumeration getObjectEnum()
	{
		// Copies the keys first, so destroying objects during the enumeration does not disturb it;
		// the order is unspecified.
		return new Vector(objects.keySet()).elements();
	}
}

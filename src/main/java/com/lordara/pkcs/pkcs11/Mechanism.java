/*
 * Represents a PKCS#11 mechanism as a numeric code plus an optional parameter object, and offers a
 * ready-made shared instance for each code known to this class. Callers either take a constant or
 * build one from a code, may attach a parameter with setParameter, and then call toCK_MECHANISM to
 * get the data structure that carries the type and the parameter. Equality depends on both the
 * code and the parameter, while hashing uses only the code. getMechanismName turns the code into
 * readable text through a resource bundle keyed by its hex form, and falls back to that hex form
 * when there is no entry.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_MECHANISM;

public class Mechanism implements PKCS11Constants, Cloneable
{
	/**
	 * Mechanism-specific argument of any type, null when none is set; clone and toCK_MECHANISM
	 * hand on this reference as it is and do not copy the object.
	 */
	private java.lang.Object parameter;
	/**
	 * Held as a long so that codes above Integer.MAX_VALUE fit, such as VENDOR_DEFINED's
	 * 2147483648 and the SEED codes.
	 */
	private long mechanismCode;

	/**
	 * Loaded once at class initialisation; if the bundle cannot be found, getBundle throws
	 * MissingResourceException at that point and the class fails to initialise, so
	 * getMechanismName never works with a null bundle.
	 */
	private static java.util.ResourceBundle textBundle =
		java.util.ResourceBundle.getBundle(
			"com.lordara.i18n.pkcs.pkcs11.Mechanism_Text");

	/**
	 * Starts with no parameter; the code is stored as given and is not checked against the
	 * constants below.
	 */
	public Mechanism(long code)
	{
		super();
		this.mechanismCode = code;
	}

	@Override
	public java.lang.Object clone()
	{
		// Builds a new Mechanism instead of calling Object.clone and shares the parameter
		// reference, so the copy can take its own setParameter value without changing the
		// original, but a mutable parameter object stays shared by both.
		Mechanism ret = new Mechanism(this.mechanismCode);
		ret.parameter = parameter;
		return ret;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Mechanism)
		{
			Mechanism target = (Mechanism) obj;
			// Codes are compared first, so a mismatch is rejected before the parameters are looked
			// at.
			if (target.mechanismCode != this.mechanismCode)
			{
				return false;
			}

			java.lang.Object thisParam = parameter;
			java.lang.Object thatParam = target.parameter;

			// A null parameter equals only another null one, and otherwise this side's parameter
			// decides through its equals; for example, a new Mechanism(1L) with no parameter
			// equals RSA_PKCS, but the same object with a parameter set does not.
			if (thisParam != null)
			{
				return thisParam.equals(thatParam);
			}
			else if (thatParam != null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Return Mechanism Code.
	 * 
	 * @return Mechanism Code.
	 */
	public long getMechanismCode()
	{
		return mechanismCode;
	}

	/**
	 * Return Mechanism Name.
	 * 
	 * @return Mechanism Name.
	 */
	public String getMechanismName()
	{
		// The code is narrowed to int before formatting, so codes above Integer.MAX_VALUE wrap to
		// negative values; VENDOR_DEFINED's 2147483648 becomes -2147483648. The resulting text is
		// used both as the bundle key and as the fallback name.
		String codeAsHex = "0x" + Mutex.toHexString((int)mechanismCode);

		String ret = null;
		// A code with no bundle entry yields the hex key instead of an exception, so callers can
		// show names for codes the bundle does not cover.
		try
		{
			ret = textBundle.getString(codeAsHex);
		}
		catch (java.util.MissingResourceException ex)
		{
			// Caution. Do not throw an exception.
			return codeAsHex;
		}

		// Applies the same hex fallback if the lookup returns null instead of throwing, so the
		// method never returns null.
		if (ret == null)
		{
			ret = codeAsHex;
		}

		return ret;
	}

	public java.lang.Object getParameter()
	{
		return parameter;
	}

	@Override
	public int hashCode()
	{
		// Uses only the code, which stays consistent with equals because equal mechanisms must
		// share a code; the int cast wraps large codes, e.g. SEED_KEY_GEN's 3728959876 hashes to
		// 3728959876 - 4294967296 = -566007420.
		return (int)mechanismCode;
	}

	/**
	 * Replaces the parameter in place; called on one of the shared static constants, it changes
	 * the value that every holder of that constant sees, while a clone gives an independent
	 * instance to set.
	 */
	public void setParameter(java.lang.Object param)
	{
		parameter = param;
	}

	/**
	 * Return CK_MECHANISM.
	 * 
	 * @return CK_MECHANISM.
	 */
	public CK_MECHANISM toCK_MECHANISM()
	{
		// Builds a fresh CK_MECHANISM on each call, putting the code in type and the parameter
		// reference in param; a later setParameter does not reach structures already returned, but
		// changes made inside the parameter object do.
		CK_MECHANISM ret = new CK_MECHANISM();
		ret.type = mechanismCode;
		ret.param = parameter;
		return ret;
	}

	/**
	 * Not implemented.
	 * 
	 * @return null.
	 */
	@Override
	public String toString()
	{
		return null;
	}

	/**
	 * Each constant is a single instance built once at class initialisation, and all of them start
	 * without a parameter. They are grouped by family rather than sorted by code; for example, the
	 * SHA256/384/512 RSA codes 64 to 66 come after VENDOR_DEFINED.
	 */
	public final static Mechanism RSA_PKCS_KEY_PAIR_GEN = new Mechanism(
		0L);

	public final static Mechanism RSA_PKCS = new Mechanism(1L);

	public final static Mechanism RSA_9796 = new Mechanism(2L);

	public final static Mechanism RSA_X_509 = new Mechanism(3L);

	public final static Mechanism MD2_RSA_PKCS = new Mechanism(4L);

	public final static Mechanism MD5_RSA_PKCS = new Mechanism(5L);

	public final static Mechanism SHA1_RSA_PKCS = new Mechanism(
		6L);

	public final static Mechanism RIPEMD128_RSA_PKCS = new Mechanism(
		7L);

	public final static Mechanism RIPEMD160_RSA_PKCS = new Mechanism(
		8L);

	public final static Mechanism RSA_PKCS_OAEP = new Mechanism(9L);

	public final static Mechanism DSA_KEY_PAIR_GEN = new Mechanism(
		16L);

	public final static Mechanism DSA = new Mechanism(17L);

	public final static Mechanism DSA_SHA1 = new Mechanism(18L);

	public final static Mechanism DH_PKCS_KEY_PAIR_GEN = new Mechanism(
		32L);

	public final static Mechanism DH_PKCS_DERIVE = new Mechanism(
		33L);

	public final static Mechanism RC2_KEY_GEN = new Mechanism(256L);

	public final static Mechanism RC2_ECB = new Mechanism(257L);

	public final static Mechanism RC2_CBC = new Mechanism(258L);

	public final static Mechanism RC2_MAC = new Mechanism(259L);

	public final static Mechanism RC2_MAC_GENERAL = new Mechanism(
		260L);

	public final static Mechanism RC2_CBC_PAD = new Mechanism(261L);

	public final static Mechanism RC4_KEY_GEN = new Mechanism(272L);

	public final static Mechanism RC4 = new Mechanism(273L);

	public final static Mechanism DES_KEY_GEN = new Mechanism(288L);

	public final static Mechanism DES_ECB = new Mechanism(289L);

	public final static Mechanism DES_CBC = new Mechanism(290L);

	public final static Mechanism DES_MAC = new Mechanism(291L);

	public final static Mechanism DES_MAC_GENERAL = new Mechanism(
		292L);

	public final static Mechanism DES_CBC_PAD = new Mechanism(293L);

	public final static Mechanism DES2_KEY_GEN = new Mechanism(304L);

	public final static Mechanism DES3_KEY_GEN = new Mechanism(305L);

	public final static Mechanism DES3_ECB = new Mechanism(306L);

	public final static Mechanism DES3_CBC = new Mechanism(307L);

	public final static Mechanism DES3_MAC = new Mechanism(308L);

	public final static Mechanism DES3_MAC_GENERAL = new Mechanism(
		309L);

	public final static Mechanism DES3_CBC_PAD = new Mechanism(310L);

	public final static Mechanism CDMF_KEY_GEN = new Mechanism(320L);

	public final static Mechanism CDMF_ECB = new Mechanism(321L);

	public final static Mechanism CDMF_CBC = new Mechanism(322L);

	public final static Mechanism CDMF_MAC = new Mechanism(323L);

	public final static Mechanism CDMF_MAC_GENERAL = new Mechanism(
		324L);

	public final static Mechanism CDMF_CBC_PAD = new Mechanism(325L);

	public final static Mechanism MD2 = new Mechanism(512L);

	public final static Mechanism MD2_HMAC = new Mechanism(513L);

	public final static Mechanism MD2_HMAC_GENERAL = new Mechanism(
		514L);

	public final static Mechanism MD5 = new Mechanism(528L);

	public final static Mechanism MD5_HMAC = new Mechanism(529L);

	public final static Mechanism MD5_HMAC_GENERAL = new Mechanism(
		530L);

	public final static Mechanism SHA_1 = new Mechanism(544L);

	public final static Mechanism SHA_1_HMAC = new Mechanism(545L);

	public final static Mechanism SHA_1_HMAC_GENERAL = new Mechanism(
		546L);

	public final static Mechanism RIPEMD128 = new Mechanism(560L);

	public final static Mechanism RIPEMD128_HMAC = new Mechanism(
		561L);

	public final static Mechanism RIPEMD128_HMAC_GENERAL = new Mechanism(
		562L);

	public final static Mechanism RIPEMD160 = new Mechanism(576L);

	public final static Mechanism RIPEMD160_HMAC = new Mechanism(
		577L);

	public final static Mechanism RIPEMD160_HMAC_GENERAL = new Mechanism(
		578L);

	public final static Mechanism CAST_KEY_GEN = new Mechanism(768L);

	public final static Mechanism CAST_ECB = new Mechanism(769L);

	public final static Mechanism CAST_CBC = new Mechanism(770L);

	public final static Mechanism CAST_MAC = new Mechanism(771L);

	public final static Mechanism CAST_MAC_GENERAL = new Mechanism(
		772L);

	public final static Mechanism CAST_CBC_PAD = new Mechanism(773L);

	public final static Mechanism CAST3_KEY_GEN = new Mechanism(784L);

	public final static Mechanism CAST3_ECB = new Mechanism(785L);

	public final static Mechanism CAST3_CBC = new Mechanism(786L);

	public final static Mechanism CAST3_MAC = new Mechanism(787L);

	public final static Mechanism CAST3_MAC_GENERAL = new Mechanism(
		788L);

	public final static Mechanism CAST3_CBC_PAD = new Mechanism(789L);

	/**
	 * The CAST5_* and CAST128_* pairs are built from the same codes (800 to 805), so each pair is
	 * two separate objects: == tells them apart, but equals treats them as equal while their
	 * parameters match.
	 */
	public final static Mechanism CAST5_KEY_GEN = new Mechanism(800L);

	public final static Mechanism CAST128_KEY_GEN = new Mechanism(800L);

	public final static Mechanism CAST5_ECB = new Mechanism(801L);

	public final static Mechanism CAST128_ECB = new Mechanism(801L);

	public final static Mechanism CAST5_CBC = new Mechanism(802L);

	public final static Mechanism CAST128_CBC = new Mechanism(802L);

	public final static Mechanism CAST5_MAC = new Mechanism(803L);

	public final static Mechanism CAST128_MAC = new Mechanism(803L);

	public final static Mechanism CAST5_MAC_GENERAL = new Mechanism(
		804L);

	public final static Mechanism CAST128_MAC_GENERAL = new Mechanism(
		804L);

	public final static Mechanism CAST5_CBC_PAD = new Mechanism(805L);

	public final static Mechanism CAST128_CBC_PAD = new Mechanism(
		805L);

	public final static Mechanism RC5_KEY_GEN = new Mechanism(816L);

	public final static Mechanism RC5_ECB = new Mechanism(817L);

	public final static Mechanism RC5_CBC = new Mechanism(818L);

	public final static Mechanism RC5_MAC = new Mechanism(819L);

	public final static Mechanism RC5_MAC_GENERAL = new Mechanism(
		820L);

	public final static Mechanism RC5_CBC_PAD = new Mechanism(821L);

	public final static Mechanism IDEA_KEY_GEN = new Mechanism(832L);

	public final static Mechanism IDEA_ECB = new Mechanism(833L);

	public final static Mechanism IDEA_CBC = new Mechanism(834L);

	public final static Mechanism IDEA_MAC = new Mechanism(835L);

	public final static Mechanism IDEA_MAC_GENERAL = new Mechanism(
		836L);

	public final static Mechanism IDEA_CBC_PAD = new Mechanism(837L);

	public final static Mechanism GENERIC_SECRET_KEY_GEN = new Mechanism(
		848L);

	public final static Mechanism CONCATENATE_BASE_AND_KEY = new Mechanism(
		864L);

	public final static Mechanism CONCATENATE_BASE_AND_DATA = new Mechanism(
		866L);

	public final static Mechanism CONCATENATE_DATA_AND_BASE = new Mechanism(
		867L);

	public final static Mechanism XOR_BASE_AND_DATA = new Mechanism(
		868L);

	public final static Mechanism EXTRACT_KEY_FROM_KEY = new Mechanism(
		869L);

	public final static Mechanism SSL3_PRE_MASTER_KEY_GEN = new Mechanism(
		880L);

	public final static Mechanism SSL3_MASTER_KEY_DERIVE = new Mechanism(
		881L);

	public final static Mechanism SSL3_KEY_AND_MAC_DERIVE = new Mechanism(
		882L);

	public final static Mechanism SSL3_MD5_MAC = new Mechanism(896L);

	public final static Mechanism SSL3_SHA1_MAC = new Mechanism(
		897L);

	public final static Mechanism MD5_KEY_DERIVATION = new Mechanism(
		912L);

	public final static Mechanism MD2_KEY_DERIVATION = new Mechanism(
		913L);

	public final static Mechanism SHA1_KEY_DERIVATION = new Mechanism(
		914L);

	public final static Mechanism PBE_MD2_DES_CBC = new Mechanism(
		928L);

	public final static Mechanism PBE_MD5_DES_CBC = new Mechanism(
		929L);

	public final static Mechanism PBE_MD5_CAST_CBC = new Mechanism(
		930L);

	public final static Mechanism PBE_MD5_CAST3_CBC = new Mechanism(
		931L);

	/**
	 * PBE_MD5_CAST5_CBC and PBE_MD5_CAST128_CBC share code 932, as the two SHA1 variants below
	 * share 933, giving the same equal-but-not-identical pairs as the CAST aliases.
	 */
	public final static Mechanism PBE_MD5_CAST5_CBC = new Mechanism(
		932L);

	public final static Mechanism PBE_MD5_CAST128_CBC = new Mechanism(
		932L);

	public final static Mechanism PBE_SHA1_CAST5_CBC = new Mechanism(
		933L);

	public final static Mechanism PBE_SHA1_CAST128_CBC = new Mechanism(
		933L);

	public final static Mechanism PBE_SHA1_RC4_128 = new Mechanism(
		934L);

	public final static Mechanism PBE_SHA1_RC4_40 = new Mechanism(
		935L);

	public final static Mechanism PBE_SHA1_DES3_EDE_CBC = new Mechanism(
		936L);

	public final static Mechanism PBE_SHA1_DES2_EDE_CBC = new Mechanism(
		937L);

	public final static Mechanism PBE_SHA1_RC2_128_CBC = new Mechanism(
		938L);

	public final static Mechanism PBE_SHA1_RC2_40_CBC = new Mechanism(
		939L);

	public final static Mechanism PKCS5_PBKD2 = new Mechanism(944L);

	public final static Mechanism PBA_SHA1_WITH_SHA1_HMAC = new Mechanism(
		960L);

	public final static Mechanism KEY_WRAP_LYNKS = new Mechanism(
		1024L);

	public final static Mechanism KEY_WRAP_SET_OAEP = new Mechanism(
		1025L);

	public final static Mechanism SKIPJACK_KEY_GEN = new Mechanism(
		4096L);

	public final static Mechanism SKIPJACK_ECB64 = new Mechanism(4097L);

	public final static Mechanism SKIPJACK_CBC64 = new Mechanism(4098L);

	public final static Mechanism SKIPJACK_OFB64 = new Mechanism(4099L);

	public final static Mechanism SKIPJACK_CFB64 = new Mechanism(4100L);

	public final static Mechanism SKIPJACK_CFB32 = new Mechanism(4101L);

	public final static Mechanism SKIPJACK_CFB16 = new Mechanism(4102L);

	public final static Mechanism SKIPJACK_CFB8 = new Mechanism(4103L);

	public final static Mechanism SKIPJACK_WRAP = new Mechanism(4104L);

	public final static Mechanism SKIPJACK_PRIVATE_WRAP = new Mechanism(
		4105L);

	public final static Mechanism SKIPJACK_RELAYX = new Mechanism(
		4106L);

	public final static Mechanism KEA_KEY_PAIR_GEN = new Mechanism(
		4112L);

	public final static Mechanism KEA_KEY_DERIVE = new Mechanism(4113L);

	public final static Mechanism FORTEZZA_TIMESTAMP = new Mechanism(
		4128L);

	public final static Mechanism BATON_KEY_GEN = new Mechanism(4144L);

	public final static Mechanism BATON_ECB128 = new Mechanism(4145L);

	public final static Mechanism BATON_ECB96 = new Mechanism(4146L);

	public final static Mechanism BATON_CBC128 = new Mechanism(4147L);

	public final static Mechanism BATON_COUNTER = new Mechanism(4148L);

	public final static Mechanism BATON_SHUFFLE = new Mechanism(4149L);

	public final static Mechanism BATON_WRAP = new Mechanism(4150L);

	public final static Mechanism ECDSA_KEY_PAIR_GEN = new Mechanism(
		4160L);

	public final static Mechanism ECDSA = new Mechanism(4161L);

	public final static Mechanism ECDSA_SHA1 = new Mechanism(4162L);

	public final static Mechanism JUNIPER_KEY_GEN = new Mechanism(
		4192L);

	public final static Mechanism JUNIPER_ECB128 = new Mechanism(
		4193L);

	public final static Mechanism JUNIPER_CBC128 = new Mechanism(
		4194L);

	public final static Mechanism JUNIPER_COUNTER = new Mechanism(
		4195L);

	public final static Mechanism JUNIPER_SHUFFLE = new Mechanism(
		4196L);

	public final static Mechanism JUNIPER_WRAP = new Mechanism(4197L);

	public final static Mechanism FASTHASH = new Mechanism(4208L);

	/**
	 * This code, 2147483648, is one more than Integer.MAX_VALUE, so the int casts in hashCode and
	 * getMechanismName turn it into Integer.MIN_VALUE.
	 */
	public final static Mechanism VENDOR_DEFINED = new Mechanism(
		2147483648L);

	public final static Mechanism SHA256_RSA_PKCS = new Mechanism(
		64L);

	public final static Mechanism SHA384_RSA_PKCS = new Mechanism(
		65L);

	public final static Mechanism SHA512_RSA_PKCS = new Mechanism(
		66L);

	public final static Mechanism AES_KEY_GEN = new Mechanism(4224L);

	public final static Mechanism AES_ECB = new Mechanism(4225L);

	public final static Mechanism AES_CBC = new Mechanism(4226L);

	public final static Mechanism AES_MAC = new Mechanism(4227L);

	public final static Mechanism AES_MAC_GENERAL = new Mechanism(
		4228L);

	public final static Mechanism AES_CBC_PAD = new Mechanism(4229L);

	public final static Mechanism AES_CMAC_GENERAL = new Mechanism(
		4233L);

	public final static Mechanism AES_CMAC = new Mechanism(4234L);

	public final static Mechanism ARIA_KEY_GEN = new Mechanism(1376L);

	public final static Mechanism ARIA_ECB = new Mechanism(1377L);

	public final static Mechanism ARIA_CBC = new Mechanism(1378L);

	public final static Mechanism ARIA_MAC = new Mechanism(1379L);

	public final static Mechanism ARIA_MAC_GENERAL = new Mechanism(
		1380L);

	public final static Mechanism ARIA_CBC_PAD = new Mechanism(1381L);
	
	public final static Mechanism ARIA_ECB_ENCRYPT_DATA = new Mechanism(
		1382L);
	
	public final static Mechanism ARIA_CBC_ENCRYPT_DATA = new Mechanism(
		1383L);
	
	/**
	 * The SEED codes are above VENDOR_DEFINED's code as well, and they are not declared in numeric
	 * order: SEED_CBC_PAD's 3728959879 falls between SEED_CBC and SEED_MAC, but it is declared
	 * after SEED_MAC_GENERAL.
	 */
	public final static Mechanism SEED_KEY_GEN = new Mechanism(3728959876L);

	public final static Mechanism SEED_ECB = new Mechanism(3728959877L);

	public final static Mechanism SEED_CBC = new Mechanism(3728959878L);

	public final static Mechanism SEED_MAC = new Mechanism(3728959880L);

	public final static Mechanism SEED_MAC_GENERAL = new Mechanism(
		3728959881L);

	public final static Mechanism SEED_CBC_PAD = new Mechanism(3728959879L);

	public final static Mechanism SEED_ECB_ENCRYPT_DATA = new Mechanism(
		3728959882L);

	public final static Mechanism SEED_CBC_ENCRYPT_DATA = new Mechanism(
		3728959883L);

}

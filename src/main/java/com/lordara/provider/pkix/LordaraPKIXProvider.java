/*
 * Registers one password-based MAC class for protecting CMP messages, under its name, its OID and
 * a second profile name.
 */
package com.lordara.provider.pkix;

/**
 * The PKIX provider ("LordaraPKIX"): the password based MACs that protect CMP messages
 * (RFC 4210 section 5.1.3.1).
 */
public final class LordaraPKIXProvider extends java.security.Provider
{
	public static final String NAME = "LordaraPKIX";

	public LordaraPKIXProvider()
	{
		super(NAME, 1.0, "Lordara PKIX Provider, PasswordBasedMac for CMP");
		put("Mac.PasswordBasedMac", "com.lordara.provider.pkix.mac.PasswordBasedMac");
		// Lets the dotted OID serve as a name for PasswordBasedMac.
		put("Alg.Alias.Mac.1.2.840.113533.7.66.13", "PasswordBasedMac");
		// the ETRI profile of the Korean CAs: PBM whose MAC is DES-MAC (1.3.14.3.2.10)
		put("Mac.PasswordBasedMacETRI", "com.lordara.provider.pkix.mac.PasswordBasedMac");
	}
}

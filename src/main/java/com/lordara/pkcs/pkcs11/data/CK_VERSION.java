/*
 * Two-byte version; the masks print each byte unsigned, so a major of 0xC8 prints as 200, not -56.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_VERSION: a version number, major.minor.
 */
public class CK_VERSION
{
	public byte major;
	public byte minor;

	public String toString()
	{
		return (major & 0xff) + "." + (minor & 0xff);
	}
}

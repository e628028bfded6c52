/*
 * A checked exception carrying only a message; the PKCS#7 classes wrap lower-level failures into
 * it by their toString text.
 */
package com.lordara.pkcs.pkcs7;

/**
 * Failure to build, sign, seal, open or verify a PKCS#7 message.
 */
public class PKCS7Exception extends Exception
{
	public PKCS7Exception( String msg )
	{
		super( msg );
	}
}

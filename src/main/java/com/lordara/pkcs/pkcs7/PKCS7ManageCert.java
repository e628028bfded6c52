package com.lordara.pkcs.pkcs7;

/**
 * The certificates taking part in a PKCS#7 verification; the certificates are those the signed
 * data carries.
 */
public class PKCS7ManageCert
{
}

/*
 * Raw mechanism passed to Init calls; param depends on type.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_MECHANISM: a mechanism and its parameter (e.g. the IV of a CBC mechanism).
 */
public class CK_MECHANISM
{
	public long type;
	public Object param;
}

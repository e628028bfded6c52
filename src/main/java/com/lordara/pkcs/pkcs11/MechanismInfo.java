/*
 * Keeps a snapshot of a CK_MECHANISM_INFO: the constructor copies the minimum and maximum key size
 * and the flags once, and the getters, the flag tests and toString read only those copies, so
 * later changes to the source structure are not seen.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_MECHANISM_INFO;

public class MechanismInfo implements PKCS11Constants
{
	private long maxKeySize;
	private long minKeySize;
	private long flags;

	/** Constructor */

	public MechanismInfo(CK_MECHANISM_INFO data)
	{
		minKeySize = data.ulMinKeySize;
		maxKeySize = data.ulMaxKeySize;
		flags = data.flags;
	}

	/*******************
	 * Public Function
	 *******************/

	public long getFlags()
	{
		return flags;
	}

	public long getMaxKeySize()
	{
		return maxKeySize;
	}

	public long getMinKeySize()
	{
		return minKeySize;
	}

	/** Is it a Cipher? */

	public boolean isCipher()
	{
		// True when either bit of the 0x300 mask is set, so flags of 0x100 or 0x200 each count.
		if ((flags & 0x300L) == 0)
		{
			return false;
		}

		return true;
	}

	/** Is it a message Digest? */

	public boolean isMessageDigest()
	{
		if ((flags & 0x400L) == 0)
		{
			return false;
		}

		return true;
	}

	/** Is it a Signature? */

	public boolean isSignature()
	{
		// Also true when either of the two bits in 0x2800 is set, so 0x800 on its own qualifies.
		if ((flags & 0x2800L) == 0)
		{
			return false;
		}

		return true;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("Min Key Size : " + minKeySize + '\n');
		sb.append("Max Key Size : " + maxKeySize + '\n');
		sb.append("Flags : 0x" + java.lang.Long.toString(flags, 16) + '\n');

		return new String(sb);
	}
}

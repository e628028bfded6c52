/*
 * Reads a C_GetSlotInfo result, trimming the blank-padded text fields and testing flag bits; for
 * example, flags 0x5 report a present token in a hardware slot that is not removable.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_SLOT_INFO;

/**
 * Information about a slot.
 */
public class SlotInfo implements PKCS11Constants
{
	private CK_SLOT_INFO info;

	public SlotInfo(CK_SLOT_INFO info)
	{
		this.info = info;
	}

	public long getFlags()
	{
		return info.flags;
	}

	public String getManufacturerID()
	{
		return Token.text(info.manufacturerID);
	}

	public String getSlotDescription()
	{
		return Token.text(info.slotDescription);
	}

	public boolean isHardwareSlot()
	{
		return (info.flags & CKF_HW_SLOT) != 0;
	}

	public boolean isRemovable()
	{
		return (info.flags & CKF_REMOVABLE_DEVICE) != 0;
	}

	public boolean isTokenPresent()
	{
		return (info.flags & CKF_TOKEN_PRESENT) != 0;
	}
}

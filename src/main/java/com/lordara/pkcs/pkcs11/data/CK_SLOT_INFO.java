/*
 * Raw C_GetSlotInfo result; SlotInfo decodes its text fields and tests its flag bits.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_SLOT_INFO: information about a slot.
 */
public class CK_SLOT_INFO
{
	public byte[] slotDescription;
	public byte[] manufacturerID;
	/** CKF_TOKEN_PRESENT 0x1, CKF_REMOVABLE_DEVICE 0x2, CKF_HW_SLOT 0x4 */
	public long flags;
	public CK_VERSION hardwareVersion;
	public CK_VERSION firmwareVersion;
}

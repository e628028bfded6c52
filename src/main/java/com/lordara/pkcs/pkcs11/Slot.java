/*
 * Pairs a module with a slot ID: getSlotInfo queries the module on every call, while getToken
 * builds a Token for the same ID without any module call.
 */
package com.lordara.pkcs.pkcs11;

/**
 * A slot of a Cryptoki module.
 */
public class Slot
{
	private PKCS11 module;
	private long slotID;

	public Slot(PKCS11 module, long slotID)
	{
		this.module = module;
		this.slotID = slotID;
	}

	public long getSlotID()
	{
		return slotID;
	}

	public SlotInfo getSlotInfo() throws PKCS11Exception
	{
		return new SlotInfo(module.C_GetSlotInfo(slotID));
	}

	/**
	 * @return the token in this slot
	 */
	public Token getToken()
	{
		return new Token(module, slotID);
	}
}

/*
 * Raw attribute passed to and from the module; the typed getters cast value and throw when it
 * holds another type.
 */
package com.lordara.pkcs.pkcs11.data;

/**
 * CK_ATTRIBUTE: an attribute type and its value, a Boolean, Long or byte[] (null when the object
 * has no such attribute).
 */
public class CK_ATTRIBUTE
{
	public long type;
	public Object value;

	public CK_ATTRIBUTE()
	{
	}

	public CK_ATTRIBUTE(long type, Object value)
	{
		this.type = type;
		this.value = value;
	}

	public boolean getBoolean()
	{
		return ((Boolean) value).booleanValue();
	}

	/**
	 * @return the value as a number; -1 when the object has no such attribute
	 */
	public long getLong()
	{
		// Any Number is accepted, Long or Integer alike; null gives -1.
		return value == null ? -1L : ((Number) value).longValue();
	}

	public byte[] getBytes()
	{
		return (byte[]) value;
	}
}

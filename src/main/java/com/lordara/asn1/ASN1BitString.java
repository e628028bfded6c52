package com.lordara.asn1;

import java.io.Serializable;

/**
 *  Represents a BIT STRING in ASN.1.
 */
public class ASN1BitString implements Serializable
{
    private byte[] data;
    private int unusedBits;
    private static final byte[] bitMasks =
	{(byte)0x80,(byte)0x40,(byte)0x20,(byte)0x10,(byte)0x08,(byte)0x04,(byte)0x02,(byte)0x01};
    private static final byte[] unusedBitMasks =
	{(byte)0xff,(byte)0xfe,(byte)0xfc,(byte)0xf8,(byte)0xf0,(byte)0xe0,(byte)0xc0,(byte)0x80,(byte)0x00};

    /**
     * Constructs a ASN1BitString.
     */
    public ASN1BitString() {
    	data = null;
    	unusedBits = 0;
    }

    /**
     * Constructs a ASN1BitString with existing bytes.
     *
     * @param num  number of unused bits in the last byte of the bit string.
     * @param ba  bytes which represent a bit string.
     */
    public ASN1BitString(int num, byte[] ba) {
		unusedBits = num;
		// The array is copied, so later changes to ba do not reach this bit string.
		data = ba.clone();
    }

    /**
     * Constructs a ASN1BitString with a boolean array.
     *
     * @param bArr  a boolean array which begins with the left most bit
     */
    public ASN1BitString(boolean[] bArr) {
    	setFromBooleanArray(bArr, false);
    }

    /**
     * Constructs a ASN1BitString with a boolean array.
     *
     * @param bArr  a boolean array which begins with the left most bit
     *
     * @param withSheer whether to cut the trailing false bits of the
     *		bit string.
     */
    public ASN1BitString(boolean[] bArr, boolean withSheer) {
    	setFromBooleanArray(bArr, withSheer);
    }

    /**
     * Returns this as a boolean array.
     *
     * @return this boolean array.
     */
	public boolean[] getAsBooleanArray()
	{
		// if data is null, return null
		if (data == null)
			return null;

		// Bit count is eight per byte less the unused tail; 2 bytes with 3 unused bits give 13.
		int bitCount = (data.length << 3) - unusedBits;
		boolean[] bArr = new boolean[bitCount];

		for (int i = 0, j = 0, k = 0; i < bitCount; i++) {
			bArr[i] = (byte)(data[j] & bitMasks[i % 8]) != 0;
		    // j is the byte holding bit i+1: bits 0 to 7 read byte 0, bit 8 reads byte 1.
		    j = ++k / 8;
		}
		return bArr;
    }

    /**
     * Returns this as a byte array.
     * <P> Note  The lowest order bits will be set to zero,
     * if there are unusedBits in the last byte of the bit string.
     *
     * @return this byte array.
     */
    public byte[] getAsByteArray()
    {
		// This masks the unused low bits of the stored last byte in place, so the held data
		// changes, not only the returned copy.
		if ( data != null && unusedBits > 0)
		    data[data.length -1] &= unusedBitMasks[unusedBits];

		return data;
    }

    /**
     * Returns number of unused bits in the last byte of the bit string.
     *
     * @return the unused bits number.
     */
    public int getUnusedBits()
    {
		return unusedBits;
    }

    /**
     * Sets bit string as a byte array.
     *
     * @param ba  bytes which represent a bit string.
     */
    public void setByteArray( byte[] ba )
    {
		// The array is kept as given, and unusedBits is not changed.
		data = ba;
    }

    /**
     * Sets bit string with a boolean array.
     *
     * @param bitVector  a boolean array which begins with the left most bit.
     *
     * <P> Note  Right sheer of the bit string is maintained.
     */
    public void setFromBooleanArray(boolean[] bitVector)
    {
    	setFromBooleanArray(bitVector, false);
    }

    /**
     * Sets bit string with a boolean array.
     *
     * @param bitVector  a boolean array which begins with the left most bit.
     *
     * @param withSheer whether to cut the trailing false bits of the
     *		bit string.
     */
    public void setFromBooleanArray(boolean[] bitVector, boolean withSheer)
    {
		int k = 0, i = 0, len = bitVector.length;

		if ( withSheer ) {
		    i = len -1;
		    while(i >= 0 && !bitVector[i--]) len--;
		}

		i = len / 8;
		// 13 bits need 2 bytes with 8 - 13 % 8 = 3 unused bits; 16 bits need 2 bytes with none.
		unusedBits = (len % 8 == 0) ?  0 : (8 - len % 8);
		if ( unusedBits > 0 ) i++;

		data = new byte[i];
		// With a length of zero the array is empty and this write is skipped.
		if (data.length > 0)
		    data[data.length - 1] = 0;

    	for (int j = 0; k < len; k++) {
		    if (bitVector[k])
			data[j] |=  bitMasks[k % 8];
		    else
			data[j] &= ~bitMasks[k % 8];

		    // j moves to the next byte after every eighth bit.
		    j = (k+1) / 8;
		}
    }

    /**
     * Sets the number of unused bits in the last byte of the bit string.
     * 
     * @param unused the number of unused bits in the last byte of the bit string.
     */
    public void setUnusedBits( int unused ) {
		unusedBits = unused;
    }
}

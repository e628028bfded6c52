package com.lordara.pkcs.pkcs11.jce;

/**
 * 두 long 값을 LongPair클래스로 묶어서 처리한다
 */
final class LongPair
{
	/**
	 * Plain mutable holder; no equals or hashCode, so two pairs with the same values are not equal
	 * as map keys.
	 */
	public long	firstValue;
	public long secondValue;

	public LongPair(long first, long second)
	{
		firstValue = first;
		secondValue = second;
	}
}

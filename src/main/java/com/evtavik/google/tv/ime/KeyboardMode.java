/*
 * Integer codes for keyboard layouts: KEYBOARD_HANGUL through KEYBOARD_CHARACTER2 take 0 to 5, the
 * two English case codes reuse 1 and 2, and -1 marks an unknown layout.
 */
package com.evtavik.google.tv.ime;

public interface KeyboardMode {

	public final int KEYBOARD_HANGUL        = 0;

	public final int KEYBOARD_CHUNJIIN1     = 1;
	public final int KEYBOARD_CHUNJIIN2     = 2;

	public final int KEYBOARD_NUMBER        = 3;

	public final int KEYBOARD_CHARACTER1    = 4;
	public final int KEYBOARD_CHARACTER2    = 5;

	public final int KEYBOARD_ENG_BIG       = 1;
	public final int KEYBOARD_ENG_SMALL     = 2;

	public final int KEYBOARD_UNKNOWN       = -1;
}

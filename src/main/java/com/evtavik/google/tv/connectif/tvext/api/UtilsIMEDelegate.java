/*
 * Operations behind the JavaScript IME commands; a false return makes the caller answer with an
 * error result.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface UtilsIMEDelegate {
	boolean setSearchMode(boolean mode);

	boolean getKeyboardMode();

	boolean setKeyboardMode(int mode);

	boolean getChunjiinMode();

	boolean setChunjiinMode(int mode);

	boolean switchKeyboardMode();

	boolean sendKeyEvent(int keyCode);

	boolean setEnableSoftKeyboard(boolean bEnable);

	boolean resetComposeKey();
}

package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * ARIA CFB 모드를 구현하기 위한 CFBWrapper의 Sub Class
 * 
 * <p>
 * 
 * @see com.lordara.provider.crypto.cipher.CFBWrapper
 */
public class Ariacfb extends CFBWrapper {
	/**
	 * CFB is built on the bare ARIA block function, so the wrapped cipher must be ECB with no
	 * padding.
	 */
	public Ariacfb() throws NoSuchAlgorithmException, NoSuchPaddingException {
		super(Cipher.getInstance("ARIA/ECB/NoPadding"));
	}
}

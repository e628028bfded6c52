/*
 * Declares encryption and decryption of byte arrays, either plain or in a named transfer format.
 * Each operation fails with INISAFENetException.
 */
package com.lordara.inisafenet;

import com.lordara.inisafenet.exception.INISAFENetException;

/**
 * 암복호화 관리자의 공통 인터페이스이다.
 * format 을 받는 메소드는 INISAFENet 전송 형식(encodingFlag)에 맞추어 처리한다.
 */
public interface NetManagerIF {

	byte[] encrypt(byte[] data) throws INISAFENetException;

	byte[] encrypt(String format, byte[] data) throws INISAFENetException;

	byte[] decrypt(byte[] data) throws INISAFENetException;

	byte[] decrypt(String format, byte[] data) throws INISAFENetException;
}

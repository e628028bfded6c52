/*
 * Supplies the helpers DISManager relies on: a process-wide request timestamp, the per-interface
 * server URL, and AES/CBC encryption of the phone number. The key is built from a fixed prefix,
 * part of the STB id and the request time. generateEventTime must run before getEventTime returns
 * anything but null. The same stored time supplies both req_date and the key's time part.
 */
package com.evtavik.google.tv.server.dis;

import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.url.ServerUrlListItem;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.net.util.Base64;

/**
 * 휴대폰 인증번호를 처리하기 위한 API(IF-DIS-MOB-UI5-001, IF-DIS-MOB-UI5-002)에서 AES 암호화 하기 위한 유틸성 Class.<br>
 * 
 * @see GetAuthNumInput
 * @see GetAuthNumInfo
 * @see ConfirmAuthNumInput 
 * @see ConfirmAuthNumInfo
 * @see DISManager
 *
 */
public class DISUtil {

	/**
	 * Static and shared by every caller; only generateEventTime changes it.
	 */
	private static String m_EventTimeString;
	
	

	protected static void generateEventTime() {
		// Uses the default locale and produces a 19-character yyyy-MM-dd_HH:mm:ss string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());

		String datetime = dateFormat.format(new Date(System.currentTimeMillis()));

		m_EventTimeString = datetime;
	}

	protected static String getEventTime() {
		return m_EventTimeString;
	}

	/**
	 * Looks up the "dis" server entry before validating ifType, then appends the interface path.
	 * For example, IF-DIS-MOB-UI5-002 yields the entry's url followed by
	 * /dis/v5/mobile_auth_confirm. Any other interface name throws 6003.
	 */
	public static String getDISServerUrl(String ifType)	throws DISException {

		ServerUrlListItem serverItem = ServerUrl.getInstance().getServerUrl("dis");
		
		String serverUrl = serverItem.url;
		if (ifType == null) {
			throw new DISException(DISException.DIS_ERROR_INVALID_INPUT_PARAMETER);
		}
		
		String DIS_SERVER_URL = null;
		
		if (ifType.equalsIgnoreCase(DISData.DIS_STRING_VALUE_GET_AUTH_NUM_IF)) {
			DIS_SERVER_URL = serverItem.isGW ? serverUrl
					+ DISData.DIS_STRING_VALUE_REAL_GET_AUTH_NUM
					: serverUrl
							+ DISData.DIS_STRING_VALUE_REAL_GET_AUTH_NUM;
			
		} else if (ifType.equalsIgnoreCase(DISData.DIS_STRING_VALUE_CONFIRM_AUTH_IF)) {
			DIS_SERVER_URL = serverItem.isGW ? serverUrl
					+ DISData.DIS_STRING_VALUE_REAL_CONFIRM_AUTH
					: serverUrl
							+ DISData.DIS_STRING_VALUE_REAL_CONFIRM_AUTH;
		} else {
			throw new DISException(DISException.DIS_ERROR_INVALID_INTERFACE);
		}
		
		return DIS_SERVER_URL;
	}

	
	
	protected static String aesEncode(String $msisdn, String decodeTime) {
		// Key and IV both come from getKey: the key is its UTF-8 bytes and the IV is its first 16
		// characters in the default charset. With 10 + 12 + 10 ASCII characters the key is 32
		// bytes, which selects AES-256. A length other than 16, 24 or 32 bytes gives
		// InvalidKeyException and a null return.
		String key = getKey(decodeTime);
		byte[] keyBytes;
		try {
			keyBytes = key.getBytes("UTF-8");
			SecretKeySpec agreementKey = new SecretKeySpec(keyBytes, "AES");
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, agreementKey,
					new IvParameterSpec(key.substring(0, 16).getBytes()));
			byte[] textByte = cipher.doFinal($msisdn.getBytes("UTF-8"));
			
			StringBuilder sb = new StringBuilder();
	        // Each byte is masked to 0–255 and left-padded to two lowercase hex digits: -1 becomes
	        // "0ff" then "ff", and 5 becomes "05". PKCS5 padding rounds up to a 16-byte block, so
	        // an 11-byte number encrypts to 16 bytes, or 32 hex characters.
	        for (int i=0; i < textByte.length; i++) {
	            String hexString = "0" + Integer.toHexString(0x00FF & textByte[i]);
	            sb.append(hexString.substring(hexString.length() - 2));
	        }
	        return sb.toString();
	         
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static String aesDecode(String $msisdn, String decodeTime) {
		// Uses the same key and IV as aesEncode. The input is Base64-decoded before decryption and
		// the plaintext is read as UTF-8; any cipher error returns null.
		String key = getKey(decodeTime);
		byte[] keyBytes;
		try {
			keyBytes = key.getBytes("UTF-8");
			SecretKeySpec agreementKey = new SecretKeySpec(keyBytes, "AES");
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, agreementKey,
					new IvParameterSpec(key.substring(0, 16).getBytes()));
			byte[] textByte = Base64.decodeBase64($msisdn.getBytes());
			
			byte[] byteText = cipher.doFinal(textByte);
	         
			return new String(byteText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	// key = prefix + STB id characters 10..21 + request time
	private static String getKey(String decodeTime) {
		// The STB id comes from SSMDataManager and must have at least 22 characters. A shorter id
		// throws StringIndexOutOfBoundsException, which aesEncode does not catch.
		StringBuilder keyBuilder = new StringBuilder(DISData.AES_KEY);
		
		String stbId = SSMDataManager.getInstance().getSTBId(false);
		keyBuilder.append(stbId.subSequence(10, 22));
		keyBuilder.append(decodeTime);
		
		return keyBuilder.toString();
	}
	
}

package com.lordara.xsafe.util;

import android.content.pm.Signature;

import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISignature;
import com.lordara.core.util.Base64Util;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * 	Android 플랫폼 용 앱 설치 검증 함수 모음
 *
 */
public class AndroidAppUtil {

	/**
	 * Only entries 4 and 5 are read, by buildString; the first four entries are never used.
	 */
	private final static byte[] keyFactoryNameBytes = {41, -7, -54, -5, -9, 10};

	// 파라미터는 사용되지 않으며, 테이블에서 3바이트 문자열을 복원한다.
	private static String buildString(int i,int j,int k) {
		byte[] table = keyFactoryNameBytes;
		int index = 3;
		byte abyte0[] = new byte[3];
		int value = 82;
		int l = 0;
		if (table == null) {
			value = 2 - 82 - 8;
		}
		while (true) {
			abyte0[l] = (byte) value;
			if (l == 2) {
				return new String(abyte0, 0);
			}
			// index starts at 3 and is bumped before each read, so the reads land on entries 4 and
			// 5, the last two of the table.
			index++;
			l++;
			value = value - table[index] - 8;
		}
	}

	/**
	 * 설치된 APP 서명의 digest 목록 획득
	 */
	public static List<String> getMessageDigestList(String digestMethod, Signature[] signatures) {

		List<String> digstList = new ArrayList<String>();

		try {
			INIMessageDigest md = new INIMessageDigest();
			
			// Digests come back in the same order as the signatures, one Base64 string each.
			for (Signature signature : signatures) {
				byte[] digestBytes = md.doDigest(signature.toByteArray(),	digestMethod);
				digstList.add(new String(BASE64Util.encode(digestBytes,	false, 64)));
			}

		} catch (Exception e) {
		}

		return digstList;
	}

	/**
	 * 서명값 검증
	 * @param target_data		: 검증하고자 하는 데이터 byte 배열
	 * @param signed_data		: 서명값 (Base64)
	 * @param verify_pubkey		: 검증에 사용할 공개키 값 (Base64)
	 * @param digest			: 검증하고자 하는 데이터를 digest 하고자 하는 알고리즘 값
	 * @return					: 검증 성공 여부 (오류 시 false)
	 */
	public static boolean isSignatureVerify(byte[] target_data,
			byte[] signed_data, byte[] verify_pubkey, String digest) {

		boolean isVerified = false;

		try {
			INISignature sig = new INISignature();

			// The key algorithm name comes from buildString and is looked up only in the Lordara
			// provider, so that provider must already be registered.
			KeyFactory keyFactory = KeyFactory.getInstance(buildString(0,0,0), LordaraProvider.NAME);

			PublicKey publicKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(Base64Util
							.decode(verify_pubkey)));

			isVerified = sig
					.doVerify(publicKey, target_data, digest, Base64Util
							.decode(signed_data));
		} catch (Exception e) {
		}

		return isVerified;
	}
}

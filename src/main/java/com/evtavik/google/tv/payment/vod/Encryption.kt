/*
 * Hashes stbId with SHA-256 into a lowercase hex string of two digits per byte. A null or empty id
 * is swapped for a fixed token first, and null is returned if SHA-256 is unavailable.
 */
package com.evtavik.google.tv.payment.vod

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 해시 관련 유틸 함수
 */
class Encryption {
    companion object {

        /**
         * SHA-256 해시
         */
        fun getHashId(stbId: String?): String? {
            // Every null or empty id therefore hashes to the same value.
            val token = if (stbId.isNullOrEmpty()) "{00000000-0000-0000-0000-000000000000}" else stbId
            return try {
                val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
                digest.update(token.toByteArray())
                val messageDigest = digest.digest()
                val hexString = StringBuffer()
                // For example, byte -1 gives 0x1ff, which is trimmed to ff, and byte 5 gives 105,
                // which is trimmed to 05, so leading zeros are kept.
                for (b in messageDigest) {
                    // 바이트 값에 0x100 을 더한 16진수 문자열에서 첫 자리를 잘라 이어 붙임
                    hexString.append(((b.toInt() and 0xff) + 0x100).toString(16).substring(1))
                }

                hexString.toString()
            } catch (ex: NoSuchAlgorithmException) {
                ex.printStackTrace()
                null
            }
        }
    }

}

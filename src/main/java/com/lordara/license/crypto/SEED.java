/*
 * SEED block cipher in CBC mode, backed by Bouncy Castle. engineInit sets direction, padding, key
 * and IV and must be called first. encrypt or decrypt then processes a whole message at once, and
 * each one refuses to run unless the instance was set up in its own mode.
 */
package com.lordara.license.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED/CBC 블럭 암호 (Bouncy Castle SEED 엔진)
 */
public class SEED {
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;

    private BufferedBlockCipher cipher;
    /**
     * Stays zero until engineInit runs, so both encrypt and decrypt fail before setup.
     */
    private int mode;

    /**
     * @param mode    {@link #ENCRYPT_MODE} 또는 {@link #DECRYPT_MODE}
     * @param padding 1 이면 PKCS5Padding, 그 외는 NoPadding
     * @param key     16 바이트 키
     * @param iv      16 바이트 초기 벡터
     */
    protected void engineInit(int mode, int padding, byte[] key, byte[] iv) {
        this.mode = mode;
        CBCBlockCipher cbc = new CBCBlockCipher(new SEEDEngine());
        // Without padding, the input length must be a multiple of the 16-byte block; otherwise
        // doFinal fails and a CryptoException follows.
        cipher = padding == 1 ? new PaddedBufferedBlockCipher(cbc, new PKCS7Padding())
                              : new BufferedBlockCipher(cbc);
        cipher.init(mode == ENCRYPT_MODE, new ParametersWithIV(new KeyParameter(key), iv));
    }

    private byte[] process(byte[] input) throws CryptoException {
        try {
            // The output size is an upper bound. With padding, decrypting 32 bytes allots 32 but
            // may yield only 20, so the copy below trims the result to the count actually written.
            byte[] out = new byte[cipher.getOutputSize(input.length)];
            int n = cipher.processBytes(input, 0, input.length, out, 0);
            n += cipher.doFinal(out, n);
            byte[] result = new byte[n];
            System.arraycopy(out, 0, result, 0, n);
            return result;
        } catch (Exception e) {
            throw new CryptoException("SEED 연산 오류: " + e.toString());
        }
    }

    public byte[] encrypt(byte[] input) throws CryptoException {
        if (mode != ENCRYPT_MODE) {
            throw new CryptoException("암호화 모드로 초기화되지 않았습니다.");
        }
        return process(input);
    }

    public byte[] decrypt(byte[] input) throws CryptoException {
        if (mode != DECRYPT_MODE) {
            throw new CryptoException("복호화 모드로 초기화되지 않았습니다.");
        }
        return process(input);
    }
}

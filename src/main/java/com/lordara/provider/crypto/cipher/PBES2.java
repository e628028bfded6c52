/*
 * Runs PBES2 by deriving a key with PBKDF2 and handing all cipher work to an inner cipher from
 * this provider. Only init with a PBES2ParameterSpec and a PBEKey succeeds. It reads the target
 * algorithm name, the salt and count, the inner cipher's own parameters and the derived key
 * length, then derives that many bytes. It turns them into a provider key and initialises
 * delegationCipher with the caller's opmode and random. Every update, doFinal and query method
 * forwards to that cipher, so none of them can be used before a successful init.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBES2ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF2;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class PBES2 extends CipherSpi {

    protected String mode;
    protected String padding;
    /**
     * Null until init succeeds; each successful init replaces it with a fresh cipher.
     */
    protected Cipher delegationCipher;

    /**
     * A cryptox ShortBufferException from the delegate is reported as IllegalBlockSizeException
     * with the same message, not as the javax ShortBufferException this method declares.
     */
    protected int _engineDoFinal(byte[] input, int inputOffset, int inputLength,
                                 byte[] output, int outputOffset)
    throws IllegalBlockSizeException, BadPaddingException, IllegalStateException,
         IllegalArgumentException, ShortBufferException {
        try {
            return delegationCipher.doFinal(input, inputOffset, inputLength, output, outputOffset);
        } catch (com.lordara.cryptox.ShortBufferException e) {
            throw new IllegalBlockSizeException(e.toString());
        }
    }
 
    protected byte[] _engineDoFinal(byte[] input, int inputOffset, int inputLength) 
    throws IllegalBlockSizeException, BadPaddingException {
        return delegationCipher.doFinal(input, inputOffset, inputLength);
    }

    protected int _engineGetBlockSize() {
        return delegationCipher.getBlockSize();
    }

    protected byte[] _engineGetIV() {
        return delegationCipher.getIV();
    }

    protected int _engineGetOutputSize(int inputLength) {
        return delegationCipher.getOutputSize(inputLength);
    }

    protected AlgorithmParameters _engineGetParameters() {
        return delegationCipher.getParameters();
    }

    /**
     * Always refuses; only the AlgorithmParameterSpec overload can build the delegate.
     */
    protected void _engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException("Need PBES2ParameterSpec!!");
    }

    /**
     * Without a spec there is no salt, count or target algorithm to derive from, so this always
     * fails.
     */
    protected void _engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        throw new InvalidKeyException("No default parameters for PBES2, need PBES2ParameterSpec");
    }

    protected void _engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException {
        // The spec is checked before the key, so a call that is wrong in both reports the
        // parameter error.
        if (!(params instanceof PBES2ParameterSpec))
            throw new InvalidAlgorithmParameterException("PBES2ParameterSpec needed");
        if (!(key instanceof PBEKey)) 
            throw new InvalidKeyException("PBEKey is needed");

        PBES2ParameterSpec pbes = (PBES2ParameterSpec)params;
        final String algorithm = pbes.getAlgorithm();
        final PBEParameterSpec pbe = pbes.getPBEParameterSpec();
        // Passed unchanged to the delegate's init, for example an IV; the PBES2 spec only carries
        // it.
        final AlgorithmParameters derivedParams = pbes.getCipherParameters();
        final int dkLen = pbes.getDkLen();
        byte[] dk;

        try {
            // dkLen sets how many bytes PBKDF2 produces from the password key, salt and count, and
            // those bytes become the raw key for the algorithm.
            dk = new PBKDF2((PBEKey) key, pbe, dkLen).process();
            SecretKeySpec keySpec = new SecretKeySpec(dk, algorithm);
            // The factory and the cipher are both looked up by the same algorithm name in this
            // provider, so that name must be known to both or init fails.
            SecretKey skey = SecretKeyFactory.getInstance(algorithm, LordaraProvider.NAME).generateSecret(keySpec);
            delegationCipher = Cipher.getInstance(algorithm, LordaraProvider.NAME);

            // InvalidKeyException and InvalidAlgorithmParameterException from the delegate
            // propagate unchanged.
            delegationCipher.init(opmode, skey, derivedParams, random);
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidAlgorithmParameterException(e.toString());
        } catch (InvalidKeySpecException e) {
            throw new InvalidAlgorithmParameterException(e.toString());
        } catch (NoSuchPaddingException e) {
            throw new InvalidAlgorithmParameterException(e.toString());
        } catch (NoSuchProviderException e) {
            throw new InvalidAlgorithmParameterException(e.toString());
        }
    }

    protected void _engineSetMode(String mode) throws NoSuchAlgorithmException {
        this.mode = mode;
    }

    protected void _engineSetPadding(String padding) throws com.lordara.cryptox.NoSuchPaddingException {
        this.padding = padding;
    }

    protected int _engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
    throws IllegalArgumentException, ShortBufferException {
        return delegationCipher.update(input, inputOffset, inputLength, output, outputOffset);
    }

    protected byte[] _engineUpdate(byte[] input, int inputOffset, int inputLength) {
        return delegationCipher.update(input, inputOffset, inputLength);
    }
}

/*
 * Wraps a CipherSpi chosen from the installed providers and exposes it through the calls of
 * javax.crypto.Cipher. getInstance gets the spi from lookup, which tries the full transformation,
 * then algorithm plus mode, then the bare algorithm, and sets the static modeName only while the
 * spi is being built. One of the init methods must succeed before update, doFinal, wrap or unwrap,
 * as checkInit enforces, while the query methods go straight to the spi. javax.crypto exceptions
 * from lookup, update, doFinal and wrap are rethrown as this package's exception types.
 */
package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Engine class of the ciphers, in the form of javax.crypto.Cipher. A transformation
 * "ALG/MODE/PADDING" is looked up as a whole, then as "ALG/MODE" with the padding set, then as
 * "ALG" with mode and padding set, through LordaraProvider.getImplementation.
 */
public class Cipher {
    /**
     * Operation modes, passed unchanged as opmode to the spi's engineInit; the values match those
     * of javax.crypto.Cipher.
     */
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;
    public static final int WRAP_MODE = 3;
    public static final int UNWRAP_MODE = 4;
    /**
     * Key kinds for the wrappedKeyType argument of unwrap, handed to the spi unchanged.
     */
    public static final int PUBLIC_KEY = 1;
    public static final int PRIVATE_KEY = 2;
    public static final int SECRET_KEY = 3;

    /**
     * The mode part ("CFB8", "OFB" ...) of the transformation that getInstance is creating a
     * cipher for; a stream mode keeps it as it is created, for its segment size.
     */
    public static String modeName = "";

    /**
     * The engine doing all the work, fixed at construction by getInstance.
     */
    private CipherSpi spi;
    private Provider provider;
    private String transformation;
    /**
     * Set only after an engineInit call returns normally; checkInit reads it.
     */
    private boolean initialized;

    protected Cipher(CipherSpi cipherSpi, Provider provider, String transformation) {
        this.spi = cipherSpi;
        this.provider = provider;
        this.transformation = transformation;
    }

    /**
     * Tries providers in Security's preference order and returns the first whose lookup succeeds.
     * A padding failure ends the search at once, so a provider that knows the algorithm but
     * rejects the padding hides later providers. Any other exception, including a missing
     * algorithm or a failed cast, moves on to the next one. Example: for "AES/CBC/PKCS5Padding"
     * with two providers where only the second has AES, the first throws NoSuchAlgorithmException
     * and is skipped.
     */
    public static final Cipher getInstance(String transformation)
        throws NoSuchAlgorithmException, NoSuchPaddingException {
        Provider[] list = Security.getProviders();
        for (int i = 0; i < list.length; i++) {
            try {
                return new Cipher(lookup(transformation, list[i]), list[i], transformation);
            } catch (NoSuchPaddingException e) {
                throw e;
            } catch (Exception e) {
                continue;
            }
        }
        throw new NoSuchAlgorithmException("No such Cipher: " + transformation);
    }

    public static final Cipher getInstance(String transformation, String providerName)
        throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        Provider p = Security.getProvider(providerName);
        if (p == null) {
            throw new NoSuchProviderException("No such provider: " + providerName);
        }
        return getInstance(transformation, p);
    }

    /**
     * Looks only in the given provider. A registered entry whose class is not a CipherSpi surfaces
     * as NoSuchAlgorithmException, while lookup's own exceptions pass through.
     */
    public static final Cipher getInstance(String transformation, Provider provider)
        throws NoSuchAlgorithmException, NoSuchPaddingException {
        try {
            return new Cipher(lookup(transformation, provider), provider, transformation);
        } catch (ClassCastException e) {
            throw new NoSuchAlgorithmException(transformation + " is not a cipher of " + provider.getName());
        }
    }

    private static CipherSpi lookup(String transformation, Provider p)
        throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Example: "DES/CFB8/NoPadding" gives parts DES, CFB8 and NoPadding; "DES" alone leaves
        // mode and padding null.
        String[] parts = transformation.split("/");
        String mode = parts.length > 1 ? parts[1] : null;
        String padding = parts.length > 2 ? parts[2] : null;
        // The previous value is saved here and restored in finally, so a lookup nested inside an
        // spi's creation sees its own mode. The outer lookup gets its value back afterwards, also
        // when the nested lookup throws.
        String outerModeName = modeName;
        modeName = (mode == null) ? "" : mode;
        try {
            // An exact entry or alias for the whole transformation is used as registered, with no
            // mode or padding applied.
            if (p.getProperty("Cipher." + transformation) != null
                || p.getProperty("Alg.Alias.Cipher." + transformation) != null) {
                return (CipherSpi) LordaraProvider.getImplementation(transformation, "Cipher", p);
            }
            CipherSpi spi;
            // With no mode this builds "ALG/null", but the mode != null test below keeps it from
            // being looked up.
            String algMode = parts[0] + "/" + mode;
            if (mode != null && (p.getProperty("Cipher." + algMode) != null
                || p.getProperty("Alg.Alias.Cipher." + algMode) != null)) {
                spi = (CipherSpi) LordaraProvider.getImplementation(algMode, "Cipher", p);
            } else {
                // Fallback to the bare algorithm, which is told its mode afterwards; for
                // "DES/CFB8/NoPadding" this is "DES" followed by engineSetMode("CFB8").
                spi = (CipherSpi) LordaraProvider.getImplementation(parts[0], "Cipher", p);
                if (mode != null) {
                    spi.engineSetMode(mode);
                }
            }
            // Padding is applied on both the ALG/MODE path and the bare ALG path.
            if (padding != null) {
                spi.engineSetPadding(padding);
            }
            return spi;
        } catch (javax.crypto.NoSuchPaddingException e) {
            // A padding error that already has this package's type is rethrown as is; a plain
            // javax.crypto one is converted, keeping its message.
            throw (e instanceof NoSuchPaddingException) ? (NoSuchPaddingException) e
                : new NoSuchPaddingException(e.getMessage());
        } finally {
            modeName = outerModeName;
        }
    }

    public final String getAlgorithm() {
        return transformation;
    }

    public final Provider getProvider() {
        return provider;
    }

    /**
     * This and the query methods below skip checkInit, so what they return before init depends on
     * the spi.
     */
    public final int getBlockSize() {
        return spi.engineGetBlockSize();
    }

    public final int getOutputSize(int inputLen) {
        return spi.engineGetOutputSize(inputLen);
    }

    public final byte[] getIV() {
        return spi.engineGetIV();
    }

    public final AlgorithmParameters getParameters() {
        return spi.engineGetParameters();
    }

    public final void init(int opmode, Key key) throws InvalidKeyException {
        // Each init overload without a SecureRandom creates a new one per call.
        init(opmode, key, new SecureRandom());
    }

    public final void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        spi.engineInit(opmode, key, random);
        // The flag is set after engineInit, so if a first init throws, the cipher stays unusable
        // for update and doFinal.
        initialized = true;
    }

    public final void init(int opmode, Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        init(opmode, key, params, new SecureRandom());
    }

    public final void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        spi.engineInit(opmode, key, params, random);
        initialized = true;
    }

    public final void init(int opmode, Key key, AlgorithmParameters params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        init(opmode, key, params, new SecureRandom());
    }

    public final void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        spi.engineInit(opmode, key, params, random);
        initialized = true;
    }

    private void checkInit() {
        // Guards every data and key operation, throwing IllegalStateException until some init has
        // succeeded.
        if (!initialized) {
            throw new IllegalStateException("Cipher not initialized");
        }
    }

    public final byte[] update(byte[] input) {
        // A null input fails here with NullPointerException before checkInit runs.
        return update(input, 0, input.length);
    }

    public final byte[] update(byte[] input, int inputOffset, int inputLen) {
        checkInit();
        return spi.engineUpdate(input, inputOffset, inputLen);
    }

    public final int update(byte[] input, int inputOffset, int inputLen, byte[] output)
        throws ShortBufferException {
        // Output is written starting at offset 0.
        return update(input, inputOffset, inputLen, output, 0);
    }

    public final int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException {
        checkInit();
        try {
            return spi.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
        } catch (javax.crypto.ShortBufferException e) {
            throw shortBuffer(e);
        }
    }

    public final byte[] doFinal() throws IllegalBlockSizeException, BadPaddingException {
        // Finishes with an empty input, so only data the spi has buffered from earlier updates is
        // processed.
        return doFinal(new byte[0], 0, 0);
    }

    public final int doFinal(byte[] output, int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        // Same as doFinal() but writes the result into output at outputOffset and returns the
        // number of bytes written, as reported by the spi.
        return doFinal(new byte[0], 0, 0, output, outputOffset);
    }

    public final byte[] doFinal(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
        return doFinal(input, 0, input.length);
    }

    public final byte[] doFinal(byte[] input, int inputOffset, int inputLen)
        throws IllegalBlockSizeException, BadPaddingException {
        checkInit();
        try {
            return spi.engineDoFinal(input, inputOffset, inputLen);
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw illegalBlockSize(e);
        } catch (javax.crypto.BadPaddingException e) {
            throw badPadding(e);
        }
    }

    public final int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return doFinal(input, inputOffset, inputLen, output, 0);
    }

    public final int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        checkInit();
        try {
            return spi.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
        } catch (javax.crypto.ShortBufferException e) {
            throw shortBuffer(e);
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw illegalBlockSize(e);
        } catch (javax.crypto.BadPaddingException e) {
            throw badPadding(e);
        }
    }

    /**
     * Only IllegalBlockSizeException is converted; an InvalidKeyException from the spi passes
     * through as is.
     */
    public final byte[] wrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        checkInit();
        try {
            return spi.engineWrap(key);
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw illegalBlockSize(e);
        }
    }

    public final Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
        throws InvalidKeyException, NoSuchAlgorithmException {
        checkInit();
        // Exceptions from the spi pass through without conversion.
        return spi.engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
    }

    private static ShortBufferException shortBuffer(javax.crypto.ShortBufferException e) {
        // Returns e itself when it already has this package's type. Otherwise it builds one with
        // the same message and e as cause, so callers catching the package type see every spi
        // failure.
        if (e instanceof ShortBufferException) {
            return (ShortBufferException) e;
        }
        return (ShortBufferException) new ShortBufferException(e.getMessage()).initCause(e);
    }

    private static IllegalBlockSizeException illegalBlockSize(javax.crypto.IllegalBlockSizeException e) {
        // Same conversion as shortBuffer, for block size errors.
        if (e instanceof IllegalBlockSizeException) {
            return (IllegalBlockSizeException) e;
        }
        return (IllegalBlockSizeException) new IllegalBlockSizeException(e.getMessage()).initCause(e);
    }

    private static BadPaddingException badPadding(javax.crypto.BadPaddingException e) {
        // Same conversion as shortBuffer, for padding errors found while finishing.
        if (e instanceof BadPaddingException) {
            return (BadPaddingException) e;
        }
        return (BadPaddingException) new BadPaddingException(e.getMessage()).initCause(e);
    }
}

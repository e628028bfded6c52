/*
 * Front end that finds a KeyGeneratorSpi through LordaraProvider.getImplementation and forwards
 * init and generateKey to it. An instance keeps the spi, the provider it came from and the
 * requested name unchanged for its life. Use is getInstance, one init call, then generateKey as
 * often as needed; what happens if generateKey comes before init is up to the spi.
 */
package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Engine class of the secret key generators; lookup uses LordaraProvider.getImplementation.
 */
public class KeyGenerator {
    /**
     * Its engine methods are protected but reachable here because KeyGeneratorSpi is in this
     * package.
     */
    private final KeyGeneratorSpi spi;
    private final Provider provider;
    /**
     * The name exactly as the caller gave it.
     */
    private final String algorithm;

    /**
     * Protected, so instances come only from getInstance or a subclass.
     */
    protected KeyGenerator(KeyGeneratorSpi spi, Provider provider, String algorithm) {
        this.spi = spi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    public static final KeyGenerator getInstance(String algorithm) throws NoSuchAlgorithmException {
        // Providers are tried in Security's preference order, and the first that yields a
        // KeyGeneratorSpi wins.
        Provider[] list = Security.getProviders();
        for (int i = 0; i < list.length; i++) {
            try {
                return new KeyGenerator((KeyGeneratorSpi) LordaraProvider.getImplementation(algorithm,
                    "KeyGenerator", list[i]), list[i], algorithm);
            } catch (Exception e) {
                // Any failure moves on to the next provider, whether getImplementation throws or
                // returns something that is not a KeyGeneratorSpi (ClassCastException).
                continue;
            }
        }
        // Reached only when no installed provider gave an implementation, which includes an empty
        // provider list.
        throw new NoSuchAlgorithmException("No such KeyGenerator: " + algorithm);
    }

    public static final KeyGenerator getInstance(String algorithm, String providerName)
        throws NoSuchAlgorithmException, NoSuchProviderException {
        // Unlike the one-argument form, only the named provider is tried.
        Provider p = Security.getProvider(providerName);
        if (p == null) {
            throw new NoSuchProviderException("No such provider: " + providerName);
        }
        try {
            return new KeyGenerator((KeyGeneratorSpi) LordaraProvider.getImplementation(algorithm,
                "KeyGenerator", p), p, algorithm);
        } catch (ClassCastException e) {
            // Only a result of the wrong type is mapped here; anything else getImplementation
            // throws reaches the caller unchanged.
            throw new NoSuchAlgorithmException("No such KeyGenerator: " + algorithm);
        }
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public final Provider getProvider() {
        return provider;
    }

    public final void init(SecureRandom random) {
        spi.engineInit(random);
    }

    public final void init(int keysize) {
        // Passes a null SecureRandom, so the spi decides where randomness comes from.
        spi.engineInit(keysize, null);
    }

    public final void init(int keysize, SecureRandom random) {
        spi.engineInit(keysize, random);
    }

    public final void init(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
        spi.engineInit(params, random);
    }

    public final javax.crypto.SecretKey generateKey() {
        return spi.engineGenerateKey();
    }
}

package com.lordara.provider.crypto.dsa;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * This is the DSA key factory class. 
 * 
 */
public class DSAKeyFactory extends KeyFactorySpi {

    /**
     * The DSAPublicKeySpec class.
     */
    private static Class publicKeySpecClass;
    /**
     * The DSAPrivateKeySpec class.
     */
    private static Class privateKeySpecClass;

    /**
     * Returns a class for a specified name.
     * 
     * @param name
     *            The specified name of the class that will be returned .
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is treated as a broken installation and raised as an Error carrying
            // the original cause.
            throw (NoClassDefFoundError) (new NoClassDefFoundError())
                    .initCause(e);
        }
    }

    /**
     * Generates a DSA private key from the specified key specification.
     * 
     * @param keySpec
     *            The specification of the private key to be generated.
     * @return The generated DSA private key.
     * @exception InvalidKeySpecException
     *                when the keySpec is not appropriate private key
     *                specification.
     */
    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
            throws InvalidKeySpecException {
        // Only the key constructors can throw InvalidKeyException, and that is rewrapped with its
        // message kept.
        try {
            if (keySpec instanceof DSAPrivateKeySpec) {
                DSAPrivateKeySpec DSAKeySpec = (DSAPrivateKeySpec) keySpec;
                return new DSAPrivateKeyImpl(DSAKeySpec.getX(),
                        DSAKeySpec.getP(), DSAKeySpec.getQ(), DSAKeySpec.getG());
            } else if (keySpec instanceof PKCS8EncodedKeySpec) {
                // The PKCS#8 bytes are handed to the key implementation for parsing.
                return new DSAPrivateKeyImpl(
                        ((PKCS8EncodedKeySpec) keySpec).getEncoded());
            }
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(
                    "Inappropriate key specification: " + e.getMessage());
        }

        // This is reached for any spec type not handled above, including null.
        throw new InvalidKeySpecException("Inappropriate key specification");
    }

    /**
     * Generates a DSA public key from the specified key specification.
     * 
     * @param keySpec
     *            The specification of the public key to be generated.
     * @return The generated DSA public key.
     * @exception InvalidKeySpecException
     *                when the keySpec is not appropriate public key
     *                specification.
     */
    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec)
            throws InvalidKeySpecException {
        try {
            if (keySpec instanceof DSAPublicKeySpec) {
                DSAPublicKeySpec DSAKeySpec = (DSAPublicKeySpec) keySpec;
                return new DSAPublicKeyImpl(DSAKeySpec.getY(),
                        DSAKeySpec.getP(), DSAKeySpec.getQ(), DSAKeySpec.getG());
            } else if (keySpec instanceof X509EncodedKeySpec) {
                // The X.509 SubjectPublicKeyInfo bytes are parsed by the key implementation.
                return new DSAPublicKeyImpl(
                        ((X509EncodedKeySpec) keySpec).getEncoded());
            }
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(
                    "Inappropriate key specification: " + e.getMessage());
        }
        throw new InvalidKeySpecException("Inappropriate key specification");
    }

    /**
     * Returns a specification (key material) of the key. The returned key
     * specification type depends on the specified keySpec. Before calling this
     * method, check the key's type. If the returning class is x509Spec, then
     * key obtained from {@link Key#getEncoded} method is used as the key
     * specification.
     * 
     * @param key
     *            The key to be returned its key specification.
     * @param keySpec
     *            The class of the key specification. The possible values are:
     *            <ul>
     *            <li><code>DSAPublicKeySpec</code></li>
     *            <li><code>DSAPrivateKeySpec</code></li>
     *            <li><code>x509Spec</code></li>
     *            </ul>
     * @return The key in the keySpec type.
     * @exception InvalidKeySpecException
     *                when the key cannot be obtained due to its specified key
     *                type.
     */
    @Override
    protected KeySpec engineGetKeySpec(Key key, Class keySpec)
            throws InvalidKeySpecException {
        // Any DSA key is handled, whichever provider made it, and other keys fall through
        // to the final exception.
        if (key instanceof DSAPublicKey) {
            // isAssignableFrom checks whether the requested class is the named class or a
            // subclass of it.
            if (DSAPublicKeySpec.class.isAssignableFrom(keySpec)) {
                DSAPublicKey DSAKey = (DSAPublicKey) key;
                DSAParams params = DSAKey.getParams();
                return new DSAPublicKeySpec(DSAKey.getY(), params.getP(),
                        params.getQ(), params.getG());
            } else if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new X509EncodedKeySpec(key.getEncoded());
            } else {
                throw new InvalidKeySpecException(
                        "Inappropriate key specification");
            }
        } else if (key instanceof DSAPrivateKey) {
            // The private branch tests against the private spec classes.
            if (DSAPrivateKeySpec.class.isAssignableFrom(keySpec)) {
                DSAPrivateKey DSAKey = (DSAPrivateKey) key;
                DSAParams params = DSAKey.getParams();
                return new DSAPrivateKeySpec(DSAKey.getX(), params.getP(),
                        params.getQ(), params.getG());
            } else if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                // Asking for the PKCS#8 form returns the private key's encoding wrapped as
                // PKCS8EncodedKeySpec.
                return new PKCS8EncodedKeySpec(key.getEncoded());
            } else {
                throw new InvalidKeySpecException(
                        "Inappropriate key specification");
            }
        }
        throw new InvalidKeySpecException("Inappropriate key specification");
    }

    /**
     * Translates the key from other provider to be used in this provider. 
     * 
     * @param key
     *            The key from other provider.
     * @return The key usable in this provider.
     * @exception InvalidKeyException
     *                when the key cannot be translated to this provider's key
     */
    @Override
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
        try {
            if (key instanceof DSAPublicKey) {
                // Keys already of this provider's type are returned unchanged.
                if (key instanceof DSAPublicKeyImpl) {
                    return key;
                }
                // The spec class is loaded lazily and cached in a static field, and concurrent
                // first use only repeats the load.
                DSAPublicKeySpec keySpec = (DSAPublicKeySpec) engineGetKeySpec(
                        key,
                        (publicKeySpecClass == null) ? (publicKeySpecClass = loadClass("java.security.spec.DSAPublicKeySpec"))
                                : publicKeySpecClass);
                return engineGeneratePublic(keySpec);
            } else if (key instanceof DSAPrivateKey) {
                if (key instanceof DSAPrivateKeyImpl) {
                    return key;
                }
                DSAPrivateKeySpec keySpec = (DSAPrivateKeySpec) engineGetKeySpec(
                        key,
                        (privateKeySpecClass == null) ? (privateKeySpecClass = loadClass("java.security.spec.DSAPrivateKeySpec"))
                                : privateKeySpecClass);
                return engineGeneratePrivate(keySpec);
            } else {
                throw new InvalidKeyException("Wrong algorithm type");
            }
        } catch (InvalidKeySpecException e) {
            // Spec errors are surfaced as InvalidKeyException with their message kept.
            throw new InvalidKeyException("Cannot translate key: "
                    + e.getMessage());
        }
    }
}

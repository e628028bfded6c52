/*
 * Converts between DH key objects and key specs for this provider. Value specs (x or y together
 * with p and g) and encoded specs (PKCS#8 for private keys, X.509 for public keys) become
 * DHPrivateKeyImpl or DHPublicKeyImpl objects. engineGetKeySpec goes the other way, reading the
 * key's values or its encoding. The spec classes it matches against are loaded by name the first
 * time they are needed and kept in static fields that all instances share.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.interfaces.DHPrivateKey;
import com.lordara.cryptox.interfaces.DHPublicKey;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DHKeyFactory extends KeyFactorySpi {
    /**
     * Cached Class objects stay null until engineGetKeySpec first needs each one. Once set, every
     * instance reuses them.
     */
    private static Class publicKeySpecClass;
    private static Class x509KeySpecClass;
    private static Class privateKeySpecClass;
    private static Class pkcs8KeySpecClass;

    /**
     * Loads a class by name and turns a ClassNotFoundException into an unchecked
     * NoClassDefFoundError with the original as its cause, so callers need no checked handling.
     */
    private static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
            throws InvalidKeySpecException {
        // Every failure inside this block ends as an InvalidKeySpecException with the same fixed
        // message and no cause attached. This includes the explicit throw for an unknown spec type
        // and any exception from the key constructors.
        try {
            PrivateKey key;

            // Both branches build an implementation key. The value branch passes x, p and g
            // separately, while the PKCS#8 branch hands the raw encoding to the constructor to
            // parse.
            if (keySpec instanceof DHPrivateKeySpec) {
                // The incoming javax spec is turned into the com.lordara.cryptox type before the
                // values are read.
                keySpec = (com.lordara.cryptox.spec.DHPrivateKeySpec) AutoJCE.toJCEX(keySpec);
                com.lordara.cryptox.spec.DHPrivateKeySpec params = (com.lordara.cryptox.spec.DHPrivateKeySpec) keySpec;
                key = new DHPrivateKeyImpl(params.getX(), params.getP(),
                        params.getG());
            } else if (keySpec instanceof PKCS8EncodedKeySpec) {
                PKCS8EncodedKeySpec params = (PKCS8EncodedKeySpec) keySpec;
                key = new DHPrivateKeyImpl(params.getEncoded());
            } else {
                throw new InvalidKeySpecException("Bad key specification");
            }
            return key;
        }
        catch (Exception e) {
            throw new InvalidKeySpecException("Bad key specification");
        }
    }

    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec)
            throws InvalidKeySpecException {
        try {
            PublicKey key;
            // Mirrors engineGeneratePrivate: a javax DHPublicKeySpec is converted first and then
            // y, p and g are read. An X.509 spec passes its encoded bytes to DHPublicKeyImpl, and
            // any failure becomes the same InvalidKeySpecException.
            if (keySpec instanceof DHPublicKeySpec) {
                keySpec = (com.lordara.cryptox.spec.DHPublicKeySpec) AutoJCE.toJCEX(keySpec);
                com.lordara.cryptox.spec.DHPublicKeySpec params = (com.lordara.cryptox.spec.DHPublicKeySpec) keySpec;
                key = new DHPublicKeyImpl(params.getY(), params.getP(),
                        params.getG());
            } else if (keySpec instanceof X509EncodedKeySpec) {
                X509EncodedKeySpec params = (X509EncodedKeySpec) keySpec;
                key = new DHPublicKeyImpl(params.getEncoded());
            } else {
                throw new InvalidKeySpecException("Bad key specification");
            }
            return key;
        }
        catch (Exception e) {
            throw new InvalidKeySpecException("Bad key specification");
        }
    }

    @Override
    protected KeySpec engineGetKeySpec(Key key, Class keySpec)
            throws InvalidKeySpecException {
        // The requested class is matched with isAssignableFrom, so it must be the target spec
        // class or a subclass of it. The value spec is tried before the encoded one. A key of
        // neither DH type, or a requested class matching neither spec, reaches the final throw.
        if (key instanceof DHPublicKey) {
            Class castedKeySpec = publicKeySpecClass;
            if (castedKeySpec == null)
                castedKeySpec = publicKeySpecClass = classForName( //castedKeySpec가 비었으면, DHPublicKeySpec 클래스를 로드해서 저장.
                        "com.lordara.cryptox.spec.DHPublicKeySpec");
            if (castedKeySpec.isAssignableFrom(keySpec)) { //만약 인자값의 클래스 타입과 동일하거나 상속 받은 클래스를 가지고 있으면.
                DHPublicKey newKey = (DHPublicKey) key;
                DHParameterSpec params = newKey.getParams();
                // The public value y is paired with p and g taken from the key's own parameters.
                com.lordara.cryptox.spec.DHPublicKeySpec newKeySpec = new com.lordara.cryptox.spec.DHPublicKeySpec(newKey.getY(),
                        params.getP(), params.getG());
                return newKeySpec;
            }
            castedKeySpec = x509KeySpecClass;
            if (castedKeySpec == null)
                castedKeySpec = x509KeySpecClass = classForName(
                        "java.security.spec.X509EncodedKeySpec");
            if (castedKeySpec.isAssignableFrom(keySpec)) { //만약 인자값의 클래스 타입과 동일하거나 상속 받은 클래스를 가지고 있으면.
                // The X.509 bytes come straight from key.getEncoded(), so their content depends on
                // the key implementation.
                KeySpec newKeySpec = new X509EncodedKeySpec(key.getEncoded());
                return newKeySpec;
            }
        } else if (key instanceof DHPrivateKey) {
            Class castedKeySpec = privateKeySpecClass;
            if (castedKeySpec == null)
                castedKeySpec = privateKeySpecClass = classForName(
                        "com.lordara.cryptox.spec.DHPrivateKeySpec");
            if (castedKeySpec.isAssignableFrom(keySpec)) {//만약 인자값의 클래스 타입과 동일하거나 상속 받은 클래스를 가지고 있으면.
                DHPrivateKey newKey = (DHPrivateKey) key;
                DHParameterSpec params = newKey.getParams();
                com.lordara.cryptox.spec.DHPrivateKeySpec newKeySpec = new com.lordara.cryptox.spec.DHPrivateKeySpec(newKey
                        .getX(), params.getP(), params.getG());
                return newKeySpec;
            }
            // Reached only when the requested class is not the private value spec. The PKCS#8 spec
            // likewise wraps key.getEncoded().
            castedKeySpec = pkcs8KeySpecClass;
            if (castedKeySpec == null)
                castedKeySpec = pkcs8KeySpecClass = classForName(
                        "java.security.spec.PKCS8EncodedKeySpec");
            if (castedKeySpec.isAssignableFrom(keySpec)) {//만약 인자값의 클래스 타입과 동일하거나 상속 받은 클래스를 가지고 있으면.
                KeySpec newKeySpec = new PKCS8EncodedKeySpec(key.getEncoded());
                return newKeySpec;
            }
        }
        throw new InvalidKeySpecException("Invalid Key or KeySpec.");
    }

    @Override
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
        return null;
    }
}

/*
 * Converts between KCDSA key objects and key specifications. Value specs (x or y plus p, q and g)
 * and X.509 or PKCS#8 encodings become KCDSAPublicKeyImpl or KCDSAPrivateKeyImpl.
 * _engineGetKeySpec goes the other way. _engineTranslateKey returns this package's implementations
 * as they are and rebuilds other implementations through a round trip via the value spec. The
 * Class objects used to match requested spec types are loaded once, in the static initialiser.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.KeyFactorySpi;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAPrivateKeySpec;
import com.lordara.provider.crypto.spec.KCDSAPublicKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KCDSAKeyFactory extends KeyFactorySpi {
   /**
    * Each Cache field is read only by the static block. Statics start as null, so every class is
    * loaded there and copied into the matching Class field.
    */
   private static Class publicSpecCache;
   private static Class publicSpecClass;
   private static Class privateSpecCache;
   private static Class privateSpecClass;
   private static Class x509SpecCache;
   private static Class x509SpecClass;
   private static Class pkcs8SpecCache;
   private static Class pkcs8SpecClass;

   @Override
   protected PrivateKey _engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
      try {
         if(spec instanceof KCDSAPrivateKeySpec) {
            KCDSAPrivateKeySpec privateSpec = (KCDSAPrivateKeySpec)spec;
            return new KCDSAPrivateKeyImpl(privateSpec.getX(), privateSpec.getY(), privateSpec.getP(), privateSpec.getQ(), privateSpec.getG());
         } else if(spec instanceof PKCS8EncodedKeySpec) {
            return new KCDSAPrivateKeyImpl(((PKCS8EncodedKeySpec)spec).getEncoded());
         } else {
            throw new InvalidKeySpecException("Inappropriate key specification");
         }
      } catch (InvalidKeyException e) {
         throw new InvalidKeySpecException(new StringBuffer().append("Inappropriate key specification: ").append(e.getMessage()).toString());
      }
   }

   @Override
   protected PublicKey _engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
      try {
         if(spec instanceof KCDSAPublicKeySpec) {
            KCDSAPublicKeySpec publicSpec = (KCDSAPublicKeySpec)spec;
            return new KCDSAPublicKeyImpl(publicSpec.getY(), publicSpec.getP(), publicSpec.getQ(), publicSpec.getG());
         } else if(spec instanceof X509EncodedKeySpec) {
            return new KCDSAPublicKeyImpl(((X509EncodedKeySpec)spec).getEncoded());
         } else {
            throw new InvalidKeySpecException("Inappropriate key specification");
         }
      } catch (InvalidKeyException e) {
         throw new InvalidKeySpecException(new StringBuffer().append("Inappropriate key specification: ").append(e.getMessage()).toString());
      }
   }

   @Override
   protected KeySpec _engineGetKeySpec(Key key, Class specClass) throws InvalidKeySpecException {
      if(key instanceof KCDSAPublicKey) {
         if(publicSpecClass.isAssignableFrom(specClass)) {
            KCDSAPublicKey publicKey = (KCDSAPublicKey)key;
            KCDSAParams params = publicKey.getParams();
            return new KCDSAPublicKeySpec(publicKey.getY(), params.getP(), params.getQ(), params.getG());
         } else if(x509SpecClass.isAssignableFrom(specClass)) {
            // The encoded form is the key's own getEncoded output.
            return new X509EncodedKeySpec(key.getEncoded());
         } else {
            throw new InvalidKeySpecException("Inappropriate key specification");
         }
      } else if(key instanceof KCDSAPrivateKey) {
         if(privateSpecClass.isAssignableFrom(specClass)) {
            KCDSAPrivateKey privateKey = (KCDSAPrivateKey)key;
            KCDSAParams params = privateKey.getParams();
            return new KCDSAPrivateKeySpec(privateKey.getX(), privateKey.getY(), params.getP(), params.getQ(), params.getG());
         } else if(pkcs8SpecClass.isAssignableFrom(specClass)) {
            return new PKCS8EncodedKeySpec(key.getEncoded());
         } else {
            throw new InvalidKeySpecException("Inappropriate key specification");
         }
      } else {
         throw new InvalidKeySpecException("Inappropriate key specification");
      }
   }

   @Override
   protected Key _engineTranslateKey(Key key) throws InvalidKeyException {
      if(key instanceof KCDSAPublicKey) {
         if(key instanceof KCDSAPublicKeyImpl) {
            return key;
         }

         try {
            KeySpec publicSpec = this._engineGetKeySpec(key, publicSpecClass);
            return this._engineGeneratePublic(publicSpec);
         } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(new StringBuffer().append("Cannot translate key: ").append(e.getMessage()).toString());
         }
      } else if(key instanceof KCDSAPrivateKey) {
         if(key instanceof KCDSAPrivateKeyImpl) {
            return key;
         }

         try {
            KeySpec privateSpec = this._engineGetKeySpec(key, privateSpecClass);
            return this._engineGeneratePrivate(privateSpec);
         } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(new StringBuffer().append("Cannot translate key: ").append(e.getMessage()).toString());
         }
      } else {
         throw new InvalidKeyException("Wrong algorithm type");
      }
   }

   private static Class loadClass(String className) {
      // A missing class becomes a NoClassDefFoundError carrying the cause; thrown from the static
      // block, it fails class initialisation.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }

   static {
      // Each of the four blocks follows the same pattern: it reads the cache, loads the named
      // class when the cache is empty, stores it and publishes it in the matching Class field.
      Class specClass = publicSpecCache;
      if(specClass == null) {
         specClass = loadClass("com.lordara.provider.crypto.spec.KCDSAPublicKeySpec");
         publicSpecCache = specClass;
      }

      publicSpecClass = specClass;
      specClass = privateSpecCache;
      if(specClass == null) {
         specClass = loadClass("com.lordara.provider.crypto.spec.KCDSAPrivateKeySpec");
         privateSpecCache = specClass;
      }

      privateSpecClass = specClass;
      specClass = x509SpecCache;
      if(specClass == null) {
         specClass = loadClass("java.security.spec.X509EncodedKeySpec");
         x509SpecCache = specClass;
      }

      x509SpecClass = specClass;
      specClass = pkcs8SpecCache;
      if(specClass == null) {
         specClass = loadClass("java.security.spec.PKCS8EncodedKeySpec");
         pkcs8SpecCache = specClass;
      }

      pkcs8SpecClass = specClass;
   }
}

/*
 * Generates KCDSA key pairs. The parameters p, q and g come from initialize with a
 * KCDSAParameterSpec, or from the provider's KCDSA parameter generator at keySize bits. The
 * private x comes from random words compressed with HAS-160 and reduced mod q, and y = g^(x⁻¹ mod
 * q) mod p. Each new pair must sign and verify a fixed message before it is returned.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class KCDSAKeyPairGenerator extends KeyPairGenerator {
   /**
    * Set by the size-based initialize methods and never cleared in generateKeyPair, so afterwards
    * every call generates fresh p, q and g; initialize with a spec clears it.
    */
   private boolean needParams;
   private SecureRandom random;
   private BigInteger prime;
   private BigInteger order;
   private BigInteger generator;
   /**
    * Bit size passed to the parameter generator; it is 1024 when no size-based initialize was
    * called.
    */
   private int keySize = 1024;
   /**
    * Loaded on the first parameter generation and reused after that.
    */
   private static Class paramSpecClass;

   public KCDSAKeyPairGenerator() {
      super("KCDSA");
   }

   private static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }

   @Override
   public KeyPair generateKeyPair() {
      // A null random, for example one passed to initialize, is replaced by a default
      // SecureRandom.
      if(this.random == null) {
         this.random = new SecureRandom();
      }

      // Parameters are generated when any of p, q or g is missing or when a size-based initialize
      // requested new ones.
      if(this.prime == null || this.order == null || this.generator == null || this.needParams) {
         AlgorithmParameterGenerator paramGenerator;
         try {
            paramGenerator = AlgorithmParameterGenerator.getInstance("KCDSA", LordaraProvider.NAME);
         } catch (NoSuchAlgorithmException e) {
            // Both lookup failures mean the provider's KCDSA parameter generator is unavailable.
            throw new IllegalStateException("Lordara Provider is not properly intalled");
         } catch (NoSuchProviderException e) {
            throw new IllegalStateException("Lordara Provider is not properly intalled");
         }

         paramGenerator.init(this.keySize, this.random);

         try {
            AlgorithmParameters parameters = paramGenerator.generateParameters();
            Class specClass;
            if(paramSpecClass == null) {
               specClass = loadClass("com.lordara.provider.crypto.spec.KCDSAParameterSpec");
               paramSpecClass = specClass;
            } else {
               specClass = paramSpecClass;
            }

            KCDSAParameterSpec parameterSpec = (KCDSAParameterSpec)parameters.getParameterSpec(specClass);
            this.prime = parameterSpec.getP();
            this.order = parameterSpec.getQ();
            this.generator = parameterSpec.getG();
         } catch (InvalidParameterSpecException e) {
            throw new RuntimeException(e.getMessage());
         }
      }

      BigInteger x = this.generatePrivateValue(this.random, this.order);
      BigInteger y = this.generateY(this.generator, x, this.prime, this.order);

      try {
         KCDSAPrivateKeyImpl privateKey = new KCDSAPrivateKeyImpl(x, y, this.prime, this.order, this.generator);
         KCDSAPublicKeyImpl publicKey = new KCDSAPublicKeyImpl(y, this.prime, this.order, this.generator);
         KeyPair pair = new KeyPair(publicKey, privateKey);
         // The pair is only returned if it passes the sign-and-verify check; otherwise a
         // KSXRuntimeException propagates.
         this.pairwiseConsistencyTest(pair);
         return pair;
      } catch (InvalidKeyException e) {
         throw new RuntimeException(e.getMessage());
      }
   }

   /**
    * Draws 20 random ints as one block for HAS160.processBlock and serialises the five state words
    * into 20 bytes. It reduces the result mod the modulus and draws again if it is zero.
    */
   private BigInteger generatePrivateValue(SecureRandom random, BigInteger modulus) {
      BigInteger value;
      do {
         int[] block = new int[20];

         for(int i = 0; i < 20; ++i) {
            block[i] = random.nextInt();
         }

         // Compress the random block with HAS-160 starting from its initial chaining values
         int[] state = new int[]{1732584193, -271733879, -1732584194, 271733878, -1009589776};
         HAS160.processBlock(state, block);
         byte[] digest = new byte[20];

         for(int i = 0; i < 5; ++i) {
            int word = state[i];

            for(int j = 0; j < 4; ++j) {
               // Word i, byte j goes to index 4i+j and takes bits 24−8j downwards; for i = 1, j =
               // 2, digest[6] gets bits 15..8 of state[1].
               digest[(i << 2) + j] = (byte)(word >>> 24 - (j << 3));
            }
         }

         value = (new BigInteger(1, digest)).mod(modulus);
      } while(value.signum() <= 0 || value.compareTo(modulus) >= 0);

      return value;
   }

   /**
    * y = g^(x⁻¹ mod q) mod p. BigInteger.modInverse throws ArithmeticException when x has no
    * inverse mod q.
    */
   public BigInteger generateY(BigInteger g, BigInteger x, BigInteger p, BigInteger q) {
      BigInteger y = g.modPow(x.modInverse(q), p);
      return y;
   }

   private void pairwiseConsistencyTest(KeyPair pair) {
      // A fixed 16-byte test message.
      byte[] data = "0123456789abcdef".getBytes();

      try {
         PublicKey publicKey = pair.getPublic();
         PrivateKey privateKey = pair.getPrivate();
         // The check always uses HAS160withKCDSA from this provider, whatever hash later
         // signatures use.
         Signature signature = Signature.getInstance("HAS160withKCDSA", LordaraProvider.NAME);
         signature.initSign(privateKey);
         signature.update(data);
         byte[] signed = signature.sign();
         signature.initVerify(publicKey);
         signature.update(data);
         boolean verified = signature.verify(signed);
         if(!verified) {
            throw new KSXRuntimeException("pair-wise consistency test fail." + "(sign verify fail)");
         }
      } catch (KSXRuntimeException e) {
         throw e;
      } catch (Exception e) {
         throw new KSXRuntimeException("Internal Error in pair-wise consistency test", e);
      }
   }

   @Override
   public void initialize(int keySize) {
      // Stores the size, asks for new parameters and installs a fresh default SecureRandom.
      this.keySize = keySize;
      this.needParams = true;
      this.random = new SecureRandom();
   }

   @Override
   public void initialize(int keySize, SecureRandom random) {
      this.keySize = keySize;
      this.needParams = true;
      this.random = random;
   }

   @Override
   public void initialize(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
      if(spec instanceof KCDSAParameterSpec) {
         this.needParams = false;
         KCDSAParameterSpec parameterSpec = (KCDSAParameterSpec)spec;
         this.prime = parameterSpec.getP();
         this.order = parameterSpec.getQ();
         this.generator = parameterSpec.getG();
         this.random = random;
      } else {
         throw new InvalidAlgorithmParameterException();
      }
   }
}

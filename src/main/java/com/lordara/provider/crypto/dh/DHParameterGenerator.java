/*
 * Produces DH domain parameters by asking the provider's DSA parameter generator for p and g.
 * These are then packaged with the exponent size as the provider's DH AlgorithmParameters. The
 * init methods only record the sizes and the source of randomness for that later call.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.spec.DHGenParameterSpec;
import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

public class DHParameterGenerator extends AlgorithmParameterGeneratorSpi {
  private static Class dsaParameterSpecClass;
  /**
   * Defaults: a 1024-bit prime and a 512-bit private exponent length.
   */
  private int primeSize = 1024;
  private int exponentSize = 512;
  private SecureRandom random;

  private static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  @Override
  protected AlgorithmParameters engineGenerateParameters() {
    try {
      AlgorithmParameterGenerator gen = AlgorithmParameterGenerator.getInstance("DSA", LordaraProvider.NAME);

      gen.init(primeSize, random);

      AlgorithmParameters dsaParams = gen.generateParameters();
      DSAParameterSpec dsaSpec = (DSAParameterSpec) dsaParams.getParameterSpec(dsaParameterSpecClass == null ? dsaParameterSpecClass = classForName("java.security.spec.DSAParameterSpec") : dsaParameterSpecClass);

      // Only p and g of the DSA result are used; the DH l value is the stored exponentSize.
      DHParameterSpec dhSpec = new DHParameterSpec(dsaSpec.getP(), dsaSpec.getG(), exponentSize);

      AlgorithmParameters dhParams = AlgorithmParameters.getInstance("DH", LordaraProvider.NAME);
      dhParams.init(dhSpec);
      return dhParams;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void engineInit(int keySize, SecureRandom secureRandom) {
    // Only the prime size changes here. exponentSize keeps its previous value, which is 512 unless
    // a spec has set it.
    primeSize = keySize;
    random = secureRandom;
  }

  @Override
  protected void engineInit(AlgorithmParameterSpec params, SecureRandom secureRandom)
      throws InvalidAlgorithmParameterException {
    // Any spec not of the DHGenParameterSpec type is refused before any field changes.
    if (!(params instanceof DHGenParameterSpec)) {
      throw new InvalidAlgorithmParameterException("Unsupported param spec");
    }
    random = secureRandom;
    DHGenParameterSpec spec = (DHGenParameterSpec) params;

    exponentSize = spec.getExponentSize();
    primeSize = spec.getPrimeSize();
  }
}

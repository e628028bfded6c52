/*
 * Generates DH key pairs: p and g come either from a given parameter spec or from the provider's
 * DH parameter generator. A random private exponent x and the public value g^x mod p are then
 * built into DHPrivateKeyImpl and DHPublicKeyImpl. The initialize methods only store the size, the
 * source of randomness and the parameters; all generation work happens in generateKeyPair.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DHKeyPairGenerator extends KeyPairGenerator {
  private static Class dhParameterSpecClass;
  private boolean needsParameters = false;
  private BigInteger prime;
  private BigInteger generator;
  private BigInteger publicValue;
  private BigInteger privateValue;
  private SecureRandom random = new SecureRandom();
  /**
   * Defaults used when no initialize call is made: a 512-bit modulus and a 504-bit private
   * exponent.
   */
  private int keySize = 512;
  private int exponentSize = 504;

  public DHKeyPairGenerator() {
    super("DH");
  }

  private static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  @Override
  public KeyPair generateKeyPair() {
    // Zero marks an unset exponent size, as left by initialize(int) or by a spec with l of 0. It
    // becomes one bit less than the modulus; for example, a keySize of 1024 gives 1023.
    if (exponentSize == 0) {
      exponentSize = keySize - 1;
    }
    // needsParameters is not cleared here, so after initialize(int) each call produces new p and g
    // for that key size.
    if ((prime == null) || (generator == null) || needsParameters) {
      try {
        AlgorithmParameterGenerator gen = AlgorithmParameterGenerator.getInstance("DH", LordaraProvider.NAME);
        gen.init(keySize, random);
        try {
          AlgorithmParameters params = gen.generateParameters();
          // The spec class is loaded by name once and then cached in the static field.
          DHParameterSpec spec = (DHParameterSpec) params.getParameterSpec(dhParameterSpecClass == null ? dhParameterSpecClass = classForName("com.lordara.cryptox.spec.DHParameterSpec") : dhParameterSpecClass);
          prime = spec.getP();
          generator = spec.getG();
        } catch (InvalidParameterSpecException e) {
          throw new RuntimeException(e.getMessage());
        }
      } catch (NoSuchAlgorithmException e) {
        throw new IllegalStateException("generator uninitialised");
      } catch (NoSuchProviderException e) {
        throw new IllegalStateException("Lordara Provider is not properly initialized");
      }
    }
    // new BigInteger(bits, random) is uniform over 0 to 2^bits - 1, so x has at most exponentSize
    // bits.
    privateValue = new BigInteger(exponentSize, random);
    publicValue = generator.modPow(privateValue, prime);

    try {
      DHPrivateKeyImpl priKey = new DHPrivateKeyImpl(privateValue, prime, generator, exponentSize);
      DHPublicKeyImpl pubKey = new DHPublicKeyImpl(publicValue, prime, generator, exponentSize);

      KeyPair keyPair = new KeyPair(pubKey, priKey);
      return keyPair;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void initialize(int keySize) {
    this.keySize = keySize;
    this.exponentSize = 0;
    this.random = new SecureRandom();
    this.needsParameters = true;
  }

  @Override
  public void initialize(int keySize, SecureRandom random) {
    this.keySize = keySize;
    this.exponentSize = 0;
    this.random = random;
    this.needsParameters = true;
  }

    @Override
    public void initialize(AlgorithmParameterSpec paramSpec,
                           SecureRandom random) throws InvalidAlgorithmParameterException {
        // The DHParameterSpec tested here is the com.lordara.cryptox type imported above, not the
        // javax.crypto one.
        if (!(paramSpec instanceof DHParameterSpec)) { //만약 입력받은 파라미터를 클래스나 상속 클래스인 DHParameterSpec형이 아니면 예외처리.
            throw new InvalidAlgorithmParameterException("Bad parameter spec");
        }
        this.random = random; //함수 안에 있는 랜덤은 this.random에 동일하게 저장.
        DHParameterSpec dhSpec = (DHParameterSpec) paramSpec; //DHParameterSpec로 변환.
        prime = dhSpec.getP();           //dhSpec의 P
        generator = dhSpec.getG();         //dhSpec의 Generator
        needsParameters = false;        //파라미터가 주어졌으므로 새로 생성할 필요 없음.
        // The modulus size is taken from p itself. For a 2048-bit p, an l of 256 passes the check
        // below, while an l of 2048 or more throws.
        keySize = prime.bitLength();     //키사이즈는 p의 비트 길이.
        exponentSize = dhSpec.getL();    //지수(개인값)의 비트 크기.
        if ((exponentSize != 0) && (exponentSize >= keySize)) { //지수의 크기가 0이 아니고 지수크기가 키의 크기보다 같거나 크면 예외처리.
            throw new InvalidAlgorithmParameterException(
                    "Exponent must be smaller than modulus");
        }
    }
}

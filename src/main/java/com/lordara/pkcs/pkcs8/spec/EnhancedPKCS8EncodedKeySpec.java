package com.lordara.pkcs.pkcs8.spec;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Checks the PKCS#8 structure at construction and records the key algorithm, so a KeyFactory can
 * be chosen without parsing again.
 */
public class EnhancedPKCS8EncodedKeySpec extends PKCS8EncodedKeySpec
{
  private AlgorithmID algorithmID = new AlgorithmID();//ASN1 Algorithm identifier
  private String keyAlg;                              //Key Algorithm
  private String keyAlgName;                          //Java standard algorithm name

  /**
   * Create EnhancedPKCS8EncodedKeySpec
   *
   * @param encodedKey Encoded PKCS#8 key
   */
  public EnhancedPKCS8EncodedKeySpec(byte[] encodedKey) throws InvalidKeyException
  {
    //call super;
    super(encodedKey);

    // Only the algorithm identifier is kept; version and key octets are skipped, not checked.
    try{
      DERDecoder decoder = new DERDecoder(encodedKey);
      //sequence
      int seqLen = decoder.decodeSequence();

      //  version
      decoder.skipNextTag();

      // algorithmID sequence
      algorithmID.decode(decoder);

      //private key
      decoder.skipNextTag();

      // Fails if anything other than the optional attributes is left inside the sequence end
      // check.
      decoder.endOf(seqLen);
    }catch(ASN1Exception e){
      e.printStackTrace();
      // Any structural decode failure becomes InvalidKeyException, so callers see one exception
      // type.
      throw new InvalidKeyException("Invalid PKCS#8 Key");
    }

    keyAlg = algorithmID.getAlg();
    // May be null when the algorithm has no standard Java name; the getKeyFactory methods check
    // for that.
    keyAlgName = algorithmID.getAlgName();
  }


  public AlgorithmID getAlgorithmID()
  {
    return (AlgorithmID)algorithmID.clone();
  }
  /**
   * Returns key algorithm
   *
   * @returns key algorithm
   */
  public String getKeyAlg()
  {
    return keyAlg;
  }
  /**
   * Returns key algorithm name
   *
   * @returns key algorithm name
   */
  public String getKeyAlgName()
  {
    return keyAlgName;
  }
  /**
   * Returns appropriate KeyFactory Object of LordaraProvider
   *
   * @returns appropriate KeyFactory Object of LordaraProvider
   * @throws NoSuchAlgorithmException if Cannot Locate appropriate KeyFactory Object
   * @throws NoSuchProviderException
   */
  public KeyFactory getKeyFactory()
                                  throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // Null means the algorithm identifier had no mapped name; KeyFactory.getInstance would reject
    // it anyway.
    if (keyAlgName == null)
      throw new NoSuchAlgorithmException("Can't Identify Key Algorithm");
    //return
    return KeyFactory.getInstance(keyAlgName, LordaraProvider.NAME);
  }

  /**
   * Returns appropriate KeyFactory Object of specified provider
   *
   * @returns appropriate KeyFactory Object of specified provider
   * @throws NoSuchAlgorithmException if Cannot Locate appropriate KeyFactory Object
   * @throws NoSuchProviderException if specified provider does not exist
   */
  public KeyFactory getKeyFactory(String providerName)
                                  throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (keyAlgName == null)
      throw new NoSuchAlgorithmException("Can't Identify Key Algorithm");
    //return
    return KeyFactory.getInstance(keyAlgName, providerName);
  }
}

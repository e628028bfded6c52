/*
 * Keeps a secret key encrypted under a password, together with its key identifier and the
 * password-based encryption AlgorithmID, and reads or writes the three as an ASN.1 SEQUENCE.
 * encrypt and decrypt share one setup. The password is turned into a key through the PKCS5
 * SecretKeyFactory, and the cipher parameters come either from PBES2 data (salt, iteration count,
 * inner scheme and key length) or from a generic PBE parameter block. getSecretKey runs decrypt
 * and rebuilds a SecretKey named after the stored AlgorithmID, and only ciphertext is ever kept in
 * a field.
 */
package com.lordara.keystore.lordaraKeyStore;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.keystore.EnhancedKeyStoreException;
import com.lordara.provider.crypto.spec.PBES2ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBES2Data;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;

public class SecretKeyEntry implements ASN1Type {
    /** 암호화된 비밀키 */
    private byte[]      encryptedKey;
    /** 키 식별자 */
    private byte[] secretKeyId;
    /** 비밀키 암호화 알고리즘 */
    private AlgorithmID algorithmId;

    /** 생성자 */
    public SecretKeyEntry() {}                

    /**
     * Stores the ciphertext without checking it, and the password is needed only later, for
     * decryption.
     */
    public SecretKeyEntry(byte[] encSecretKey, 
            byte[]       keyId,
            AlgorithmID  algId)
{
this.encryptedKey        = encSecretKey;
this.secretKeyId         = keyId;
this.algorithmId         = algId;
}
       
/**
 * encrypt works directly from algId, so algorithmId is stored afterwards only for later decrypt
 * and encode calls.
 */
public SecretKeyEntry( SecretKey secretKey,
                       byte[] keyId,
                       AlgorithmID algId,
            char[] pwd) throws EnhancedKeyStoreException { 
          
encrypt(secretKey, algId, pwd);
secretKeyId = keyId;
algorithmId = algId;
}
                
@Override
public void decode(ASN1Decoder der) throws ASN1Exception {
// The order is id, algorithm, ciphertext, which matches what encode writes.
int reid = der.decodeSequence();
this.secretKeyId = der.decodeOctetString();
// Decodes into the existing algorithmId, creating one first when the no-argument constructor left
// it null.
if (this.algorithmId == null) this.algorithmId = new AlgorithmID();
this.algorithmId.decode(der);
encryptedKey = der.decodeOctetString();
                    
der.endOf(reid);
}
                    
public byte[] decrypt(char[] password) throws EnhancedKeyStoreException
{
try {
/* Key 자료형 생성 및 데이터 복호화 */
PBEKeySpec pbeks = new PBEKeySpec(password);
String algName = algorithmId.getAlgName();
// The algorithm name selects the cipher, and the same name decides between the PBES2 branch and
// the generic PBE branch below.
Cipher cipher = Cipher.getInstance(algName);
// The PKCS5 factory turns the password into key material, while salt and iteration count arrive
// separately through the parameter spec.
SecretKeyFactory skFactory = SecretKeyFactory.getInstance("PKCS5");
SecretKey sk = skFactory.generateSecret(pbeks);
if(algName.equals("PBES2")) {
    /* PBE and encryption algorithm parameter setting */
    PBES2Data pbes2 = null;
    try { 
        // The AlgorithmID parameter bytes are parsed as PBES2 data, and a parse failure becomes
        // EnhancedKeyStoreException.
        pbes2 = new PBES2Data(algorithmId.getParameter());
    } catch(ASN1Exception e) { throw new EnhancedKeyStoreException(e.toString()); }
    
    /* PBE parameter setting */
    PBEParameterSpec pbeps = 
        new PBEParameterSpec(pbes2.getSalt(), 
                             pbes2.getIterationCount());
    /* Encryption algorithm parameter setting */
    AlgorithmID ai = pbes2.getEncryptionScheme();
    String scheme = ai.getAlgName();
    AlgorithmParameters schemeParams = 
        AlgorithmParameters.getInstance(scheme);
    schemeParams.init(ai.getParameter());
        int keyLength = -1;
    // When the PBES2 data gives no key length, it comes from the inner scheme: 8 bytes for DEScbc
    // and 24 for DESedecbc, while any other scheme requires the length to be present.
    if((keyLength = pbes2.getKeyLength()) == -1) {
        if(scheme.equals("DEScbc")) keyLength = 8;
        else if(scheme.equals("DESedecbc")) keyLength = 24;
        else 
            throw new EnhancedKeyStoreException("Key Length needed");
    }
    /* PBES2 parameter setting */
    PBES2ParameterSpec pbes2Param = new PBES2ParameterSpec(pbeps, 
        scheme, 
        keyLength, 
        schemeParams);
    cipher.init( cipher.DECRYPT_MODE, sk, pbes2Param);
} else {
    // Outside PBES2, the PBE AlgorithmParameters decode the parameter bytes, which are then turned
    // into a PBEParameterSpec.
    byte[] encAlgorithmParam = algorithmId.getParameter();
    /* Encryption Algorithm Parameter Setting */
    AlgorithmParameters algParam = AlgorithmParameters.getInstance("PBE");
    algParam.init(encAlgorithmParam);
    PBEParameterSpec pbeParamSpec = algParam.getParameterSpec(PBEParameterSpec.class);
    cipher.init(cipher.DECRYPT_MODE, sk, pbeParamSpec);
}
    // Returns the decrypted key bytes, and any failure on the way is rethrown as
    // EnhancedKeyStoreException with the original's text.
    return cipher.doFinal(encryptedKey);
} catch(Exception e) {  throw new EnhancedKeyStoreException(e.toString()); }
}
@Override
public void encode(ASN1Encoder der) throws ASN1Exception {
// 처리 순서 :
// encode : encodeSequence()
//        : encode secretKeyId
//        : encode algorithmId
//        : encode encryptedKey
//        : endOf()
int reid = der.encodeSequence();
der.encodeOctetString(secretKeyId);
algorithmId.encode(der);
if(encryptedKey == null) throw new ASN1Exception("encrypted key is null");
der.encodeOctetString(encryptedKey);
                            
der.endOf(reid);
}

public void encrypt(SecretKey secretKey, 
                    AlgorithmID algId, 
                    char[] password) throws EnhancedKeyStoreException
{   
try {
// Only the key's encoded bytes are encrypted and its algorithm is not stored, so getSecretKey
// later names the key after the encryption AlgorithmID.
byte[] encoded = secretKey.getEncoded();
PBEKeySpec pbeks = new PBEKeySpec(password);
String algName = algId.getAlgName();
Cipher cipher = Cipher.getInstance(algName);
SecretKeyFactory skFactory = SecretKeyFactory.getInstance("PKCS5");
SecretKey sk = skFactory.generateSecret(pbeks);
// This parameter setup mirrors decrypt step for step, and both must arrive at the same salt,
// iteration count, scheme and key length for decryption to recover the key.
if(algName.equals("PBES2")) {
    /* PBE and encryption algorithm parameter setting */
    PBES2Data pbes2 = null;
    try { 
        pbes2 = new PBES2Data(algId.getParameter());
    } catch(ASN1Exception e) { throw new EnhancedKeyStoreException(e.toString()); }
    
    /* PBE parameter setting */
    PBEParameterSpec pbeps = 
        new PBEParameterSpec(pbes2.getSalt(), 
            pbes2.getIterationCount());
    
    /* Encryption algorithm parameter setting */
    AlgorithmID ai = pbes2.getEncryptionScheme();
    String scheme = ai.getAlgName();
    AlgorithmParameters schemeParams = 
        AlgorithmParameters.getInstance(scheme);
    schemeParams.init(ai.getParameter());
        int keyLength = -1;
    if((keyLength = pbes2.getKeyLength()) == -1) {
        if(scheme.equals("DEScbc")) keyLength = 8;
        else if(scheme.equals("DESedecbc")) keyLength = 24;
        else 
            throw new EnhancedKeyStoreException("Key Length needed");
    }
    
    /* PBES2 parameter setting */
    PBES2ParameterSpec pbes2Param = new PBES2ParameterSpec(pbeps,
        scheme, 
        keyLength, 
        schemeParams);

    cipher.init( cipher.ENCRYPT_MODE, sk, pbes2Param);
} else {
    byte[] encAlgorithmParam = algId.getParameter();
    /* Encryption Algorithm Parameter Setting */
    AlgorithmParameters algParam = AlgorithmParameters.getInstance("PBE");
    algParam.init(encAlgorithmParam);
    PBEParameterSpec pbeParamSpec = algParam.getParameterSpec(PBEParameterSpec.class);
    cipher.init(cipher.ENCRYPT_MODE, sk, pbeParamSpec);
}
    // Replaces any earlier ciphertext, and leaves secretKeyId and algorithmId for the caller to
    // set.
    encryptedKey = cipher.doFinal(encoded);
} catch(Exception e) { 
    e.printStackTrace();
    throw new EnhancedKeyStoreException(e.toString()); 
}
}

/**
 * The SecretKeySpec and the factory both use algorithmId's name, which is the password-based
 * algorithm, as the key's algorithm.
 */
public SecretKey getSecretKey(char[] password) throws EnhancedKeyStoreException {
try { 
    byte[] encoded = decrypt(password);
    SecretKeySpec sks = new SecretKeySpec(encoded, algorithmId.getAlgName());
    SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithmId.getAlgName());
    return skf.generateSecret(sks);
} catch(Exception e)  { e.printStackTrace(); throw new EnhancedKeyStoreException(e.toString()); }
}

public byte[] getSecretKeyId() {
    return secretKeyId;
}

}

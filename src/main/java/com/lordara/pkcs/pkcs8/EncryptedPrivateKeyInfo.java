/*
 * Converts between a password-encrypted private key and a PrivateKey, using an ASN.1 SEQUENCE that
 * holds an AlgorithmID and an OCTET STRING. The encrypting constructor runs encrypt, which
 * DER-encodes the given PrivateKeyInfo, enciphers it and stores the ciphertext. The stream and
 * byte-array constructors fill algorithmID and encryptedData through decode instead. decrypt reads
 * the same two fields back, rebuilds the cipher parameters from the AlgorithmID and turns the
 * plaintext into a key through a key factory. Both directions derive the secret key with the
 * provider's PKCS5 factory and branch on whether the algorithm is PBES2.
 */
package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.pkcs.pkcs8.spec.EnhancedPKCS8EncodedKeySpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBES2ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBES2Data;

import java.io.IOException;
import java.io.InputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * PKCS#8 EncryptedPrivateKeyInfo: a SEQUENCE of the encryption AlgorithmID and an OCTET STRING of
 * ciphertext. Encryption and decryption go through the LordaraProvider using a password-based key.
 */
public class EncryptedPrivateKeyInfo extends ASN1Object {
    /**
     * Class object for the provider's PBEParameterSpec, loaded by name on the first non-PBES2
     * encrypt or decrypt and reused after that. Because it is static, all instances share it.
     */
    private static Class pbeParameterSpecClass;
    /**
     * Names the encryption algorithm and holds its encoded parameters. decode fills this object in
     * place, so every constructor that decodes creates it first.
     */
    private AlgorithmID algorithmID;
    /**
     * Ciphertext of the DER-encoded PrivateKeyInfo, set by encrypt, decode or setEncryptedData.
     */
    private byte[] encryptedData;
    private PrivateKeyInfo privateKeyInfo;

    /**
     * Leaves encryptedData null until setEncryptedData or decode supplies it.
     */
    public EncryptedPrivateKeyInfo() {
        this.algorithmID = new AlgorithmID();
    }

    /**
     * Encrypts during construction, so the ciphertext ends up in encryptedData and algorithmID
     * keeps the caller's instance. That instance must already carry its parameters (PBE or PBES2
     * data), because encrypt reads them and does not generate them.
     */
    public EncryptedPrivateKeyInfo(PrivateKeyInfo privateKeyInfo, PBEKeySpec pbeKeySpec, AlgorithmID algorithmID) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, NoSuchProviderException, BadPaddingException, InvalidParameterSpecException {
        this.algorithmID = new AlgorithmID();
        this.privateKeyInfo = privateKeyInfo;
        this.algorithmID = algorithmID;
        this.encrypt(privateKeyInfo, pbeKeySpec, algorithmID);
    }

    public EncryptedPrivateKeyInfo(PrivateKeyInfo privateKeyInfo, javax.crypto.spec.PBEKeySpec pbeKeySpec, AlgorithmID algorithmID) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, NoSuchProviderException, BadPaddingException, InvalidParameterSpecException {
        this(privateKeyInfo, (PBEKeySpec)AutoJCE.toJCEX(pbeKeySpec), algorithmID);
    }

    /**
     * Decodes BER from the stream and keeps none of the input bytes, so modified is set to true.
     */
    public EncryptedPrivateKeyInfo(InputStream in) throws ASN1Exception {
        this.algorithmID = new AlgorithmID();
        this.decode(new BERDecoder(in));
        super.modified = true;
    }

    /**
     * Decoding runs first, so malformed input throws before encoded is set. After that a clone of
     * the input is kept, so later changes to the caller's array do not reach this object, and
     * modified is cleared because the fields match those bytes.
     */
    public EncryptedPrivateKeyInfo(byte[] encoded) throws ASN1Exception {
        this.algorithmID = new AlgorithmID();
        this.decode(new BERDecoder(encoded));
        super.encoded = encoded.clone();
        super.modified = false;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the original exception as its
     * cause, so callers need not handle ClassNotFoundException.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError e1 = new NoClassDefFoundError();
            e1.initCause(e);
            throw e1;
        }
    }

    /**
     * Reads the two fields in order, AlgorithmID and then OCTET STRING. endOf uses the length
     * returned by decodeSequence to close the sequence after both.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int elementLen = decoder.decodeSequence();
        this.algorithmID.decode(decoder);
        this.encryptedData = decoder.decodeOctetString();
        decoder.endOf(elementLen);
    }

    /**
     * Derives a secret key from the password, sets up the cipher from algorithmID's parameters,
     * deciphers encryptedData and parses the result as a PKCS#8 key. Failures from doFinal or from
     * key parsing propagate unchanged.
     */
    public PrivateKey decrypt(PBEKeySpec pbeKeySpec) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, NoSuchProviderException, BadPaddingException, InvalidParameterSpecException, ASN1Exception {
        String algName = this.algorithmID.getAlgName();
        // An AlgorithmID named SEEDcbc is looked up under a PBE cipher name instead, and the PBES2
        // test below sees the new name.
        if (algName.equals("SEEDcbc")) {
            algName = "PBEWithSHA1AndSeedcbcKICA";
        }

        Cipher cipher = Cipher.getInstance(algName, LordaraProvider.NAME);
        // The PKCS5 factory turns the password spec into the secret key. Salt and iteration count
        // reach the cipher separately, through the parameter spec passed at init.
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PKCS5", LordaraProvider.NAME);
        SecretKey sk = skf.generateSecret(pbeKeySpec);
        PBEParameterSpec cpbeParamSpec;
        // PBES2 parameters hold a salt, an iteration count, an optional key length and a nested
        // encryption scheme. The scheme's own parameters are loaded into AlgorithmParameters
        // created for that scheme's name.
        if (algName.equals("PBES2")) {
            PBES2Data pbeParamSpec;
            try {
                pbeParamSpec = new PBES2Data(this.algorithmID.getParameter());
            } catch (ASN1Exception e) {
                // A parse failure in the parameters is rethrown as IOException carrying only the
                // exception's text.
                throw new IOException(e.toString());
            }

            cpbeParamSpec = new PBEParameterSpec(pbeParamSpec.getSalt(), pbeParamSpec.getIterationCount());
            AlgorithmID keyLen = pbeParamSpec.getEncryptionScheme();
            String param = keyLen.getAlgName();
            AlgorithmParameters pbes2ParamSpec2 = AlgorithmParameters.getInstance(param, LordaraProvider.NAME);
            pbes2ParamSpec2.init(keyLen.getParameter());
            int keyLen1 = pbeParamSpec.getKeyLength();
            // A value of -1 means the parameters give no key length, so a length in bytes is
            // chosen from the scheme: DEScbc gets 8, DESedecbc 24, and SEEDcbc or ARIAcbc 16. For
            // example, an ARIAcbc scheme with no length gets keyLen1 = 16, while any other scheme
            // with no length fails here.
            if (keyLen1 == -1) {
                if (param.equals("DEScbc")) {
                    keyLen1 = 8;
                } else {
                    if (!param.equals("DESedecbc")) {
                        if (!param.equals("SEEDcbc") && !param.equals("ARIAcbc")) {
                            throw new InvalidAlgorithmParameterException("Key Length needed");
                        }

                        keyLen1 = 16;
                    } else {
                        keyLen1 = 24;
                    }
                }
            }

            // Bundles the salt and iteration count, the scheme name, the key length and the
            // scheme's parameters for the PBES2 cipher.
            PBES2ParameterSpec pbes2ParamSpec1 = new PBES2ParameterSpec(cpbeParamSpec, param, keyLen1, pbes2ParamSpec2);
            cipher.init(Cipher.DECRYPT_MODE, sk, pbes2ParamSpec1);
        } else {
            // Other algorithms carry PBE parameters, which the provider's PBE AlgorithmParameters
            // decode and then return as the cryptox PBEParameterSpec class.
            byte[] param1 = this.algorithmID.getParameter();
            AlgorithmParameters pbeParamSpec1 = AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
            pbeParamSpec1.init(param1);
            Class specClass;
            if (pbeParameterSpecClass == null) {
                specClass = loadClass("com.lordara.cryptox.spec.PBEParameterSpec");
                pbeParameterSpecClass = specClass;
            } else {
                specClass = pbeParameterSpecClass;
            }

            cipher.init(Cipher.DECRYPT_MODE, sk, pbeParamSpec1.getParameterSpec(specClass));
        }

        // The plaintext is a DER PrivateKeyInfo. EnhancedPKCS8EncodedKeySpec supplies the key
        // factory that generates the PrivateKey from it.
        byte[] plainKey = cipher.doFinal(this.encryptedData);
        EnhancedPKCS8EncodedKeySpec keySpec = new EnhancedPKCS8EncodedKeySpec(plainKey);
        return keySpec.getKeyFactory(LordaraProvider.NAME).generatePrivate(keySpec);
    }

    public PrivateKey decrypt(javax.crypto.spec.PBEKeySpec pbeKeySpec) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, NoSuchProviderException, BadPaddingException, InvalidParameterSpecException, ASN1Exception {
        return this.decrypt((PBEKeySpec)AutoJCE.toJCEX(pbeKeySpec));
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        this.algorithmID.getAlgName();
        this.algorithmID.getAlg();
        // Writes, from the current fields, the same two-field SEQUENCE that decode reads.
        int size = encoder.encodeSequence();
        this.algorithmID.encode(encoder);
        encoder.encodeOctetString(this.encryptedData);
        encoder.endOf(size);
    }

    /**
     * Mirrors decrypt in ENCRYPT_MODE, except that the SEEDcbc name is not remapped, so
     * algorithmID must name a cipher the provider knows directly. It stores the ciphertext in
     * encryptedData and returns a DER encoding built from the algorithmID argument, not from the
     * field.
     */
    protected byte[] encrypt(PrivateKeyInfo privateKeyInfo, PBEKeySpec pbeKeySpec, AlgorithmID algorithmID) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchProviderException, NoSuchPaddingException {
        byte[] plainPrivKey;
        try {
            // A PrivateKeyInfo that cannot be encoded fails here as IOException, before any cipher
            // lookup.
            plainPrivKey = privateKeyInfo.getEncoded();
        } catch (ASN1Exception ex) {
            throw new IOException(ex.toString());
        }

        String e = algorithmID.getAlgName();
        Cipher cipher = Cipher.getInstance(e, LordaraProvider.NAME);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PKCS5", LordaraProvider.NAME);
        SecretKey sk = skf.generateSecret(pbeKeySpec);
        if (e.equals("PBES2")) {
            PBES2Data pbeParamSpec1;
            try {
                pbeParamSpec1 = new PBES2Data(algorithmID.getParameter());
            } catch (ASN1Exception ex) {
                throw new IOException(ex.toString());
            }

            PBEParameterSpec pbeParamSpec2 = new PBEParameterSpec(pbeParamSpec1.getSalt(), pbeParamSpec1.getIterationCount());
            AlgorithmID keyLen = pbeParamSpec1.getEncryptionScheme();
            String param = keyLen.getAlgName();
            AlgorithmParameters pbes2ParamSpec2 = AlgorithmParameters.getInstance(param, LordaraProvider.NAME);
            pbes2ParamSpec2.init(keyLen.getParameter());
            int keyLen1 = pbeParamSpec1.getKeyLength();
            // Uses the same default key lengths as decrypt, so the two tables must stay in step.
            if (keyLen1 == -1) {
                if (param.equals("DEScbc")) {
                    keyLen1 = 8;
                } else {
                    if (!param.equals("DESedecbc")) {
                        if (!param.equals("SEEDcbc") && !param.equals("ARIAcbc")) {
                            throw new InvalidAlgorithmParameterException("Key Length needed");
                        }

                        keyLen1 = 16;
                    } else {
                        keyLen1 = 24;
                    }
                }
            }

            PBES2ParameterSpec pbes2ParamSpec1 = new PBES2ParameterSpec(pbeParamSpec2, param, keyLen1, pbes2ParamSpec2);
            cipher.init(Cipher.ENCRYPT_MODE, sk, pbes2ParamSpec1);
        } else {
            byte[] param1 = algorithmID.getParameter();
            AlgorithmParameters pbeParamSpec = AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
            pbeParamSpec.init(param1);
            Class specClass;
            // Uses the shared cached Class, loading it on first use.
            if (pbeParameterSpecClass == null) {
                specClass = loadClass("com.lordara.cryptox.spec.PBEParameterSpec");
                pbeParameterSpecClass = specClass;
            } else {
                specClass = pbeParameterSpecClass;
            }

            cipher.init(Cipher.ENCRYPT_MODE, sk, pbeParamSpec.getParameterSpec(specClass));
        }

        this.encryptedData = cipher.doFinal(plainPrivKey);
        // The returned bytes are a standalone DER SEQUENCE, and an ASN1Exception while building
        // them is rethrown as IOException.
        DEREncoder derEncoder = new DEREncoder();

        try {
            int sequence = derEncoder.encodeSequence();
            algorithmID.encode(derEncoder);
            derEncoder.encodeOctetString(this.encryptedData);
            derEncoder.endOf(sequence);
            return derEncoder.toByteArray();
        } catch (ASN1Exception ex) {
            throw new IOException(ex.toString());
        }
    }

    protected byte[] encrypt(PrivateKeyInfo privateKeyInfo, javax.crypto.spec.PBEKeySpec pbeKeySpec, AlgorithmID algorithmID) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchProviderException {
        return this.encrypt(privateKeyInfo, (PBEKeySpec)AutoJCE.toJCEX(pbeKeySpec), algorithmID);
    }

    /**
     * Returns the live AlgorithmID, so changing it does not set modified the way setAlgorithmID
     * does.
     */
    public AlgorithmID getAlgorithmID() {
        return this.algorithmID;
    }

    /**
     * Returns the internal array without copying it, so writes to that array change this object's
     * ciphertext.
     */
    public byte[] getEncryptedData() {
        return this.encryptedData;
    }

    public void setAlgorithmID(AlgorithmID algorithmID) {
        this.algorithmID = algorithmID;
        super.modified = true;
    }

    /**
     * Stores the array without copying it and sets modified, as setAlgorithmID does.
     */
    public void setEncryptedData(byte[] encryptedData) {
        this.encryptedData = encryptedData;
        super.modified = true;
    }
}

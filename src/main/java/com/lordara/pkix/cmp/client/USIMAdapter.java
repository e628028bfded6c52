package com.lordara.pkix.cmp.client;

import com.lordara.asn1.useful.AlgorithmID;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;

/**
 * The USIM card that holds the user's key pair. The application that drives the card hands an
 * implementation to {@link USIM_PKIMessageFormatter_YesSign}; the key pair is generated into the
 * card's buffer and the private key never leaves it.
 */
public interface USIMAdapter {

    /** Generates a key pair of the given RSA key size into the card's buffer. */
    void bufferGenerateKeyPair(int keysize) throws Exception;

    /** @return the public key of the buffered key pair */
    PublicKey getBufferPublicKey() throws Exception;

    /** Stores the EVID random of the request with the buffered key pair. */
    void setBufferRandom(byte[] random) throws Exception;

    /**
     * Signs data with the buffered private key (commitFlag true) or with the stored one.
     *
     * @return the signature value
     */
    byte[] sign(AlgorithmID alg, byte[] data, boolean commitFlag) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidKeyException, SignatureException;
}

/*
 * Contract for the typed response inside an OCSPResponse: set fills it from the responseBytes type
 * OID and octet contents. After that the getters expose the certificates, single responses, type
 * and re-encoding, and verify checks the response signature with a given key.
 */
package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * The response carried in the responseBytes of an OCSPResponse, of the type that its OID names.
 */
public interface OCSPResponseType
{
    /**
     * @return the certificates sent with the response, or null
     */
    X509Certificate[] getCerts();

    byte[] getEncoded() throws ASN1Exception;

    /**
     * @return the single responses, or null
     */
    Enumeration getResponses();

    ASN1OID getType();

    /**
     * Sets the response from its type and the contents of the response OCTET STRING.
     */
    void set(ASN1OID type, byte[] content) throws ASN1Exception;

    /**
     * Verifies the signature of the response.
     */
    void verify(PublicKey publicKey) throws OCSPException;
}

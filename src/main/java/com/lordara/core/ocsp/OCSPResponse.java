package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.io.InputStream;

/**
 *
 * The OCSPResponse class
 ***/
public class OCSPResponse extends ASN1Object
{
    /**
     * Successful
     **/
    public static final int SUCCESSFUL = 0;

    /**
     * Malformed request
     **/
    public static final int MALFORMED_REQUEST = 1;

    /**
     * Internal error
     **/
    public static final int INTERNAL_ERROR = 2;

    /**
     * Try later
     **/
    public static final int TRY_LATER = 3;

    /**
     * Signature Required
     **/
    public static final int SIG_REQUIRED = 5;

    /**
     * Unauthorized
     **/
    public static final int UNAUTHORIZED = 6;

    /**
     * Status values follow the constants above; 4 is not defined.
     */
    private int status;
    private OCSPResponseType response;

    /**
     * constructs an OCSPResponse
     */
    public OCSPResponse()
    {
        // A new response has no cached encoding, so it is marked modified.
        modified = true;
        status = SUCCESSFUL;
        response = null;
    }

    /**
     * constructs an OCSPResponse
     *
     * @param status
     **/
    public OCSPResponse(int status)
    {
        this.status = status;
        modified = true;
        response = null;
    }

    /**
     * constructs an OCSPResponse
     *
     * @param status
     * @param response
     **/
    public OCSPResponse(int status, OCSPResponseType response)
    {
        this.status = status;
        this.response = response;
        modified = true;
    }

    /**
     * constructs an OCSPResponse and sets with der data
     *
     * @param is inputStream
     **/
    public OCSPResponse(InputStream is) throws ASN1Exception
    {
        this();
        decode(new DERDecoder(is));
        // Unlike the byte[] constructor, the stream bytes are not kept, so the object is marked
        // modified and will be re-encoded.
        modified = true;
    }

    /**
     * constructs an OCSPResponse and sets with der data
     *
     * @param encodedData
     **/
    public OCSPResponse(byte[] encodedData) throws ASN1Exception
    {
        this();
        decode(new DERDecoder(encodedData));
        // Cloned so the cached encoding cannot be changed through the caller's array.
        this.encoded = encodedData.clone();
        modified = false;
    }

    /**
     * decodes OCSPResponse
     *
     * @param in ASN1Decoder
     **/
    public void decode(ASN1Decoder in) throws ASN1Exception
    {
        int seq = in.decodeSequence();
        {
            status = in.decodeEnumeration();

            if (in.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
            {
                response = null;
            }
            else
            {
                int context = in.decodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    int seq1 = in.decodeSequence();
                    {
                        ASN1OID oid = in.decodeObjectIdentifier();
                        byte[] b = in.decodeOctetString();

                        OCSPResponseType resp = null;

                        // id-pkix-ocsp-basic
                        if (oid.equals("1.3.6.1.5.5.7.48.1.1"))
                        {
                            resp = new BasicResponse();
                            // The octet string content is handed to the parser still encoded.
                            resp.set(oid, b);
                        }
                        else
                        {
                            resp = new RAWResponse();
                            ((RAWResponse)resp).set(oid, b);
                        }

                        this.response = resp;
                    }
                    in.endOf(seq1);
                }
                in.endOf(context);
            }
        }
        in.endOf(seq);
    }

    /**
     * encodes OCSPResponse
     *
     * @param out ASN1Encoder
     **/
    public void encode(ASN1Encoder out) throws ASN1Exception
    {
        int seq = out.encodeSequence();
        {
            out.encodeEnumeration(status);

            if (response != null)
            {
                int context = out.encodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    int seq1 = out.encodeSequence();
                    {
                        out.encodeObjectIdentifier(response.getType());
                        // For a raw response, the stored content is written back unchanged.
                        out.encodeOctetString(response.getEncoded());
                    }
                    out.endOf(seq1);
                }
                out.endOf(context);
            }
        }
        out.endOf(seq);
    }

    /**
     * retrieves OCSPResponseType
     *
     * @return response the real response;
     **/
    public OCSPResponseType getResponse()
    {
        return response;
    }

    /**
     * retrieves the response type
     *
     * @return the OID string of the response type, or null if there is no response
     **/
    public String getResponseType()
    {
        if (response == null) return null;
        // Returns the OID in dotted string form.
        return response.getType().get();
    }

    /**
     * retrieves the status
     *
     * @return status
     **/
    public int getStatus()
    {
        return status;
    }

    /**
     * sets the OCSPResponseType
     *
     * @param response OCSPResponseType
     **/
    public void setResponse(OCSPResponseType response)
    {
        this.modified = true;
        this.response = response;
    }

    /**
     * sets the status
     *
     * @param status the response status
     **/
    public void setStatus(int status)
    {
        this.modified = true;
        this.status = status;

        // Only a successful status carries a response body, so any other status discards the body.
        if (status != SUCCESSFUL)
        {
            response = null;
        }
    }

}

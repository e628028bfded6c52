package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 *
 * The RAWResponse class
 * For a unsupported OCSP response
 ***/
public class RAWResponse implements OCSPResponseType
{
    protected ASN1OID type;
    protected byte[] content;

    /**
        *constructs an RAWResponse
        ****/
    public RAWResponse()
    {
        type = null;
        content = null;
    }

    /**
        *constructs an RAWResponse
        *@param type the type of response
        *@param content
        ****/
    public RAWResponse(ASN1OID type, byte[] content)
    {
        // The OID is cloned but content is not, so the caller's array is shared.
        this.type = (ASN1OID)type.clone();
        this.content = content;
    }

    /**
       *retrieve certificates
       *because it is not available, return null
       *@return certs
       ****/
    public X509Certificate[] getCerts()
    {
        // A raw response is never parsed, so it has no certificates.
        return null;
    }

    /**
        *encode RAWResponse
        *@return response data encoded
        ****/
    public byte[] getEncoded()
                      throws ASN1Exception
    {
        // Returns the stored array itself, or null when the response was built with the
        // no-argument constructor.
        return content;
    }

    /**
      *retrieve a SingleResponse
      *because it is not available, return null
      *@return null
      ****/
    public Enumeration getResponses()
    {
        return null;
    }

    /**
        *retrieve OID
        ****/
    public ASN1OID getType()
    {
        // Cloned so callers cannot change the stored type; throws if no type has been set.
        return (ASN1OID)type.clone();
    }

    /**
      *sets the RAWResponse
      *@param type the type of response
      *@param content
      ****/
    public void set(ASN1OID type, byte[] content)
             throws ASN1Exception
    {
        this.type = (ASN1OID)type.clone();
        this.content = content;
    }

    /**
      *verify a signed response.
      *because it is not available, it always fails
      ****/
    public void verify(PublicKey publicKey) throws OCSPException
    {
        throw new OCSPException("Unsupported response type: " + type);
    }

}

/*
 * Wraps a ContentInfo so it can be passed where a PKCS7Type is expected. decode and encode read
 * and write nothing, setContent ignores its argument, and the three getters return null.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

final class ContentInfoHolder implements PKCS7Type
{
    private ContentInfo contentInfo;

    /**
     * Stores the reference exactly as given, without copying it and without checking it for null.
     */
    ContentInfoHolder(ContentInfo contentInfo)
    {
        this.contentInfo = contentInfo;
    }

    @Override
    public void decode(ASN1Decoder decoder) throws ASN1Exception
    {
        // Do nothing
    }

    @Override
    public void encode(ASN1Encoder encoder) throws ASN1Exception
    {
        // Do nothing
    }

    @Override
    public PKCS7Type getContent() throws PKCS7Exception
    {
        // Do nothing
        return null;
    }

    @Override
    public ASN1OID getContentType()
    {
        // Do nothing
        return null;
    }

    @Override
    public ASN1OID getType()
    {
        // Do nothing
        return null;
    }

    @Override
    public void setContent(PKCS7Type content)
    {
        // Do nothing
    }
}

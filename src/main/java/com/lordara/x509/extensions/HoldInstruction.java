/*
 * Models the hold-instruction CRL entry extension, whose whole value is one object identifier. The
 * Extension hooks decode it from extVal and encode it back.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * CRL entry extension.
 * <pre>
 * HoldInstructionCode ::= OBJECT IDENTIFIER
 * </pre>
 */
public class HoldInstruction extends Extension
{
    public static final String OID = "2.5.29.23";

    private ASN1OID instruction;

    public HoldInstruction()
    {
        setExtensionID(OID);
    }

    public HoldInstruction(byte[] encoded) throws ASN1Exception
    {
        // The input array is cloned before decoding, so later changes to the caller's array do not
        // reach extVal.
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        instruction = new DERDecoder(extVal).decodeObjectIdentifier();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeObjectIdentifier(instruction);
        extVal = enc.toByteArray();
    }

    public ASN1OID getInstruction()
    {
        return instruction;
    }
}

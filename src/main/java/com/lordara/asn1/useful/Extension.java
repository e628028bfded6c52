/*
 * Represents one X.509 extension: an OID, a critical flag that defaults to false, and extVal
 * holding the whole OCTET STRING encoding (tag, length and contents). decode keeps that full
 * encoding, then decodeExtValue0 briefly strips the header so that a subclass's decodeExtValue
 * sees only the contents. encodeExtValue0 wraps the contents (from a subclass's encodeExtValue, or
 * raw bytes from setExtension) back into an OCTET STRING header. extValRaw and the inherited
 * modified flag record whether extVal still needs wrapping. Subclasses specialise the behaviour
 * through decodeExtValue, encodeExtValue and shouldOmitted.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1StringFactory;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.cryptox.util.Hex;

/**
 * An Extension item
 * 
 * <pre>
 * Extension  ::=  SEQUENCE  {
 *      extnId        OBJECT IDENTIFIER,
 *      critical      BOOLEAN DEFAULT FALSE,
 *      extnValue     OCTET STRING  }
 * </pre>
 *
 * @see com.lordara.asn1.useful.Extensions
 */
public class Extension extends ASN1Object 
{
    protected ASN1OID extId;
    protected boolean critical;
    protected byte[] extVal;
    // True while extVal holds raw contents given by setExtension and not yet wrapped.
    private boolean extValRaw;

    //------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------
    public Extension() 
    {
        extId = new ASN1OID();
        critical = false;
        extVal = null;
    }

    /**
     * Keeps a copy of the input in the inherited encoded field and clears modified, so the parsed
     * object starts out unchanged.
     */
    public Extension(byte[] data) throws ASN1Exception 
    {
        this();
        decode(new DERDecoder(data));
        encoded = data.clone();
        modified = false;
    }

    //------------------------------------------------------------------
    // ASN1Type Methods
    //------------------------------------------------------------------
    public void decode(ASN1Decoder decoder) throws ASN1Exception 
    {
        int t = decoder.decodeSequence();
        extId = decoder.decodeObjectIdentifier();
        // An absent BOOLEAN means false, following DEFAULT FALSE.
        critical = decoder.nextIsOptional(ASN1Tag.BOOLEAN) 
            ? false : decoder.decodeBoolean();
        extVal = decoder.decodeAnyAsByteArray();
        // Decoded bytes already include their OCTET STRING header, so they must not be wrapped
        // again.
        extValRaw = false;
        decoder.endOf(t);
        decodeExtValue0();
    }

    public void encode(ASN1Encoder e) throws ASN1Exception 
    {
        // When a subclass asks to be omitted, nothing at all is written for this extension.
        if (shouldOmitted()) return;

        // A plain Extension encodes extVal as it is once it has been wrapped.
        if (getClass() != Extension.class || extValRaw) encodeExtValue0();

        int t = e.encodeSequence();
        e.encodeObjectIdentifier(extId);
        // false is never written, because DER leaves out values equal to the DEFAULT.
        if (critical) e.encodeBoolean(true);
        e.encodeAny(extVal);
        e.endOf(t);
    }

    protected void decodeExtValue() throws ASN1Exception 
    {
    }

    protected void decodeExtValue0() throws ASN1Exception 
    {
        // Strip the OCTET STRING header while decodeExtValue() runs
        byte[] saved = extVal;
        // Short-form length: byte 1 is the length and the contents start at offset 2. For example,
        // 04 03 AA BB CC gives the three bytes AA BB CC.
        if ((saved[1] & 0x80) == 0) 
        {
            byte[] tmp = new byte[saved[1] & 0x7F];
            extVal = tmp;
            System.arraycopy(saved,2,tmp,0,tmp.length);
        } 
        else 
        {
            // Long-form length: the low 7 bits of byte 1 count the length bytes, and the contents
            // are the rest of the array. For example, 04 81 C8 … gives lLen 1 and contents from
            // offset 3.
            int lLen = saved[1] & 0x7F;
            byte[] tmp = new byte[saved.length - lLen - 2];
            extVal = tmp;
            System.arraycopy(saved,lLen + 2,tmp,0,tmp.length);
        }
        // The subclass parses only the contents; the full encoding is then restored, and modified
        // is cleared so the freshly decoded object is not marked as changed.
        decodeExtValue();
        extVal = saved;
        modified = false;
    }

    protected void encodeExtValue() throws ASN1Exception 
    {
    }

    //------------------------------------------------------------------
    // Extension Methods
    //------------------------------------------------------------------
    public String getExtName() 
    {
        return extId.getName();
    }

    public String getExtOID() 
    {
        return extId.get();
    }

    public byte[] getExtValue() 
    {
        // The value is re-wrapped if it was changed or is missing. Any failure while doing so
        // makes this return null.
        if (modified || extVal == null) 
        {
            try 
            {
                encodeExtValue0();
            } 
            catch (Exception ex) 
            {
                extVal = null;
            }
        }
        return extVal;
    }

    protected void indent(StringBuffer out, int level) 
    {
        for (int i = 0; i < level; i++) out.append("    ");
    }

    /**
     * Indicates whether the extension is critical.
     */
    public boolean isCritical() 
    {
        return critical;
    }

    public void setCritical(boolean b) 
    {
        modified = true;
        this.critical = b;
    }

    public void setExtension(byte[] ext) 
    {
        modified = true;
        extVal = ext;
        extValRaw = true;
    }

    public void setExtensionID(String oid) 
    {
        modified = true;
        extId.set(oid);
    }

    /**
     * Whether to omit this extension from encoding
     */
    protected boolean shouldOmitted() 
    {
        return false;
    }

    public final String toString() 
    {
        return toString(0);
    }

    public final String toString(int level) 
    {
        StringBuffer out = new StringBuffer(80);
        toString(out,level);
        return new String(out);
    }

    /**
     * Appends a readable dump of this extension to the StringBuffer
     */
    public void toString(StringBuffer out, int level) 
    {
        indent(out,level);
        out.append("X509v3 "); out.append(extId.get()); out.append(':');
        if (critical) 
        {
            out.append(" critical");
        }
        out.append("\n");
        if (extVal == null) 
        {
            indent(out,level+1);
            out.append("<null>\n");
            return;
        }

        // Skips the OCTET STRING header, using the same short-form and long-form rule as
        // decodeExtValue0, to reach the tag of the inner value.
        int off = 2;
        if ((extVal[1] & 0x80) != 0) 
        {
            off += (extVal[1] & 0x7F);
        }
        String data;
        // An inner string type is shown as text; anything else, or a string that fails to decode,
        // is shown as a hex dump of the whole extVal.
        if (ASN1StringFactory.isString(extVal[off] & 0xFF)) 
        {
            try 
            {
                data= ASN1Any.decodeAsString(
                    new DERDecoder(extVal,off,extVal.length-off));
                // Only the text branch indents here, because prettyDump is given level+1 and
                // indents its own output.
                indent(out,level+1);
            } 
            catch (ASN1Exception ignore) 
            {
                data = Hex.prettyDump(extVal,
                    48, ' ',level+1);
            }
        } 
        else 
        {
            data = Hex.prettyDump(extVal,48, ' ',level+1);
        }
        out.append(data);
        out.append('\n');
    }

    protected void encodeExtValue0() throws ASN1Exception 
    {
        // A plain Extension whose extVal is already wrapped keeps it as it is.
        if (getClass() == Extension.class && !extValRaw && extVal != null) return;
        // Wrap the value in an ASN.1 OCTET STRING
        encodeExtValue();
        // len is the length of the unwrapped contents that encodeExtValue left in extVal.
        int len = extVal.length;
        // Short form: tag 04, one length byte, then the contents. For example, 5 bytes become 04
        // 05 followed by those 5 bytes.
        if (len < 128) 
        {
            byte[] tmp = new byte[len + 2];
            tmp[0] = 4;
            tmp[1] = (byte)(len);
            System.arraycopy(extVal,0,tmp,2,len);
            extVal = tmp;
        } 
        else 
        {
            // tmp holds len as 4 big-endian bytes; lLen then picks the fewest bytes that hold it.
            // For example, 300 (0x012C) gives lLen 2 and the header 04 82 01 2C.
            byte[] tmp = new byte[4];
            tmp[0] = (byte)(len >> 24);
            tmp[1] = (byte)(len >>> 16);
            tmp[2] = (byte)(len >>> 8);
            tmp[3] = (byte)(len);
            int lLen;    // length of length
            if (len <= 0xFF) 
            {
                lLen = 1;
            } 
            else 
            if (len <= 0xFFFF) 
            {
                lLen = 2;
            } 
            else 
            if (len <= 0xFFFFFF) 
            {
                lLen = 3;
            } 
            else 
            {
                lLen = 4;
            }
            byte[] tmp2 = new byte[extVal.length + lLen + 2];
            tmp2[0] = 4;
            tmp2[1] = (byte)(lLen | 0x80);
            // Copies the last lLen bytes of tmp, which are the significant length bytes.
            System.arraycopy(tmp,4-lLen,tmp2,2,lLen);
            System.arraycopy(extVal,0,tmp2,2+lLen,extVal.length);
            extVal = tmp2;
        }
        // extVal is now a full OCTET STRING, so it will not be wrapped again until it changes.
        extValRaw = false;
        modified = false;
    }
}

/*
 * Holds an ASN.1 BOOLEAN whose content is a single byte.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BOOLEAN extends ASN1 {

    private boolean value = false;

    protected BOOLEAN() {
        TYPE = ASN1Type.Boolean;
    }

    public BOOLEAN(boolean value) {
        this();

        this.value = value;
    }

    /**
     * Rejects any content length other than 1; any nonzero byte decodes as true.
     */
    protected void decode(InputStream dec, int length) throws IOException, ASN1Exception {
        if (length != 1) {
            throw new ASN1Exception("Boolean의 길이가 1이 아님. 현재 길이 = " + length);
        }
        value = (dec.read() == 0 ? false : true);
    }

    protected void encode(OutputStream enc) throws IOException {
        // Writes true as 0xFF and false as 0x00, so a value decoded from any nonzero byte is
        // re-encoded as 0xFF.
        enc.write(value ? 0xFF : 0x00);
    }

    public Object getValue() {
        return new Boolean(value);
    }

    public void setValue(Object value) {
        this.value = ((Boolean) value).booleanValue();
    }

    public String toString() {
        return super.toString() + value;
    }
}

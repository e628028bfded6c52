/*
 * Wraps one Date and carries it as a DER GeneralizedTime. The Date constructor, the getter and the
 * setter all copy the Date, so callers never share the stored instance.
 */
package com.lordara.pkix.cmp.info;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

import java.util.Date;

/**
 * InfoTypeAndValue content holding a confirmation wait time.
 *
 */
public final class ConfirmWaitTime implements InfoTypeAndValueContent {
    public static final String OID = "1.3.6.1.5.5.7.4.14";
    private Date waitTime;

    public ConfirmWaitTime() {
        // Without an argument, the wait time is the moment of construction.
        this.waitTime = new Date();
    }

    public ConfirmWaitTime(Date date) {
        this.waitTime = new Date(date.getTime());
    }
    
    public ConfirmWaitTime(byte[] data) throws Exception {
        DERDecoder dec = new DERDecoder(data);
        this.waitTime = dec.decodeGeneralizedTime();
     }

    public final Date getWaitTime() {
        return new Date(this.waitTime.getTime());
    }

    public final void setWaitTime(Date date) {
        this.waitTime = new Date(date.getTime());
    }


    public final String getOID() {
        return OID;
    }

    public final byte[] getEncoded() {
        try {
            DEREncoder enc = new DEREncoder();
            enc.encodeGeneralizedTime(this.waitTime);
            return enc.toByteArray();
        } catch (Exception ex) { }
        return null;
    }
}

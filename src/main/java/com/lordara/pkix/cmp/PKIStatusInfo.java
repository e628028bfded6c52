package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

import java.util.Enumeration;

/**
 * This class represents the information about status and (normally only in
 * the case of a rejection) reason.
 * <p>
 * <pre>
 * PKIStatusInfo ::= SEQUENCE
 * {
 *       status PKIStatus,
 *       statusString PKIFreeText OPTIONAL,
 *       failInfo PKIFailureInfo OPTIONAL
 * }
 *
 * PKIStatus ::= INTEGER
 * </pre>
 */

public class PKIStatusInfo implements ASN1Type {

    /** The freeform human-readable message text. */
    private PKIFreeText statusString = new PKIFreeText();

    /** The failure infomation. */
    private PKIFailureInfo failInfo = new PKIFailureInfo();

    /** The status, it is a code of PKIStatusInfo. */
    private int status;


    public PKIStatusInfo(){}

    /**
     * Constructor
     * 
     * @param status Status of an operation
     */
    public PKIStatusInfo(int status) {
        this.status = status;
    }

    /**
     * Constructor
     * 
     * @param data Data to be parsed as PKIStatusInfo
     */
    public PKIStatusInfo(byte[] data) throws ASN1Exception {
        decode(new DERDecoder(data));
    }

    /**
     * Inserts the freeform human-readable information.
     *
     * @param info The string of freeform text to be inserted.
     */
    public void addStatusString(String info) {
        statusString.add(info);
    }

    /** 
     * Clears the freeform human-readable information.
     */
    public void clearStatusString() {
        statusString.clear();
    }

    /**
     * Parses the ASN.1 encoding of PKIStatusInfo class.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception { 

        // This local named status holds the sequence marker for endOf, not the PKIStatus value
        // stored in the field.
        int status = decoder.decodeSequence();

        this.status = decoder.decodeIntegerAsInt();

        // Tag 16 is SEQUENCE, the form of PKIFreeText; when it is absent the text from any earlier
        // decode is cleared so no stale entries remain.
        if(decoder.nextIsOptional( ASN1Tag.SEQUENCE ) ) {
            statusString.clear();
        } else {
            statusString.decode(decoder);
        }

        // Tag 3 is BIT STRING, the form of PKIFailureInfo; when it is absent the bits are unset so
        // hasFailInfo returns false afterwards.
        if(decoder.nextIsOptional( ASN1Tag.BITSTRING ) ) {
            failInfo.unsetFailInfo();
        } else {
            failInfo.decode(decoder);
        }

        decoder.endOf(status);        
    }

    /**
     * Encodes this class in ASN.1 format. 
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception { 

        int status = encoder.encodeSequence();

        encoder.encodeInteger(this.status);
        // An empty free text is left out rather than written as an empty SEQUENCE, which keeps the
        // OPTIONAL field absent.
        if( statusString.size() > 0 ) {
            statusString.encode(encoder);
        }
        // A failInfo with no bits set is left out, so a decode followed by an encode round-trips
        // an absent field.
        if( ! failInfo.isClear() )
            failInfo.encode(encoder);

        encoder.endOf(status);
    }

    /**
     * Returns the elements in statusString.
     *
     * @return The elements in statusString
     */
    public String[] getAllStatusString() {
        return statusString.getAllTexts();
    }

    public byte[] getEncoded() throws ASN1Exception {
        DEREncoder encoder = new DEREncoder();
        encode(encoder);
        return encoder.toByteArray();
    }

    /**
     * Returns the status value
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns a String class which represents a freeText
     * which is a UTF8String.
     */
    public PKIFreeText getStatusString() {
        return statusString;
    }

    /**
     * Checks whether it has a failInfo
     */
    public boolean hasFailInfo() {
        return !(failInfo.isClear());
    }

    /**
     * Checks whether the designated failReason is set or not
     */
    public boolean isAReason(int number) {
        return failInfo.isAReason(number);
    }

    /** 
     * Sets a failInfo which is represented in BitString
     */
    public void setFailInfo(int failInfo) {
        this.failInfo.setFailInfo(failInfo);
    }

    /** 
     * Sets a failInfo which is represented in BitString
     */
    public void setFailInfo(PKIFailureInfo failInfo) {
        // The given object is stored without a copy, so later changes the caller makes to it show
        // up in this status.
        this.failInfo = failInfo;
    }

    /**
     * Sets the status value
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets a PKIFreeText which is a UTF-8 String
     */
    public void setStatusString(PKIFreeText statusString) {
        // The given object is stored without a copy; a null here would make encode and
        // sizeStatusString throw.
        this.statusString = statusString;
    }

    /**
     * Returns the size of StatusStrings
     */
    public int sizeStatusString() {
        return statusString.size();
    }

    /**
     * Returns the elements of the statusStrings
     */
    public Enumeration statusStrings() {
        return statusString.elements();
    }

    /**
     * Unsets a failInfo which is represented in BitString
     */
    public void unsetFailInfo(int failInfo) {
        this.failInfo.unsetFailInfo(failInfo);
    }
}

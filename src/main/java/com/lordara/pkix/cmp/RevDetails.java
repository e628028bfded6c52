package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.pkix.cmp.crmf.CertTemplate;
import com.lordara.x509.X509CertImpl;
import com.lordara.x509.extensions.ReasonFlags;

import java.math.BigInteger;
import java.util.Date;

/**
 * This class represents the revocation details to requests CA for revocation 
 * of valid certificate.
 * 
 * <pre>
 *    RevDetails ::= SEQUENCE {
 *        certDetails     CertTemplate,
 *            - allows requester to specify as much as they can about
 *            - the cert. for which revocation is requested
 *            - (e.g., for cases in which serialNumber is not available)
 * 
 *        revocationReason       ReasonFlags      OPTIONAL,
 *        badSinceDate           GeneralizedTime  OPTIONAL,
 *        crlEntryDetails        Extensions       OPTIONAL
 *            - requested crlEntryExtensions
 *    } -- NOTE: subsequent message from CA to subject (revocation
 *      -- notification) will contain complete cert. details
 * </pre>
 */
public class RevDetails extends ASN1Object {
    
    /**
     * A certificate details to revoke.
     */
    private CertTemplate detail;
    
    /**
     * A bitstring of ReasonCode.
     */
    private ReasonFlags reason;
    
    /** A GeneralizedTime of badSince date. */
    private Date badSinceDate;
    
    /**
     * An extension of crl details.
     */
    private Extensions extensions;
    
    /**
     * Constructor.
     */
    public RevDetails() {
        detail = new CertTemplate();
        // Reason and badSinceDate start as null, which means absent; encode leaves null fields
        // out.
        reason = null;
        badSinceDate = null;
        extensions = new Extensions();
    }
    
    /**
     * Adds an extension of a certificate revocation list
     * 
     * @param ex
     *            Extension to add.
     */
    public void addExtension(Extension ex) {
        // Setting modified before the change keeps any cached encoding of ASN1Object from being
        // used after a mutation.
        modified = true;
        extensions.add(ex);
    }
    
    /**
     * Parses the ASN.1 encoding of RevDetails class.
     * 
     * @param decoder
     *            decoder to read from
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        
        int seq;
        
        seq = decoder.decodeSequence();
        
        detail.decode(decoder);
        
        // Tag 3 (BIT STRING) marks ReasonFlags; a ReasonFlags already present is reused and
        // decoded into again.
        if (decoder.nextIsOptional(ASN1Tag.BITSTRING)) {
            reason = null;
        } else {
            if (reason == null) {
                reason = new ReasonFlags();
            }
            reason.decode(decoder);
        }
        
        // Tag 24 is GeneralizedTime; when absent, badSinceDate is set to null so getBadSinceDate
        // returns null.
        if (decoder.nextIsOptional(ASN1Tag.GENERALIZEDTIME)) {
            badSinceDate = null;
        } else {
            badSinceDate = decoder.decodeGeneralizedTime();
        }
        
        // Tag 16 is the SEQUENCE form of Extensions; when absent the list is cleared so no
        // extensions carry over.
        if (decoder.nextIsOptional(ASN1Tag.SEQUENCE)) {
            extensions.clear();
        } else {
            extensions.decode(decoder);
        }
        
        decoder.endOf(seq);
        
    }
    
    /**
     * Encodes in ASN.1 format.
     * 
     * @throws ASN1Exception
     *             if an ASN.1 error occurs.
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int seq = encoder.encodeSequence();
        
        // The CertTemplate goes in as its own encoded bytes, while decode reads it inline from the
        // stream.
        encoder.encodeAny(detail.getEncoded());
        
        if (reason != null) {
            reason.encode(encoder);
        }
        
        if (badSinceDate != null) {
            encoder.encodeGeneralizedTime(badSinceDate);
        }
        
        // check the size for prevent the attachment of an empty sequence
        if (extensions.size() > 0) {
            extensions.encode(encoder);
        }
        
        encoder.endOf(seq);
    }
    
    /**
     * Returns the date at which the compromised certificate had been used
     * since this date.
     * @return the date at which the compromised certificate had been used since this date
     */
    public Date getBadSinceDate() {
        
        // Null means the optional date is absent; otherwise a copy is returned so the stored Date
        // stays unchanged.
        if (badSinceDate == null) {
            return null;
        }
        
        return new Date(badSinceDate.getTime());
    }
    
    /**
     * Returns a certificate details to revoke.
     * @return a certificate details to revoke
     */
    public CertTemplate getDetail() {
        return detail;
    }
    /**
     * Returns a value for the extension(Octet String) of the OID.
     * 
     * @param oid
     *            OID of an extension
     * @return An extension value
     */
    public byte[] getExtensionValue(String oid) {
        return extensions.getExtensionValue(oid);
    }
    /**
     * Returns a set of extensions.
     * @return a set of extensions
     */
    public Extensions getExtensions() {
        return extensions;
    }
    
    
    /**
     * Returns a first reason for the revocation
     * (0 if no reason is set).
     */
    public int getFirstReason() { 
        if (reason == null) {
            // 0 is returned both when there is no reason and possibly for a real first reason, so
            // the two cases cannot be told apart here.
            return 0;
        }
        
        for (int i = 0; i < 9; i++) if (reason.isAReason(i)) return i;
        return 0;
    }
    
    /**
     * Returns the bitstring of ReasonCode.
     * 
     * @return The reason for the revocation
     */
    public boolean[] getReason() {
        
        // Null, not an empty array, means that no revocationReason is present.
        if (reason == null) {
            return null;
        }
        
        boolean[] flags = new boolean[9];
        for (int i = 0; i < 9; i++) flags[i] = reason.isAReason(i);
        return flags;
    }
    
    /**
     * Returns the bitstring of ReasonCode as an integer.
     */
    public int getReasonAsInt() {
        if (reason == null) {
            return 0;
        }
        int bits = 0;
        for (int i = 0; i < 9; i++) if (reason.isAReason(i)) bits |= 1 << i;
        return bits;
    }
    
    /**
     * Returns a serial number of the certificate to revoke.
     * 
     * @return serial number of the certificate.
     */
    public BigInteger getSerial() {
        return detail.getSerialNumber();
    }
    
    /**
     * Returns true if the corresponding flag is set to true.
     * 
     * @param pos
     *            A reason to check.
     * @return a boolean flag.
     * @see com.lordara.x509.extensions.ReasonFlags 
     */
    public boolean isAReason(int pos) {
        if (reason == null) {
            return false;
        }
        
        return reason.isAReason(pos); 
    }
    
    /**
     * Sets the date since which the certificate has been compromised.
     */
    public void setBadSinceDate(Date date) {
        modified = true;
        // A null date throws here; the optional field cannot be cleared back to absent through
        // this setter.
        badSinceDate = new Date(date.getTime());
    }
    
    /**
     * Sets details of the certificate from certificate already parsed, certificate to be revoked.
     * @param certificate certificate to revoke
     */
    public void setFromCertificate(X509CertImpl certificate) {
        modified = true;    
        detail.setFromCertificate(certificate);
    }
    
    /**
     * Sets a reason for the revocation.
     * 
     * @param value
     *            A value to set a reason
     * @see com.lordara.x509.extensions.ReasonFlags 
     */
    public void setReason(int value) {
        modified = true;
        
        // ReasonFlags is created lazily so that revocationReason stays absent from the encoding
        // until a reason is set.
        if (reason == null) {
            reason = new ReasonFlags();
        }
        
        reason.set(value);
    }
    
    /**
     * Sets a serial number of the certificate to revoke.
     * 
     * @param answer
     *            A serial number of the certificate.
     */
    public void setSerial(BigInteger answer) {
        modified = true;
        
        detail.setSerialNumber(answer);
    }
}

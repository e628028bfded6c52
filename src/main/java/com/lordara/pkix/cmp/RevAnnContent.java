package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.pkix.cmp.crmf.control.CertId;

import java.math.BigInteger;
import java.util.Date;

/**
 * This class is a content of PKIBody of CA. It is used to let subjects know about the
 * changes of revocation status of their certificates. 
 * 
 * <pre>
 * RevAnnContent ::= SEQUENCE 
 * {
 *       status ::= INTEGER, --  indicates certificate has been revoked,
 *                           -- will be revoked on a future date, etc.
 * 
 *       certId ::= CertId, --  the identifier of the certificate
 *                          -- to which this annoucement pertains
 * 
 *       willBeRevokedAt ::= GeneralizedTime, --  the date at which the 
 *                                         -- certificate will be (or was)
 *                                         -- revoked
 * 
 *       badSinceDate ::= GeneralizedTime,  -- the date at which it was 
 *                                     -- determined that the certificate
 *                                     -- had been compromised (if unknown,
 *                                     -- this will be the date at which the
 *                                     -- change in status was made known to
 *                                     -- the CA)
 * 
 *       crlDetails ::= Extensions  -- extra CRL details (e.g., crl 
 *                                  -- number, reason, location, etc.)
 *                                  -- OPTIONAL
 * }
 * </pre>
 */
public class RevAnnContent implements ASN1Type {
    
    /** 
     * The certifcate id of the certificate to which this announcement
     * pertains.
     */
    private CertId certId;
    /** An extension of crl details. */
    private Extensions crlDetails;
    /** This announcement says that the CA has determined that the
     *  compromised certificate had been used since this date.
     */
    private Date badSince; 
    /** CA will revoke a certificate at this date.*/
    private Date revokeAt;

    /** A status that indicates revoked, will be revoked, etc. */
    private int status;

    /** Constructor. */
    public RevAnnContent(){
        // Defaults are the current time for both dates and an empty set of extensions, so encode
        // works on a freshly built object.
        certId = new CertId();
        revokeAt = new Date();
        badSince = new Date();
        crlDetails = new Extensions();
    }

    /** 
     * Adds an extension of a certificate revocation list
     *
     * @param ex Extension to add.
     */ 
    public void addExtension(Extension ex) {
        crlDetails.add(ex);
    }

    /**
     * Parses the ASN.1 encoding of RevAnnContent class.
     *
     * @param decoder decoder to read from
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int st = decoder.decodeSequence();

        status = decoder.decodeIntegerAsInt();

        // Decodes an embeded DER encoded of CertId
        certId.decode(decoder);

        // The two times are read in the fixed order willBeRevokedAt then badSinceDate; the fields
        // must be swapped together if the order changes.
        revokeAt = decoder.decodeGeneralizedTime();
        badSince = decoder.decodeGeneralizedTime();

        // Tag 16 is the SEQUENCE form of Extensions; when absent the old details are cleared so
        // none carry over from a prior decode.
        if( decoder.nextIsOptional( ASN1Tag.SEQUENCE ) ) {
            crlDetails.clear();
        } else {
            crlDetails.decode(decoder);
        }

        decoder.endOf(st);

    }

    /** 
     * Encodes in ASN.1 format.
     *
     * @throws ASN1Exception if an ASN.1 error occurs.
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int st = encoder.encodeSequence();

        encoder.encodeInteger(status);

        // Encodes an embeded DER encoded of CertId
        encoder.encodeAny(certId.getEncoded());

        encoder.encodeGeneralizedTime(revokeAt);
        encoder.encodeGeneralizedTime(badSince);

        // check the size for prevent the attachment of an empty sequence
        if( crlDetails.size() > 0 )
            crlDetails.encode(encoder);

        encoder.endOf(st);
    }

    /**
     * Returns the date at which the compromised certificate had been used
     * since this date.
     */
    public Date getBadSince() {
        // The Date is returned as a copy so callers cannot change the stored time; the setters
        // copy on the way in for the same reason.
        return new Date(badSince.getTime());
    }

    /** 
     * Returns an additional CRL details.
     *
     * @return An additional CRL details
     */
    public Extensions getCRLDetails() {
        // The live Extensions object is returned, so changes made by the caller affect what encode
        // writes.
        return crlDetails;
    }

    /** 
     * Returns corresponding extension for designated OID-String
     *
     * @return an Extension
     *
     */
    public Extension getExtension(String oid) {
        return crlDetails.getExtension(oid);
    }

    /**
     * Returns a value for the extension(Octet String) of the OID.
     *
     * @param oid
     *            OID of an extension
     * @return An extension value
     */
    public byte[] getExtensionValue(String oid) {
        return crlDetails.getExtensionValue(oid);
    }
                                                                                
    /**
     * Returns a issuer of a certificate.
     *
     * @return the issuer of certificate to which this message pertains.
     */
    public GeneralName getIssuer() {
        return certId.getIssuer();
    }

    /**
     * Returns a revoke date of a certificate.
     *
     * @return the date at which the certificate will be revoked
     */
    public Date getRevokeAt() {
        return new Date(revokeAt.getTime());
    }
                                                                                
    /**
     * Returns a serial number of a certificate.
     *
     * @return the serial number of certificate to which this message pertains.
     */
    public BigInteger getSerialNumber() {
        return certId.getSerial();
    }

    /**
     * Returns a status code of this announcement.
     *
     * @return the status code indicats certificate has been revoked, will be 
     * revoked on a future date, etc.
     *
     */
    public int getStatus() {
        return status;
    }

    /** 
     * Sets the date since which the certificate has been compromised.
     */
    public void setBadSince(Date date) {
        // A null date throws NullPointerException here.
        badSince = new Date(date.getTime());
    }

    /**
     * Sets the issuer of the certificate.
     */
    public void setIssuer(GeneralName issuerName) {
        certId.setIssuer(issuerName);
    }

    /**
     * Sets the issuer of the certificate.
     */
    public void setIssuer(String dn) {
        certId.setIssuer(dn);
    }

    /** 
     * Sets the data at which the certificate will be revoked.
     */
    public void setRevokeAt(Date date) {
        revokeAt = new Date(date.getTime());
    }
                                                                                
    /**
     * Sets a serial number of a certificate.
     *
     * @param serial the serial number of certificate to which this message pertains.
     */
    public void setSerialNumber(BigInteger serial) {
        certId.setSerialNumber(serial);
    }
                                                                                
    /**
     * Sets a status code of this announcement.
     *
     * @param st the status code indicats certificate has been revoked, will be
     * revoked on a future date, etc.
     *
     */
    public void setStatus(int st) {
        status = st;
    }
}

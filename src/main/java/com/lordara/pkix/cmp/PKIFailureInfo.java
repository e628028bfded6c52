package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.ResourceBundle;

/**
 *
 * <pre>
 * PKIFailureInfo ::= BIT STRING {  -- Since we can fail in more than one way!  -- More codes may be added in the future if/when required.
 * badAlg                  (0),  -- Unrecognized or unsupported Algorithm Identifier
 * badMessageCheck         (1),  -- Integrity check failed (e.g., signature did not verify)
 * badRequest              (2),  -- Transaction not permitted or supported
 * badTime                 (3),  -- Message time field was not sufficiently close to the system time, as defined by local policy
 * badCertId               (4),  -- No certificate could be found matching the provided criteria
 * badDataFormat           (5),  -- The data submitted has the wrong format
 * wrongAuthority          (6),  -- Auth. needed for the operation not recognized
 * incorrectData           (7),  -- Integrity check OK, but signer not authorized to sign the content
 * missingTimeStamp        (8),  -- Requested timestamp not in line with local policy
 * badPOP                  (9),  -- Proof-of-possession failed
 * certRevoked             (10), -- certificate has already been revoked
 * certConfirmed           (11), -- certificate has already been confirmed
 * wrongIntegrity          (12), -- Invalid integrity, password based instead of signature or vice versa
 * badRecipientNonce       (13), -- invalid recipient nonce, either missing or wrong value
 * timeNotAvailable        (14), -- the TSA's time source is not available
 * unacceptedPolicy        (15), -- the requested TSA policy is not supported by the TSA
 * unacceptedExtension     (16), -- the requested extension is not supported by the TSA
 * addInfoNotAvailable     (17), -- the additional information requested could not be understood or is not available
 * badSenderNonce          (18), -- invalid sender nonce, either missing or wrong size
 * badCertTemplate          (19)  -- invalid cert. template or missing mandatory information
 *                  }
 * </pre>
 */

public class PKIFailureInfo implements ASN1Type {
    /**
     * bad algorithm.
     */
    public static final int BAD_ALGORITHM = 0;
    /**
     * bad message check.
     */
    public static final int BAD_MESSAGE = 1;
    /**
     * bad request.
     */
    public static final int BAD_REQUEST = 2;
    /**
     * bad time.
     */
    public static final int BAD_TIME = 3;
    /**
     * bad certificate id.
     */
    public static final int BAD_CERT_ID = 4;
    /**
     * bad data format.
     */
    public static final int BAD_DATA_FORMAT = 5;
    /**
     * bad authority.
     */
    public static final int WRONG_AUTHORITY = 6;
    /**
     * incorrect data.
     */
    public static final int INCORRECT_DATA = 7;
    /**
     * missing time-stamp.
     */
    public static final int MISSING_TIMESTAMP = 8;
    /**
     * bad proof-of-possession.
     */
    public static final int BAD_POP = 9;
    /**
     * revoked certificate.
     */
    public static final int CERT_REVOKED = 10;
    /**
     * already confirmed.
     */
    public static final int CERT_CONFIRMED = 11;
    /**
     * wrong integrity.
     */
    public static final int WRONG_INTEGRITY = 12;
    /**
     * bad recipient nonce.
     */
    public static final int BAD_RECIPIENT_NONCE = 13;
    /**
     * time not available.
     */
    public static final int TIME_NOT_AVAILABLE = 14;
    /**
     * unaccepted policy.
     */
    public static final int UNACCEPTED_POLICY = 15;
    /**
     * unaccepted extension.
     */
    public static final int UNACCEPTED_EXTENSION = 16;
    /**
     * additional informaton is unavailable and/or unknown.
     */
    public static final int ADDITIONAL_INFO_NOT_AVAILABLE = 17;
    /**
     * Bits 18 and up go beyond the last entry of the BIT STRING listing above. They still have
     * slots in failBits and text keys in the bundle.
     */
    public static final int BAD_SENDER_NONCE = 18;
    public static final int BAD_CERTTEMPLATE = 19;

    public static final int SIGNER_NOT_TRUSTED = 20;
    public static final int TRANSACTION_ID_IN_USE = 21;
    public static final int UNSUPPORTED_VERSION = 22;
    public static final int NOT_AUTHORIZED = 23;
    public static final int SYSTEM_UNAVAIL = 24;
    public static final int SYSTEM_FAILURE = 25;
    public static final int DUPLICATE_CERTREQUEST = 26;

    /**
     * The bundle is loaded once, when the class is first initialized. A missing bundle makes
     * getBundle throw at that point, so the null check in getReasonText does not catch that case.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle(
            "com.lordara.i18n.pkix.PKIFailureInfo_Text");

    /**
     * There are 27 slots, one for each constant from 0 to 26. The bounds checks below depend on
     * this length.
     */
    private boolean failBits[] = new boolean[27];

    public PKIFailureInfo() {
    }

    public static String getReasonText(final int fail) {
        // The reason text is looked up by the decimal bit number. For example, bit 9 is found
        // under the key "9". A missing key makes getString throw.
        if (fail < 0 || fail > 26) {
            return null;
        }

        if (resourceBundle == null) {
            return null;
        } else {
            return resourceBundle.getString(Integer.toString(fail));
        }
    }


    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        ASN1BitString bitString = decoder.decodeBitString();

        boolean[] vector = bitString.getAsBooleanArray();

        // Only the overlapping prefix is copied. Bits past 26 in the input are dropped, and a
        // shorter input leaves the higher slots to the loop below.
        int mincopy =
                vector.length <= failBits.length
                        ? vector.length
                        : failBits.length;

        System.arraycopy(vector, 0, failBits, 0, mincopy);

        // Clears the slots the input did not cover, so no bits carry over from an earlier decode.
        for (int i = mincopy; i < failBits.length; i++) {
            failBits[i] = false;
        }
    }


    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        // All 27 flags are passed with true. This presumably asks for trailing false bits to be
        // trimmed, as a named-bit DER encoding needs.
        ASN1BitString bitString = new ASN1BitString(failBits, true);

        encoder.encodeBitString(bitString);
    }


    public boolean isAReason(int num) {
        if (num < 0 || num >= failBits.length) {
            return false;
        }

        return failBits[num];
    }


    public boolean isClear() {

        for (int i = 0; i < failBits.length; i++) {
            if (failBits[i]) {
                return false;
            }
        }

        return true;
    }


    public void setFailInfo(int num) {
        // Unlike isAReason, there is no bounds check here. A number outside 0 to 26 throws
        // ArrayIndexOutOfBoundsException.
        failBits[num] = true;
    }


    public void unsetFailInfo() {

        for (int i = 0; i < failBits.length; i++) {
            failBits[i] = false;
        }
    }


    public void unsetFailInfo(int num) {
        failBits[num] = false;
    }
}

/*
 * Represents a CMP message body as a tagged CHOICE in which the int contentType selects which of
 * many typed fields carries the content. decode peeks the context tag of the next element, records
 * its number as contentType, opens the explicit wrapper and decodes into the matching field.
 * encode writes the same wrapper and delegates to the field that contentType selects. setContent
 * and getContentBody store and fetch through the same type-to-field mapping. Several tag numbers
 * share one field, so only contentType tells an ir from a cr, or a genm from a genp. Switching
 * type never clears the other fields, so only the field selected by contentType is meaningful.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.pki.pkcs10.CertificationRequest;
import com.lordara.pkix.cmp.crmf.CertReqMessages;
import com.lordara.x509.CRLs;
import com.lordara.x509.X509CertImpl;

import java.security.cert.X509Certificate;

/**
 *
 * <pre>
 *  PKIBody::= CHOICE {      -- message-specific body elements
 *  ir       \[0\]  CertReqMessages,        --Initialization Request
 *  ip       \[1\]  CertRepMessage,         --Initialization Response
 *  cr       \[2\]  CertReqMessages,        --Certification Request
 *  cp       \[3\]  CertRepMessage,         --Certification Response
 *  p10cr    \[4\]  CertificationRequest,   --imported from PKCS #10
 *  popdecc  \[5\]  POPODecKeyChallContent, --pop Challenge
 *  popdecr  \[6\]  POPODecKeyRespContent,  --pop Repsonse
 *  kur      \[7\]  CertReqMessages,        --Key Update Request
 *  kup      \[8\]  CertRepMessage,         --Key Update Response
 *  krr      \[9\]  CertReqMessages,        --Key Recovery Request
 *  krp      \[10\] KeyRecRepContent,       --Key Recovery Response
 *  rr       \[11\] RevReqContent,          --Revocation Request
 *  rp       \[12\] RevRepContent,          --Revocation Response
 *  ccr      \[13\] CertReqMessages,        --Cross-Cert. Request
 *  ccp      \[14\] CertRepMessage,         --Cross-Cert. Response
 *  ckuann   \[15\] CAKeyUpdAnnContent,     --CA Key Update Ann.
 *  cann     \[16\] X509Certificate,        --Certificate Ann.
 *  rann     \[17\] RevAnnContent,          --Revocation Ann.
 *  crlann   \[18\] CRLs,                   --CRL Announcement
 *  pkiconf  \[19\] Null,                   --Confirmation
 *  nested   \[20\] any,                    --Nested Message
 *  genm     \[21\] GeneralMessage,         --General Message
 *  genp     \[22\] GeneralMessage,         --General Message
 *  error    \[23\] ErrorMsgContent,        --Error Message
 *  certConf \[24\] CertConfirmContent,     --Certificate confirm
 *  pollReq  \[25\] PollReqContent,         --Polling request
 *  pollRep  \[26\] PollRepContent          --Polling reply
 *  }
 * </pre>
 */
public class PKIBody extends ASN1Object {
    /**
     * initialization request.
     */
    public static final int ir = 0;
    /**
     * initialization response.
     */
    public static final int ip = 1;
    /**
     * certification request.
     */
    public static final int cr = 2;
    /**
     * certification response.
     */
    public static final int cp = 3;
    /**
     * imported from PKCS#10.
     */
    public static final int p10cr = 4;
    /**
     * proof-of-possession challenge.
     */
    public static final int popdecc = 5;
    /**
     * proof-of-possession response.
     */
    public static final int popdecr = 6;
    /**
     * key-update request.
     */
    public static final int kur = 7;
    /**
     * key-update response.
     */
    public static final int kup = 8;
    /**
     * key-recovery request.
     */
    public static final int krr = 9;
    /**
     * key-recovery response.
     */
    public static final int krp = 10;
    /**
     * certificate revocation request.
     */
    public static final int rr = 11;
    /**
     * certificate revocation response.
     */
    public static final int rp = 12;
    /**
     * cross-certification request.
     */
    public static final int ccr = 13;
    /**
     * cross-certification response.
     */
    public static final int ccp = 14;
    /**
     * CA key update announcement.
     */
    public static final int ckuann = 15;
    /**
     * certificate announcement.
     */
    public static final int cann = 16;
    /**
     * revocation announcement.
     */
    public static final int rann = 17;
    /**
     * CRL announcement.
     */
    public static final int crlann = 18;
    /**
     * PKI conformation declaration.
     */
    public static final int pkiconf = 19;
    /**
     * PKI conformation declaration (same value as pkiconf).
     */
    public static final int conf = 19;
    /**
     * PKI Nested message.
     */
    public static final int nested = 20;
    /**
     * General Message.
     */
    public static final int genm = 21;
    /**
     * General Response.
     */
    public static final int genp = 22;
    /**
     * Error Message Content.
     */
    public static final int error = 23;
    /**
     * Confirmation of certificate acceptance.
     */
    public static final int certConf = 24;
    /**
     * polling request.
     */
    public static final int pollReq = 25;
    /**
     * polling response.
     */
    public static final int pollRep = 26;

    /**
     * Shared by ir, cr, kur, krr and ccr; decode reuses an existing instance instead of replacing
     * it.
     */
    private CertReqMessages certReqMessages;
    /**
     * Shared by ip, cp, kup and ccp, with the same reuse on decode.
     */
    private CertRepMessage certRepMessage;
    private CertificationRequest certificationRequest;
    private POPODecKeyChallContent popoDecKeyChallContent;
    private POPODecKeyRespContent popoDecKeyRespContent;
    private KeyRecRepContent keyRecRepContent;
    private RevReqContent revReqContent;
    private RevRepContent revRepContent;
    private CAKeyUpdAnnContent caKeyUpdAnnContent;
    /**
     * Declared as the platform interface, so decode must create an X509CertImpl to have something
     * that can decode itself.
     */
    private X509Certificate x509Certificate;
    private RevAnnContent revAnnContent;
    /**
     * Created eagerly, unlike the other fields, so decoding a crlann body can clear and refill it
     * without a null check; setContent replaces it with the caller's object.
     */
    private CRLs crls = new CRLs();
    /**
     * Holds a nested message as the raw bytes of one element; it is never parsed here.
     */
    private byte[] nestedBytes;
    /**
     * Shared by genm and genp.
     */
    private GeneralMessage generalMessage;
    private ErrorMsgContent errorMsgContent;
    private CertConfirmContent certConfirmContent;
    private PollReqContent pollReqContent;
    private PollRepContent pollRepContent;

    /**
     * A value of -1 means no alternative has been chosen yet, and getContentBody then returns
     * null. The constants conf and pkiconf are both 19, so either one selects the same branch
     * everywhere.
     */
    private int contentType = -1;


    /**
     * create PKIBody instance.
     */
    public PKIBody() {
    }


    /**
     * Decodes a PKIBody message.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        // Peeks rather than reads, so that decodeExplicit below can still consume the same tag.
        int tag = decoder.peekNextTag();
        int tagClass = ASN1Tag.getTagClass(tag);
        int tagNumber = ASN1Tag.getTagNumber(tag);

        // This is stored before the class check, so a body rejected for its tag class still leaves
        // its tag number in contentType.
        contentType = tagNumber;

        // Only context-specific tags are accepted; a universal, application or private tag is
        // rejected here, before anything is consumed.
        if (tagClass != ASN1Tag.CONTEXT_TAG_CLASS) {
            throw new ASN1Exception("Invalid tag");
        }

        // The tag number doubles as the alternative. For example, an element tagged [7] sets
        // contentType to kur and is decoded as CertReqMessages. The returned len is kept for the
        // endOf call that closes the wrapper.
        int len = decoder.decodeExplicit(ASN1Tag.makeContextTag(tagNumber));

        // Any tag number without a case here, such as 27 or above, reaches the default branch and
        // throws after the wrapper has been opened.
        switch (contentType) {
            case ir:
            case cr:
            case kur:
            case krr:
            case ccr:
                // Created only on first use, so a PKIBody decoded twice fills the same
                // CertReqMessages object.
                if (certReqMessages == null) {
                    certReqMessages = new CertReqMessages();
                }
                certReqMessages.decode(decoder);
                break;
            case ip:
            case cp:
            case kup:
            case ccp:
                if (certRepMessage == null) {
                    certRepMessage = new CertRepMessage();
                }
                certRepMessage.decode(decoder);
                break;
            case p10cr:
                if (certificationRequest == null) {
                    certificationRequest = new CertificationRequest();
                }
                certificationRequest.decode(decoder);
                break;
            case popdecc:
                if (popoDecKeyChallContent == null) {
                    popoDecKeyChallContent = new POPODecKeyChallContent();
                }
                popoDecKeyChallContent.decode(decoder);
                break;
            case popdecr:
                if (popoDecKeyRespContent == null) {
                    popoDecKeyRespContent = new POPODecKeyRespContent();
                }
                popoDecKeyRespContent.decode(decoder);
                break;
            case krp:
                if (keyRecRepContent == null) {
                    keyRecRepContent = new KeyRecRepContent();
                }
                keyRecRepContent.decode(decoder);
                break;
            case rr:
                if (revReqContent == null) {
                    revReqContent = new RevReqContent();
                }
                revReqContent.decode(decoder);
                break;
            case rp:
                if (revRepContent == null) {
                    revRepContent = new RevRepContent();
                }
                revRepContent.decode(decoder);
                break;
            case ckuann:
                if (caKeyUpdAnnContent == null) {
                    caKeyUpdAnnContent = new CAKeyUpdAnnContent();
                }
                caKeyUpdAnnContent.decode(decoder);
                break;
            case cann:
                // Unlike the other alternatives, this always starts from a fresh instance, because
                // the interface-typed field has no decode method and the cast is needed to reach
                // one.
                x509Certificate = new X509CertImpl();
                ((X509CertImpl) x509Certificate).decode(decoder);
                break;
            case rann:
                if (revAnnContent == null) {
                    revAnnContent = new RevAnnContent();
                }
                revAnnContent.decode(decoder);
                break;
            case pkiconf:
                // A confirmation carries no content, so only the NULL is consumed and no field is
                // written.
                decoder.decodeNull();
                break;
            case nested:
                // The nested element is captured whole as bytes, so its inner structure is not
                // checked while decoding.
                nestedBytes = decoder.decodeAnyAsByteArray();
                break;
            case crlann:
                // Emptied first because this CRLs object outlives each decode, being created with
                // the PKIBody.
                crls.clear();
                crls.decode(decoder);
                break;
            case genm:
            case genp:
                if (generalMessage == null) {
                    generalMessage = new GeneralMessage();
                }
                generalMessage.decode(decoder);
                break;
            case error:
                if (errorMsgContent == null) {
                    errorMsgContent = new ErrorMsgContent();
                }
                errorMsgContent.decode(decoder);
                break;
            case certConf:
                if (certConfirmContent == null) {
                    certConfirmContent = new CertConfirmContent();
                }
                certConfirmContent.decode(decoder);
                break;
            case pollReq:
                if (pollReqContent == null) {
                    pollReqContent = new PollReqContent();
                }
                pollReqContent.decode(decoder);
                break;
            case pollRep:
                if (pollRepContent == null) {
                    pollRepContent = new PollRepContent();
                }
                pollRepContent.decode(decoder);
                break;
            default:
                throw new ASN1Exception(
                        "Unexpected Choice Alternative " + contentType);
        }
        // Closes the explicit wrapper opened above, after the inner value has been read.
        decoder.endOf(len);
    }


    /**
     * Encodes a PKIBody Message.
     */
    public void encode(final ASN1Encoder encoder) throws ASN1Exception {

        // Needs contentType and its matching field to be set first, by setContent or decode. A
        // null in the selected field fails at the delegated call, after this wrapper has been
        // started.
        int len = encoder.encodeExplicit(ASN1Tag.makeContextTag(contentType));

        switch (contentType) {
            case ir:

            case cr:

            case kur:

            case krr:

            case ccr:
                certReqMessages.encode(encoder);
                break;
            case ip:

            case cp:

            case kup:

            case ccp:
                certRepMessage.encode(encoder);
                break;
            case p10cr:
                // The PKCS #10 request is written from its own encoding through encodeAny, rather
                // than by handing it the encoder.
                encoder.encodeAny(certificationRequest.getEncoded());
                break;
            case popdecc:
                popoDecKeyChallContent.encode(encoder);
                break;
            case popdecr:
                popoDecKeyRespContent.encode(encoder);
                break;
            case krp:
                keyRecRepContent.encode(encoder);
                break;
            case rr:
                revReqContent.encode(encoder);
                break;
            case rp:
                revRepContent.encode(encoder);
                break;
            case ckuann:
                caKeyUpdAnnContent.encode(encoder);
                break;
            case cann:
                // getEncoded on the platform certificate declares a checked exception, which is
                // rethrown wrapped as ASN1Exception so that encode keeps its single exception
                // type.
                try {
                    encoder.encodeAny(x509Certificate.getEncoded());
                } catch (Exception e) {
                    throw new ASN1Exception(e);
                }
                break;
            case rann:
                revAnnContent.encode(encoder);
                break;
            case pkiconf:
                // Confirmation bodies encode as an explicit [19] around a NULL, matching what
                // decode expects.
                encoder.encodeNull();
                break;
            case nested:
                // The stored bytes are emitted verbatim, so they must already form one complete
                // encoded element, as decode and setContent leave them.
                encoder.encodeAny(nestedBytes);
                break;
            case crlann:
                crls.encode(encoder);
                break;
            case genm:
            case genp:
                generalMessage.encode(encoder);
                break;
            case error:
                errorMsgContent.encode(encoder);
                break;
            case certConf:
                certConfirmContent.encode(encoder);
                break;
            case pollReq:
                pollReqContent.encode(encoder);
                break;
            case pollRep:
                pollRepContent.encode(encoder);
                break;
            default:
                throw new ASN1Exception(
                        "Unexpected Choice Alternative " + contentType);
        }
        encoder.endOf(len);
    }


    /**
     * Returns the field that contentType selects, typed as Object; callers cast it according to
     * getContentType. pkiconf has no case and falls to default, so it returns null, as does -1. A
     * nested body yields a byte array, not a message object.
     */
    public Object getContentBody() {
        Object value = null;
        switch (contentType) {
            case ir:

            case cr:

            case kur:

            case krr:

            case ccr:
                value = certReqMessages;
                break;
            case ip:

            case cp:

            case kup:

            case ccp:
                value = certRepMessage;
                break;
            case p10cr:
                value = certificationRequest;
                break;
            case popdecc:
                value = popoDecKeyChallContent;
                break;
            case popdecr:
                value = popoDecKeyRespContent;
                break;
            case krp:
                value = keyRecRepContent;
                break;
            case rr:
                value = revReqContent;
                break;
            case rp:
                value = revRepContent;
                break;
            case ckuann:
                value = caKeyUpdAnnContent;
                break;
            case cann:
                value = x509Certificate;
                break;
            case rann:
                value = revAnnContent;
                break;
            case nested:
                value = nestedBytes;
                break;
            case crlann:
                value = crls;
                break;
            case genm:
            case genp:
                value = generalMessage;
                break;
            case error:
                value = errorMsgContent;
                break;
            case certConf:
                value = certConfirmContent;
                break;
            case pollReq:
                value = pollReqContent;
                break;
            case pollRep:
                value = pollRepContent;
                break;
            default:
                break;
        }
        return value;
    }


    /**
     * After decode this is the raw context tag number, so it can be compared directly with the
     * constants above.
     */
    public int getContentType() {
        return contentType;
    }


    /**
     * Sets the body type and its content.
     */
    public void setContent(int type, Object content) throws ASN1Exception {

        // The type is assigned before the cast below, so content of the wrong class throws
        // ClassCastException with contentType already changed but the field left as before. An
        // unknown type is stored without error and only fails later, in encode.
        this.contentType = type;


        switch (contentType) {
            case ir:
            case cr:
            case kur:
            case krr:
            case ccr:
                // One field serves all five request types, so setting a cr after an ir overwrites
                // the same object reference.
                certReqMessages = (CertReqMessages) content;
                break;
            case ip:
            case cp:
            case kup:
            case ccp:
                certRepMessage = (CertRepMessage) content;
                break;
            case p10cr:
                certificationRequest = (CertificationRequest) content;
                break;
            case popdecc:
                popoDecKeyChallContent = (POPODecKeyChallContent) content;
                break;
            case popdecr:
                popoDecKeyRespContent = (POPODecKeyRespContent) content;
                break;
            case krp:
                keyRecRepContent = (KeyRecRepContent) content;
                break;
            case rr:
                revReqContent = (RevReqContent) content;
                break;
            case rp:
                revRepContent = (RevRepContent) content;
                break;
            case ckuann:
                caKeyUpdAnnContent = (CAKeyUpdAnnContent) content;
                break;
            case cann:
                x509Certificate = (X509Certificate) content;
                break;
            case rann:
                revAnnContent = (RevAnnContent) content;
                break;
            case crlann:
                // Replaces the eagerly created CRLs, so a later crlann decode would clear and
                // refill the caller's object.
                crls = (CRLs) content;
                break;

            case nested:
                // Three input forms are accepted, and each ends as encoded bytes. A byte array is
                // kept as given, a PKIMessage is stored via getEncoded, and PKIMessages are
                // written through a fresh DEREncoder. Any other object, including null, leaves
                // nestedBytes unchanged.
                if (content instanceof byte[]) {
                    nestedBytes = (byte[]) content;
                } else if (content instanceof PKIMessage) {
                    nestedBytes = ((PKIMessage) content).getEncoded();
                } else if (content instanceof PKIMessages) {
                    DEREncoder encoder = new DEREncoder();
                    ((PKIMessages) content).encode(encoder);
                    nestedBytes = encoder.toByteArray();
                }
                break;
            case genm:
            case genp:
                generalMessage = (GeneralMessage) content;
                break;
            case error:
                errorMsgContent = (ErrorMsgContent) content;
                break;
            case certConf:
                certConfirmContent = (CertConfirmContent) content;
                break;
            case pollReq:
                pollReqContent = (PollReqContent) content;
                break;
            case pollRep:
                pollRepContent = (PollRepContent) content;
                break;
            // Unrecognized types are accepted silently here, unlike decode and encode, which throw
            // for them.
            default:
                break;
        }
    }
}

package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNameInterface;
import com.lordara.core.crypto.INISignature;
import com.lordara.x509.Certificates;
import com.lordara.x509.X509CertImpl;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The OCSPRequest class
 *
 * @see OCSPRequest
 */
public class OCSPRequest extends ASN1Object
{

    /**
     * Version is kept one above the wire value: 1 means the DER default v1 (encoded 0), so a
     * decoded 0 becomes 1 and only values above 1 are written.
     */
    private int version = 1;
    /**
     * Set by every mutator of the to-be-signed part; it forces getTBSRequest and getEncoded to
     * rebuild instead of returning cached bytes.
     */
    private boolean changed = false;
    /**
     * DER bytes of the TBSRequest, reused for signing and verification until changed is set again.
     */
    private byte[] tbsRequestCache = null;
    /**
     * 인증서 
     */
    public X509Certificate x509 = null;
    /**
     * Hash used by add(issuer, subject) to build each CertID; Request.set accepts only the names
     * it lists.
     */
    private String hashAlgName = "SHA256";

    /**
     * A null name is left out of the encoding, so unsigned requests carry no requestor.
     */
    private GeneralName requestorName = new GeneralName();
    private Vector requests = new Vector();
    private Extensions extensions = new Extensions();

    /**
     * Stays null on unsigned requests; the signature getters then throw a NullPointerException.
     */
    private AlgorithmID signatureAlgorithm = null;
    private ASN1BitString signature = new ASN1BitString();
    private Certificates certificates = new Certificates();

    /**
     * Constructs an OCSPRequest
     */
    public OCSPRequest()
    {
    }

    /**
     * Constructs an OCSPRequest by certificates
     *
     * @param issuer The issuer's certificate
     * @param subject The subject's certificate.
     *
     * @exception OCSPException, if a internal error occured.
     */
    public OCSPRequest(X509Certificate issuer, X509Certificate subject) throws OCSPException
    {
        // Keeps the field defaults before the first request is added with hashAlgName.
        this();
        add(issuer, subject);
    }

    /**
     * Constructs an OCSPRequest object by decoding an OCSPRequest
     * TLV encoded data.
     *
     * @param encodedData Data to decoded as an OCSPRequest
     *
     * @exception ASN1Exception, if any invalid input or unsupported type.
     */
    public OCSPRequest(byte[] encodedData) throws ASN1Exception
    {
        this();
        decode(new DERDecoder(encodedData));
        // The input is cloned so later changes to the caller's array cannot alter the cached
        // encoding that getEncoded returns.
        this.encoded = encodedData.clone();
        // Cleared after decoding so getEncoded returns the original bytes instead of re-encoding
        // them.
        modified = false;
    }

    /**
     * Adds a request
     *
     * @param request The request instance.
     */
    public void add(Request request)
    {
        changed = true;
        requests.addElement(request);
    }

    /**
     * Adds a request using the certificates
     *
     * @param hash The name of hash algorithm.
     * @param issuer The issuer's certificate
     * @param subject The subject's certificate
     *
     * @exception OCSPException, if a internal error occured.
     */
    public void add(String hash, X509Certificate issuer, X509Certificate subject) throws OCSPException
    {
        changed = true;
        requests.addElement(new Request(hash, issuer, subject));
    }

    /**
     * Adds a request using the certificates
     *
     * @param issuer The issuer's certificate
     * @param subject The subject's certificate
     *
     * @exception OCSPException, if a internal error occured.
     */
    public void add(X509Certificate issuer, X509Certificate subject) throws OCSPException
    {
        add(hashAlgName, issuer, subject);
    }

    /**
     * Adds an extension.
     *
     * @param extension The extension
     */
    public void addExtension(Extension extension)
    {
        changed = true;
        extensions.add(extension);
    }

    /**
     * Clears all extensions.
     */
    public void clearExtensions()
    {
        changed = true;
        extensions.clear();
    }

    /** 
     * Decodes data into a OCSPRequest.
     *
     * @param in An ASN1Decoder
     *
     * @exception ASN1Exception, if any invalid input or unsupported type.
     */
    public void decode(ASN1Decoder in) throws ASN1Exception
    {
        tbsRequestCache = null;
        this.encoded = null;
        int seq = in.decodeSequence();
        {
            int tbsSeq = in.decodeSequence();

            // An absent [0] version means the default v1, stored here as 1.
            if (in.nextIsDefault(ASN1Tag.makeExplicitTag(0)))
            {
                version = 1;
            }
            else
            {
                int context = in.decodeExplicit(ASN1Tag.makeContextTag(0));
                version = in.decodeIntegerAsInt();
                // Stored one above the wire value: a wire 0 becomes 1, a wire 1 becomes 2.
                ++version;
                in.endOf(context);
            }

            if (in.nextIsOptional(ASN1Tag.makeExplicitTag(1)))
            {
                requestorName.setNull();
            }
            else
            {
                int context = in.decodeExplicit(ASN1Tag.makeContextTag(1));
                requestorName.decode(in);
                in.endOf(context);
            }

            // Cleared first so decoding into a reused object does not append to earlier requests.
            requests.clear();
            int list = in.decodeSequenceOf();
            {
                while (!in.endOf(list))
                {
                    Request request = new Request();
                    request.decode(in);
                    requests.addElement(request);
                }
            }

            extensions.clear();
            if (!in.nextIsOptional(ASN1Tag.makeExplicitTag(2)))
            {
                int context = in.decodeExplicit(ASN1Tag.makeContextTag(2));
                extensions.decode(in);
                in.endOf(context);
            }

            // The optional signature follows the TBSRequest sequence; it is not part of the signed
            // bytes.
            in.endOf(tbsSeq);

            // Certificates are cleared even when the input has no signature, so none survive from
            // an earlier decode.
            certificates.clear();
            if (in.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
            {
                signature = new ASN1BitString();
                signatureAlgorithm = null;
            }
            else
            {
                int context = in.decodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    int sigSeq = in.decodeSequence();

                    // Reuses an existing AlgorithmID; one is only created when the request had no
                    // signature before.
                    if (signatureAlgorithm == null)
                        signatureAlgorithm = new AlgorithmID();

                    signatureAlgorithm.decode(in);
                    signature = in.decodeBitString();

                    if (!in.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
                    {
                        int context1 = in.decodeExplicit(ASN1Tag.makeContextTag(0));
                        certificates.decode(in);
                        in.endOf(context1);
                    }

                    in.endOf(sigSeq);
                }
                in.endOf(context);
            }
        }
        in.endOf(seq);
    }

    /**
     * Encodes a OCSPRequest. 
     *
     * @param out An ASN1Enocder
     *
     * @exception ASN1Exception, if any invalid input or unsupported type.
     */
    public void encode(ASN1Encoder out) throws ASN1Exception
    {
        int seq = out.encodeSequence();
        {
            // The cached TBS bytes are written as-is, so the signed bytes and the encoded bytes
            // are identical.
            out.encodeAny(getTBSRequest());

            // The signature block is written only when both parts are present; a decoded unsigned
            // request has no signature algorithm.
            if (signature != null && signatureAlgorithm != null)
            {
                int context = out.encodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    int sigSeq = out.encodeSequence();
                    {
                        signatureAlgorithm.encode(out);
                        out.encodeBitString(signature);

                        if (certificates.size() > 0)
                        {
                            int context1 = out.encodeExplicit(ASN1Tag.makeContextTag(0));
                            {
                                certificates.encode(out);
                            }
                            out.endOf(context1);
                        }

                    }
                    out.endOf(sigSeq);
                }
                out.endOf(context);
            }
        }
        out.endOf(seq);
    }

    /**
     * The retrieve the OCSPRequest in DER encoded data
     *
     * @return The DER encoded data in byte array.
     *
     * @exception ASN1Exception, if any invalid input or unsupported type.
     */
    public byte[] getEncoded() throws ASN1Exception
    {
        // Any change to the TBS part or to the signature forces a fresh encoding; otherwise the
        // cached bytes are returned.
        if (changed || modified || this.encoded == null)
        {
            DEREncoder out = new DEREncoder();
            encode(out);
            this.encoded = out.toByteArray();
            // toByteArray is read before finish, so the bytes are taken before the encoder is
            // closed.
            out.finish();
            modified = false;
        }

        return this.encoded;
    }

    /**
     * The retrieve a extension by ID.
     *
     * @param oid The ID of extension wanted.
     *
     * @return a extension with the given ID.
     */
    public byte[] getExtensionValue(String oid)
    {
        Extension e = extensions.getExtension(oid);
        if (e != null)
            return e.getExtValue();

        return null;
    }

    /**
     * The retrieve a request by index.
     *
     * @param index of request
     *
     * @return a request with the given index.
     */
    public Request getRequestAt(int index)
    {
        // Out-of-range indexes, including any index on an empty list, return null instead of
        // throwing.
        if (index < 0 || index > requests.size() - 1) return null;
        return (Request) requests.elementAt(index);
    }

    /**
     * The retrieve the OCSPRequest in an enumeration of Request.
     *
     * @return The enumeration of Request.
     */
    public Enumeration getRequests()
    {
        // The enumeration reads the live Vector, so requests added while iterating can show up in
        // it.
        return requests.elements();
    }

    /**
     * The retrieve the signature algorithm name.
     *
     * @return The name of signature algorithm.
     */
    public String getSigAlgName()
    {
        return signatureAlgorithm.getAlgName();
    }

    /**
     * The retrieve the signature algorithm OID in string.
     *
     * @return The OID string of signature algorithm.
     */
    public String getSigAlgOID()
    {
        return signatureAlgorithm.getAlg();
    }

    /**
     * The retrieve the signature algorithm parameters.
     *
     * @return The signature algorithm parameters.
     */
    public byte[] getSigAlgParams()
    {
        return signatureAlgorithm.getParameter();
    }

    /**
     * The retrieve the signature bits in byte array.
     *
     * @return The signature bits in byte array.
     */
    public byte[] getSignature()
    {
        return signature.getAsByteArray();
    }

    /**
     * The retrieve the TBSRequest part OCSPRequest.
     *
     * @return The DER encoded data of TBSRequest part.
     *
     * @exception ASN1Exception, if any invalid input or unsupported type.
     */
    public byte[] getTBSRequest() throws ASN1Exception
    {
        // The cache is reused only while nothing has changed since the last build.
        if (!changed && tbsRequestCache != null) return tbsRequestCache;

        DEREncoder out = new DEREncoder();

        int seq = out.encodeSequence();
        {
            // Only versions above the default are written, as version - 1; for example, a stored 2
            // is written as 1.
            if (version > 1)
            {
                int context = out.encodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    out.encodeInteger(version - 1);
                }
                out.endOf(context);
            }

            if (!requestorName.isNullName())
            {
                int context = out.encodeExplicit(ASN1Tag.makeContextTag(1));
                {
                    requestorName.encode(out);
                }
                out.endOf(context);
            }

            int sequenceOf = out.encodeSequenceOf();
            {
                for (int i = 0; i < requests.size(); i++)
                {
                    Request r = (Request) requests.elementAt(i);
                    r.encode(out);
                }
            }
            out.endOf(sequenceOf);

            if (extensions.size() > 0)
            {
                int context = out.encodeExplicit(ASN1Tag.makeContextTag(2));
                {
                    extensions.encode(out);
                }
                out.endOf(context);
            }
        }
        out.endOf(seq);

        tbsRequestCache = out.toByteArray();
        // Carried into modified before clearing, so getEncoded still notices changes made
        // through this method.
        if (changed) modified = true;
        changed = false;
        return tbsRequestCache;
    }

    /**
     * Returns whether this OCSPRequest is signed or not.
     */
    public boolean isSigned()
    {
        // Only the algorithm is checked, so a decoded request with an algorithm and a signature
        // reports true.
        return signatureAlgorithm != null && signatureAlgorithm != null;
    }

    /**
     * Removes a extension by ID.
     *
     * @param oid The ID string of extension
     */
    public void removeExtension(String oid)
    {
        changed = true;
        extensions.remove(oid);
    }

    /**
     * Sets the hash algrithm name.
     *
     * @param hashAlg The name of hash algorithm.
     */
    public void setHashAlg(String hashAlg)
    {
        // Affects only requests added after this call; existing requests keep their CertID.
        hashAlgName = hashAlg;
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param privateKey Private key for the signing
     * @param alg The algorithm used for the signing.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(PrivateKey privateKey, AlgorithmID alg) throws OCSPException
    {
        // Uses the library's default provider name.
        sign(privateKey, alg, "Lordara");
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param privateKey Private key for the signing
     * @param alg The algorithm used for the signing.
     * @param provider The name of Crypto provider in JRE.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(PrivateKey privateKey, AlgorithmID alg, String provider) throws OCSPException
    {
        try
        {
            // The algorithm is cloned so later changes to the caller's AlgorithmID do not alter
            // what is encoded.
            signatureAlgorithm = (AlgorithmID) alg.clone();
            // Set before getTBSRequest so requestor-name changes made by the cert overloads are
            // included in the signed bytes.
            changed = true;

            INISignature signer = new INISignature();
            // The signing algorithm name comes from alg, the same object stored as
            // signatureAlgorithm.
            byte[] sig = signer.doSign(privateKey, getTBSRequest(), alg.getAlgName(), provider);

            signature.setByteArray(sig);
            // Marks the encoding stale: the TBS rebuild cleared changed, so without this
            // getEncoded could return an unsigned cached encoding.
            modified = true;
        }
        catch (Exception ex)
        {
            // Every failure, including a failed cast or a null key, is wrapped as an
            // OCSPException.
            throw new OCSPException(ex);
        }
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param privateKey Private key for the signing
     * @param sigAlgName The name of signature algorithm.
     * @param params The parameters of signature algorithm.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(PrivateKey privateKey, String sigAlgName, Object params) throws OCSPException
    {
        sign(privateKey, sigAlgName, params, "Lordara");
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param privateKey Private key for the signing
     * @param sigAlgName The name of signature algorithm.
     * @param params The parameters of signature algorithm.
     * @param provider The name of Crypto provider in JRE.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(PrivateKey privateKey, String sigAlgName, Object params, String provider) throws OCSPException
    {
        try
        {
            // params must be an AlgorithmID; anything else fails the cast and is wrapped as an
            // OCSPException.
            signatureAlgorithm = (AlgorithmID) params;
            changed = true;

            INISignature signer = new INISignature();
            // sigAlgName, not params, chooses the signing algorithm, so the two must match for
            // verification to pass.
            byte[] sig = signer.doSign(privateKey, getTBSRequest(), sigAlgName, provider);

            signature.setByteArray(sig);
            modified = true;
        }
        catch (Exception ex)
        {
            throw new OCSPException(ex);
        }
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param cert Certificate of the signer.
     * @param privateKey Private key for the signing
     * @param alg The algorithm used for the signing.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(X509Certificate cert, PrivateKey privateKey, AlgorithmID alg) throws OCSPException
    {
        sign(cert, privateKey, alg, "Lordara");
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param cert Certificate of the signer.
     * @param privateKey Private key for the signing
     * @param alg The algorithm used for the signing.
     * @param provider The name of Crypto provider in JRE.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(X509Certificate cert, PrivateKey privateKey, AlgorithmID alg, String provider) throws OCSPException
    {
        // X509CertImpl exposes its subject as a GeneralNameInterface; other certificates fall back
        // to a directoryName built from the DN string.
        if (cert instanceof X509CertImpl)
        {
            X509CertImpl x509Impl = (X509CertImpl) cert;
            requestorName.set((GeneralNameInterface) x509Impl.getSubjectDN());
        }
        else
        {
            // 4 = directoryName
            requestorName.set(4, cert.getSubjectDN().toString());
        }

        // The signer certificate is attached to the encoded request and added again on each call.
        certificates.add(cert);

        // The requestor name was set first, so it is inside the signed TBS bytes.
        sign(privateKey, alg, provider);
    }

    /**
     * Signs this OCSPRequest using private key
     *
     * @param cert Certificate of the signer.
     * @param privateKey Private key for the signing
     * @param sigAlgName The name of signature algorithm.
     * @param params The parameters of signature algorithm.
     * @param provider The name of Crypto provider in JRE.
     *
     * @exception OCSPException, if the signing fails.
     */
    public void sign(X509Certificate cert, PrivateKey privateKey, String sigAlgName, Object params, String provider) throws OCSPException
    {
        if (cert instanceof X509CertImpl)
        {
            X509CertImpl x509Impl = (X509CertImpl) cert;
            requestorName.set((GeneralNameInterface) x509Impl.getSubjectDN());
        }
        else
        {
            // 4 = directoryName
            requestorName.set(4, cert.getSubjectDN().toString());
        }

        certificates.add(cert);
        // Only this overload records the signer certificate in x509.
        this.x509 = cert;

        sign(privateKey, sigAlgName, params, provider);
    }

    /**
     * Retrieve size of this OCSPRequest
     */
    public int size()
    {
        return requests.size();
    }

    /**
     * Verify a signature.
     *
     * @param publicKey The public key for the verification.
     *
     * @exception OCSPException, If any internal error occured.
     */
    public void verify(PublicKey publicKey) throws OCSPException
    {
        verify(publicKey, "Lordara");
    }

    /**
     * Verify a signature.
     *
     * @param publicKey The public key for the verification.
     * @param provider The name of Crypto provider in JRE.
     *
     * @exception OCSPException, If any internal error occured.
     */
    public void verify(PublicKey publicKey, String provider) throws OCSPException
    {
        boolean verifyResult;
        try
        {
            // Digest name is the part before "with"; for example "SHA256withRSA" gives "SHA256". A
            // name without "with" falls back to SHA1.
            int i = getSigAlgName().indexOf("with");

            String algName = null;
            if (i >= 0)
                algName = getSigAlgName().substring(0, i);
            else
                algName = "SHA1";

            INISignature sign = new INISignature();
            // Verification uses the TBS bytes as rebuilt or cached here, not the original input
            // bytes.
            verifyResult = sign.doVerify(publicKey, getTBSRequest(), getSignature(), algName);
        }
        catch (Exception ex)
        {
            throw new OCSPException(ex);
        }
        // A false result raises a plain "Bad Signature" error, separate from the wrapped errors
        // above.
        if (!verifyResult)
            throw new OCSPException("Bad Signature");
    }
}

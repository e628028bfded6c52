/*
 * Holds a Netscape signed public key and challenge: an inner sequence of public key info and IA5
 * challenge, followed by a signature algorithm and signature bits. Instances are filled from
 * Base64 or DER bytes through decode, or from setPublicKey and setChallenge followed by sign.
 * getPKAC caches the DER of the inner sequence, and the setters mark that cache stale. sign,
 * verify and encode all use those cached bytes. Setters must be called before sign, since the
 * signature covers whatever getPKAC returns at that moment.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.pki.util.Base64Util;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class SPKAC extends ASN1Object
{
    private PublicKeyInfo  publicKeyInfo = new PublicKeyInfo();
    private String         challenge = null;
    private AlgorithmID    sigAlgorithm = new AlgorithmID();
    private ASN1BitString  signatureBits = new ASN1BitString();

    // cached encoding of the PublicKeyAndChallenge part
    private boolean pkacStale = true;
    /**
     * Set to null after a decode or a failed encoding, so that getPKAC rebuilds it on the next
     * call.
     */
    private byte[] pkacCache = null;

    // for decode()
    public SPKAC() { }

    /**
     * Takes the Base64 text form. An IOException from the Base64 decoder is wrapped as an
     * ASN1Exception, so callers see one failure type.
     */
    public SPKAC(String b64)
        throws ASN1Exception
    {
        this();
        byte[] encoded = null;
        try {
            encoded = Base64Util.decode(b64.getBytes());
        }
        catch(IOException ioe) {
            throw new ASN1Exception(ioe);
        }
        decode(encoded);
    }

    public SPKAC(byte[] encoded)
        throws ASN1Exception
    {
        this();
        decode(encoded);
    }


    public void decode(ASN1Decoder decoder)
        throws ASN1Exception
    {
        // The outer sequence holds the signed part, the algorithm and the signature. The inner
        // one, closed by end2, is the key and challenge that the signature covers.
        int end = decoder.decodeSequence();
            int end2 = decoder.decodeSequence();
                // a fresh PublicKeyInfo, as a decoded one keeps its cached encoding
                publicKeyInfo = new PublicKeyInfo();
                publicKeyInfo.decode(decoder);
                challenge = decoder.decodeIA5String();
            decoder.endOf(end2);
            sigAlgorithm.decode(decoder);
            signatureBits = decoder.decodeBitString();
        decoder.endOf(end);
        // Dropping the cache makes getPKAC re-encode from the fields just decoded instead of
        // returning bytes for an earlier key and challenge.
        pkacCache = null;
    }

    public void decode(byte[] encoded)
        throws ASN1Exception
    {
        decode(new DERDecoder(encoded));
        // Only after the decode succeeds are the input bytes cloned into the inherited encoded
        // field and modified cleared. A failing decode throws before either is touched.
        this.encoded = encoded.clone();
        modified = false;
    }

    public void encode(ASN1Encoder encoder)
        throws ASN1Exception
    {
        int end = encoder.encodeSequence();
            // The inner sequence is written as raw bytes from getPKAC, so the output holds exactly
            // the bytes that sign and verify use.
            encoder.encodeAny(getPKAC());
            sigAlgorithm.encode(encoder);
            encoder.encodeBitString(signatureBits);
        encoder.endOf(end);
    }

    public String getChallenge()
    {
        return challenge;
    }

    public byte[] getEncoded()
        throws ASN1Exception
    {
        // Re-encodes when a setter marked the key and challenge stale, when sign set modified, or
        // when nothing has been encoded yet.
        if(pkacStale || modified || encoded == null) {
            DEREncoder encoder = new DEREncoder();
            encode(encoder);
            encoded = encoder.toByteArray();
            encoder.finish();
            modified = false;
        }
        return encoded;
    }

    public byte[] getPKAC()
    {
        if(pkacStale || pkacCache == null) {
            try {
                DEREncoder encoder = new DEREncoder();
                int end = encoder.encodeSequence();
                encoder.encodeAny(publicKeyInfo.getEncoded());
                encoder.encodeIA5String(challenge);
                encoder.endOf(end);
                byte[] tmp = encoder.toByteArray();
                pkacStale = false;
                pkacCache = tmp;
            }
            catch(ASN1Exception ignored) {
                pkacCache = null;
            }
        }
        return pkacCache;
    }

    public PublicKey getPublicKey()
    {
        PublicKey pub = null;
        try {
            pub = publicKeyInfo.getPublicKey();
        }
        catch(Exception e) { }
        return pub;
    }

    public byte[] getPublicKeyAsIdentifier()
    {
        return publicKeyInfo.getPublicKeyAsIdentifier();
    }

    public String getSigAlgName()
    {
        return sigAlgorithm.getAlgName();
    }

    public String getSigAlgOID()
    {
        return sigAlgorithm.getAlg();
    }

    public byte[] getSigAlgParams()
    {
        return sigAlgorithm.getParameter();
    }

    public byte[] getSignature()
    {
        return signatureBits.getAsByteArray();
    }

    public void setChallenge(String s)
    {
        pkacStale = true;
        challenge = new String(s);
    }

    public void setPublicKey(PublicKey key)
        throws InvalidKeyException
    {
        pkacStale = true;
        publicKeyInfo.setPublicKey(key);
    }

    public void sign(PrivateKey priv, AlgorithmID alg)
        throws
            SignatureException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException
    {
        sign(priv, alg, LordaraProvider.NAME);
    }

    public void sign(PrivateKey priv, AlgorithmID alg, String provider)
        throws
            SignatureException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException
    {
        // Signature.getInstance runs first, so an unknown algorithm or provider throws before the
        // stored algorithm is replaced.
        Signature sig = Signature.getInstance(alg.getAlgName(), provider);

        this.sigAlgorithm = (AlgorithmID) alg.clone();
        sig.initSign(priv);
        // The signature covers only the key-and-challenge encoding from getPKAC, not the algorithm
        // identifier.
        sig.update(getPKAC ());
        signatureBits.setByteArray(sig.sign());
        // Setting modified makes the next getEncoded include the new algorithm and signature.
        modified = true;
    }

    public boolean verify()
        throws
            InvalidKeyException,
            NoSuchProviderException,
            NoSuchAlgorithmException,
            SignatureException
    {
        return verify(LordaraProvider.NAME);
    }

    public boolean verify(String provider)
        throws
            InvalidKeyException,
            NoSuchProviderException,
            NoSuchAlgorithmException,
            SignatureException
    {
        Signature sig = Signature.getInstance(getSigAlgName(), provider);
        // Verification uses the public key carried in this structure, over the same getPKAC bytes
        // that sign uses. getPublicKey returns null if that key cannot be built.
        sig.initVerify(getPublicKey());
        sig.update(getPKAC());
        return sig.verify(getSignature());
    }
}

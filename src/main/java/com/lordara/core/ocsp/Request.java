package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;

import java.security.cert.X509Certificate;

/**
 *
 * The request class
 ***/
public class Request extends ASN1Object
{
    private Extensions extensions = new Extensions();
    private CertID certID;

    /**
     * constructs a Request
     **/
    public Request()
    {
        // Only this constructor creates an empty CertID for decode to fill in.
        certID = new CertID();
    }

    /**
     * constructs a Request
     **/
    public Request(String hash, X509Certificate issuer, X509Certificate subject)
            throws OCSPException
    {
        // The CertID is created by set; an unknown hash name throws and no Request is built.
        modified = true;
        set(hash, issuer, subject);
    }

    /**
     * adds Extensions
     *
     * @param extension the extension to add
     **/
    public void addExtension(Extension extension)
    {
        modified = true;
        extensions.add(extension);
    }

    /**
     * removes all Extensions
     *
     **/
    public void clearExtensions()
    {
        modified = true;
        extensions.clear();
    }

    /**
     *decodes Request
     *
     *@param in ASN1Decoder
     **/
    public void decode(ASN1Decoder in) throws ASN1Exception
    {
        int seq = in.decodeSequence();
        {
            certID.decode(in);

            // Cleared so decoding into a reused Request does not keep earlier extensions.
            extensions.clear();

            if (!in.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
            {
                int context = in.decodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    extensions.decode(in);
                }
                in.endOf(context);
            }
        }
        in.endOf(seq);
    }

    /**
     *encodes Request
     *
     *@param out ASN1Encoder
     **/
    public void encode(ASN1Encoder out) throws ASN1Exception
    {
        int seq = out.encodeSequence();
        {
            certID.encode(out);

            // The optional [0] extensions field is left out when there are none.
            if (extensions.size() > 0)
            {
                int context = out.encodeExplicit(ASN1Tag.makeContextTag(0));
                {
                    extensions.encode(out);
                }
                out.endOf(context);
            }
        }
        out.endOf(seq);
    }

    /**
     * retrieves the CertID of this Request
     *
     * @return CertID
     **/
    public CertID getCertID()
    {
        // Returns the stored CertID itself, not a copy.
        return certID;
    }

    /**
     * retrieves dataValue of a Extension by Identifier
     *
     * @param oid
     * @return ASN.1 encoded Data Value
     **/
    public byte[] getExtensionValue(String oid)
    {
        Extension e = extensions.getExtension(oid);
        if (e != null)
            return e.getExtValue();

        return null;
    }

    /**
     * removes Extensions
     *
     * @param oid Identifier of Extension
     **/
    public void removeExtension(String oid)
    {
        modified = true;
        extensions.remove(oid);
    }

    /**
     * sets CertID of this Request by hash algrithm and certificates
     *
     * @param hashAlg AlgorithmID's Identifier
     * @param issuer
     * @param subject
     **/
    public void set(String hashAlg, X509Certificate issuer, X509Certificate subject)
             throws OCSPException
    {
        CertID tmpId = null;
        // Matching is case-sensitive; SHA1 and MD5 accept only these exact spellings, while the
        // SHA-2 names also accept a hyphen.
        if(hashAlg.equals("SHA1")){
        		//HashName 확인...
        		tmpId = new CertID(AlgorithmID.SHA1, issuer, subject);
        }else if(hashAlg.equals("SHA256") || hashAlg.equals("SHA-256")){
				tmpId = new CertID(AlgorithmID.SHA256, issuer, subject);
        }else if(hashAlg.equals("SHA384") || hashAlg.equals("SHA-384")){
				tmpId = new CertID(AlgorithmID.SHA384, issuer, subject);
        }else if(hashAlg.equals("SHA512") || hashAlg.equals("SHA-512")){	
        		tmpId = new CertID(AlgorithmID.SHA512, issuer, subject);
        }else if(hashAlg.equals("MD5")){
        		tmpId = new CertID(AlgorithmID.MD5, issuer, subject);
        }else{
        		// hash의 이름을 확인할 수 없음
        		throw new OCSPException("No such algorithm exist");			 		
        }
		// Assigned only after a successful build, so an unknown name leaves the current CertID in
		// place.
		certID = tmpId;
    }

}

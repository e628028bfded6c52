package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Name;
import com.lordara.x509.X509CertImpl;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.security.cert.X509Certificate;

/**
    *ResponderID:
    *based RFC 2560 OCSP
    ****/
public class ResponderID extends ASN1Object
{
    /**
     * Full tag bytes of the explicit context tags [1] (0xA1) and [2] (0xA2), which decodeChoice
     * compares against.
     */
    private static final int[] CHOICE_TAGS =  {161, // RDNSequence ([1] explicit)
                                    162};// KeyHash ([2] explicit)

    private Name name = new Name();
    private byte[] keyHash;

    /** CHOICE 값 */
    private int choice = 1;

    /** 
        * constructs a ResponderID
        ****/
    public ResponderID()
    {
    }

    /**
        *decodes ResponderID
        *@param in ASN1Decoder
        ***/
    public void decode(ASN1Decoder in)
            throws ASN1Exception
    {
        int choiceTag = in.decodeChoice(CHOICE_TAGS);
        if(choiceTag== CHOICE_TAGS[0]){
            int context = in.decodeExplicit(CHOICE_TAGS[0]);
            {
                name.decode(in);
            }
            in.endOf(context);
            choice = 1;
        }else if(choiceTag== CHOICE_TAGS[1]){
            int context = in.decodeExplicit(CHOICE_TAGS[1]);
            {
                keyHash = in.decodeOctetString();
            }
            in.endOf(context);
            choice = 2;
        }else{
            // Any tag other than the two choices is rejected.
            throw new ASN1Exception("Unexpected tag: " + ASN1Tag.tagToString(choiceTag));
        }
    }

    /**
        *encodes ResponderID
        *@param out ASN1Encoder
        ****/
    public void encode(ASN1Encoder out)
            throws ASN1Exception
    {

        // The choice number doubles as the context tag number, so choice must stay 1 or 2.
        if(choice == 1){
            int context = out.encodeExplicit(ASN1Tag.makeContextTag(choice));
            {
                name.encode(out);
            }
            out.endOf(context);
        }else if(choice == 2){
            int context = out.encodeExplicit(ASN1Tag.makeContextTag(choice));
            {
                out.encodeOctetString(keyHash);
            }
            out.endOf(context);
        }
    }

    /**
        *sets ResponderID by certificate of Responder
        *@param cert
        *Stores the hash of the public key identifier
        ****/
    public void setByKey(X509Certificate cert)
    {
        try
        {
            // 2.5.29.14 = Subject Key Identifier extension
            byte[] extEncoding = cert.getExtensionValue("2.5.29.14");
            // Uses the SKI extension when present; otherwise the identifier is built from the
            // public key.
            SubjectKeyIdentifier ski = extEncoding != null
                ? new SubjectKeyIdentifier(extEncoding)
                : new SubjectKeyIdentifier(cert.getPublicKey());
			
			
			keyHash = ski.getKID();

			choice = 2;
			
            modified = true;
        }catch (Exception e)
        {
            // ignore, leave the current value unchanged
        }
    }
    
    public void setByKey(byte[] hashPublicKey)
    {
        // The array is stored as given, without a copy.
        keyHash = hashPublicKey;
        choice = 2;
        modified = true;
    }

    /**
        *sets ResponderID by Name
        *@param name
        ****/
    public void setByName(Name name)
    {
        this.name = name;
        choice = 1;
        modified = true;
    }

    /**
        *sets ResponderID by certificate of Responder
        *@param cert
        *Stores the SubjectDN
        ****/
    public void setByName(X509Certificate cert)
    {
        try
        {
            X509CertImpl x509Impl=null;

              // A non-X509CertImpl certificate is re-parsed from its encoding to get a Name.
              if(cert instanceof X509CertImpl)
                x509Impl = (X509CertImpl)cert;
              else
                x509Impl = new X509CertImpl(cert.getEncoded());

            name = (Name)x509Impl.getSubjectDN();
            
            choice = 1;
            modified = true;
        }
        catch (Exception ignore)
        {
	        // ignore, leave the current name unchanged
		}
    }

}

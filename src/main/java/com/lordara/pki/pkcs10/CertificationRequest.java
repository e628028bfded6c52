/*
 * Models a PKCS#10 certification request: a signed part holding version, subject, public key info
 * and the tag 0 attributes, followed by the signature algorithm and a BIT STRING signature.
 * encodeTBS builds the DER of the signed part and caches it in tbsBytes, and tbsDirty records
 * edits to those fields. decode keeps the signed part exactly as received, so verify checks the
 * original bytes. Both sign and verify pass encodeTBS output to a JCA Signature chosen by
 * algorithm name and provider, defaulting to LordaraProvider.
 */
package com.lordara.pki.pkcs10;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Enumeration;

public class CertificationRequest extends ASN1Object
{
  private int       			version;
  private Name         			subject;
  private Attributes        	attributes;
  private PublicKeyInfo     	publicKeyInfo;
  private AlgorithmID       	signatureAlgorithm;
  private ASN1BitString     	signature;
  /**
   * DER of the signed part, either as decoded or as last built by encodeTBS.
   */
  private byte[]            	tbsBytes;
  /**
   * Starts true so that the first encodeTBS call builds the bytes.
   */
  private boolean           	tbsDirty = true;

  public CertificationRequest()
  {
    version = 0;
    subject = new Name();
    publicKeyInfo = new PublicKeyInfo();
    attributes = new Attributes();
    signatureAlgorithm = new AlgorithmID();
    signature = new ASN1BitString();
  }

  public CertificationRequest(byte[] enc) throws ASN1Exception
  {
    // Creates the member objects that decode then fills in place.
    this();
    DERDecoder decoder = new DERDecoder(enc);
    decode(decoder);
    encoded = enc.clone();
    modified = false;
  }

  private byte[] encodeTBS() throws ASN1Exception
  {
    if (tbsDirty || tbsBytes == null) {
      DEREncoder enc = new DEREncoder();
      int   seq = enc.encodeSequence();
      enc.encodeInteger(version);
      subject.encode(enc);
      // The public key info is inserted as its already-encoded bytes.
      enc.encodeAny(publicKeyInfo.getEncoded());

      // The attribute set is written with its tag 0 even when empty.
      enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
      attributes.encode(enc);
      enc.endOf(seq);

      // The bytes are taken before finish is called on the encoder.
      tbsBytes = enc.toByteArray();
      enc.finish();
      tbsDirty = false;
    }
    return tbsBytes;
  }

  public void add(Attribute attr)
  {
    tbsDirty = true;
    attributes.add(attr);
  }

  public void clearAttributes() {
    tbsDirty = true;
    attributes.clear();
  }

  public void decode(ASN1Decoder d) throws ASN1Exception
  {
    int   seq = d.decodeSequence();
    // Captures the whole signed element raw. A separate DER decoder then parses the fields from
    // that copy, so tbsBytes matches the input byte for byte.
    tbsBytes = d.decodeAnyAsByteArray();
    tbsDirty = false;
    ASN1Decoder tbs = new DERDecoder(tbsBytes);
    int   tbsSeq = tbs.decodeSequence();
    version = tbs.decodeIntegerAsInt();
    subject.decode(tbs);
    publicKeyInfo.decode(tbs);

    // Clears the set so attributes from an earlier decode or add do not remain.
    attributes.clear();
    tbs.nextIsImplicit(ASN1Tag.makeContextTag(0));
    attributes.decode(tbs);
    tbs.endOf(tbsSeq);

    signatureAlgorithm.decode(d);
    signature = d.decodeBitString();
    d.endOf(seq);
  }

  public void encode(ASN1Encoder e) throws ASN1Exception
  {

    int   seq = e.encodeSequence();
    // The cached signed part is written verbatim.
    e.encodeAny(encodeTBS());
    signatureAlgorithm.encode(e);
    e.encodeBitString(signature);
    e.endOf(seq);
  }

  public Attribute getAttribute(String oid)
  {
    return attributes.get(oid);
  }

  public Enumeration getAttributes()
  {
    return attributes.elements();
  }

  public byte[] getEncoded() throws ASN1Exception
  {
    // Also checks tbsDirty, because edits to the signed part set only that flag. When the cache
    // may be stale it calls the inherited getEncoded, then returns the encoded field.
    if (tbsDirty || modified || encoded == null)
      super.getEncoded();
    return encoded;
  }

  /**
   * Prints the stack trace and returns null on any failure. verify turns a null key into
   * InvalidKeyException.
   */
  public PublicKey getPublicKey()
  {
	try{
		return publicKeyInfo.getPublicKey();
	}catch(Exception e){
		e.printStackTrace();
	}
	return null;
  }

  public byte[] getPublicKeyAsIdentifier()
  {
    return publicKeyInfo.getPublicKeyAsIdentifier();
  }

  public byte[] getSignature()
  {
    return signature.getAsByteArray();
  }

  public AlgorithmID getSignatureAlgorithm()
  {
    // Returns the live object.
    return signatureAlgorithm;
  }

  public Name getSubject()
  {
    // Returns the live Name, so edits made through it do not set tbsDirty.
    return subject;
  }

  public byte[] getTBSInfo()
  {
    try
    {
      return encodeTBS();
    }
    catch (ASN1Exception e)
    {
      // Returns null when encoding fails.
      return null;
    }
  }

  public void setPublicKey(PublicKey key) throws InvalidKeyException
  {
    tbsDirty = true;
    publicKeyInfo.setPublicKey(key);
  }

  public void setSignature(byte[] sig)
  {
    modified = true;
    signature.setByteArray(sig);
  }

  public void setSignatureAlgorithm(AlgorithmID sa)
  {
    modified = true;
    signatureAlgorithm = (AlgorithmID)sa.clone();
  }

  public void setSubject(Name name)
  {
    tbsDirty = true;
    // Stores the caller's Name without copying it, so later edits by the caller are not tracked.
    subject = name;
  }

  public void setSubject(String dn)
  {
    tbsDirty = true;
    subject.set(dn);
  }

  /**
   * Uses LordaraProvider's Signature implementation.
   */
  public void sign(PrivateKey privKey, AlgorithmID algID)
          throws SignatureException, InvalidKeyException, NoSuchAlgorithmException
  {
    sign(privKey, algID, LordaraProvider.NAME);
  }

  /**
   * A missing provider is rethrown as SignatureException. The signature is stored before the
   * algorithm, and setSignatureAlgorithm then raises the modified flag so getEncoded rebuilds.
   */
  public void sign(PrivateKey privKey, AlgorithmID algID, String provider)
          throws SignatureException, InvalidKeyException, NoSuchAlgorithmException
  {
    Signature sig;
    try
    {
      sig = Signature.getInstance(algID.getAlgName(), provider);
    }
    catch (NoSuchProviderException e)
    {
      throw new SignatureException(e.toString());
    }
    sig.initSign(privKey);
    try
    {
      sig.update(encodeTBS());
    }
    catch (ASN1Exception e)
    {
      throw new SignatureException(e.toString());
    }
    signature.setByteArray(sig.sign());
    setSignatureAlgorithm(algID);
  }

  public void sign(PrivateKey privKey, String algID)
          throws SignatureException, InvalidKeyException, NoSuchAlgorithmException
  {
    sign(privKey, algID, LordaraProvider.NAME);
  }

  public void sign(PrivateKey privKey, String algID, String provider)
          throws SignatureException, InvalidKeyException, NoSuchAlgorithmException
  {
    // The name string is turned into an AlgorithmID.
    sign(privKey, new AlgorithmID(algID), provider);
  }

  public boolean verify() throws SignatureException, InvalidKeyException
  {
    return verify(LordaraProvider.NAME);
  }

  /**
   * Verifies against the request's own embedded public key. Any exception thrown during lookup or
   * verification, including an InvalidKeyException from initVerify, is rethrown as
   * SignatureException.
   */
  public boolean verify(String provider)
          throws SignatureException, InvalidKeyException
  {
    PublicKey pubKey = getPublicKey();

    if (pubKey == null)
    {
      throw new InvalidKeyException();
    }

    try
    {
      Signature sig = Signature.getInstance(signatureAlgorithm.getAlgName(),
                                            provider);
      sig.initVerify(pubKey);
      sig.update(encodeTBS());
      return sig.verify(signature.getAsByteArray());
    }
    catch (Exception e)
    {
      throw new SignatureException(e.toString());
    }
  }
}

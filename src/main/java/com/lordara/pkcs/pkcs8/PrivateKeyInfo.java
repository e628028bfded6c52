/*
 * Holds a PKCS#8 private key structure with four fields: a version integer, an algorithm
 * identifier, the key bytes as an OCTET STRING, and an optional attribute set tagged implicitly
 * with context tag 0. The stream, byte-array and JCA-key constructors fill the fields by running
 * decode over a BER decoder. encode writes the same fields back in the same order. Setters raise
 * the inherited modified flag, while the byte-array constructor stores a copy of its input in the
 * inherited encoded field and clears that flag.
 */
package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;

import java.io.InputStream;
import java.security.PrivateKey;

public class PrivateKeyInfo extends ASN1Object
{
  private int        		version;
  private AlgorithmID       privateKeyAlgorithm  = new AlgorithmID();
  /**
   * Stays null after the no-argument constructor, so getPrivateKey, which clones it, needs
   * setPrivateKey or a decode first.
   */
  private byte[]            privateKey;
  private Attributes        attributes           = new Attributes();
  //attributes is not encoded when empty.

  public PrivateKeyInfo()
  {
	version = 0;
    privateKey = null;
  }

  public PrivateKeyInfo(InputStream in) throws ASN1Exception
  {
    BERDecoder decoder = new BERDecoder(in);
    decode(decoder);
    // Input read from a stream is not copied into encoded, so the object is flagged as modified
    // instead.
    modified = true;
  }

  public PrivateKeyInfo(PrivateKey key) throws ASN1Exception
  {
    version = 0;
    // The values set on these two lines are replaced when decode runs over the full encoding.
    // privateKey then ends up as the inner OCTET STRING rather than the whole encoded key.
    privateKey = key.getEncoded().clone();
    BERDecoder decoder = new BERDecoder(privateKey);
    decode(decoder);
  }

  public PrivateKeyInfo(byte[] enc) throws ASN1Exception
  {
    BERDecoder decoder = new BERDecoder(enc);
    decode(decoder);
    // Copied so that later changes to the caller's array do not alter the stored encoding.
    encoded = enc.clone();
    modified = false;
  }

  public void addAttribute(Attribute attr)
  {
    modified = true;
    attributes.add(attr);
  }

  /**
   * Reads the fields in encoding order: SEQUENCE, INTEGER version, AlgorithmIdentifier, then OCTET
   * STRING key. It closes the sequence with the length returned when the sequence was opened.
   */
  public void decode(ASN1Decoder decoder) throws ASN1Exception
  {
    int seqLen = decoder.decodeSequence();
    version = decoder.decodeIntegerAsInt();

    privateKeyAlgorithm.decode(decoder);

    privateKey = decoder.decodeOctetString();

    // The attribute set is read only when nextIsOptional returns false for context tag 0. It is
    // then decoded as an implicitly tagged set.
    if (!decoder.nextIsOptional(ASN1Tag.makeContextTag(0)))
    {
      decoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
      attributes.decode(decoder);
    }
    decoder.endOf(seqLen);
  }

  public void encode(ASN1Encoder encoder) throws ASN1Exception
  {
    int seqLen = encoder.encodeSequence();
    encoder.encodeInteger(version);

    privateKeyAlgorithm.encode(encoder);

    encoder.encodeOctetString(privateKey);

    // Mirrors the optional handling in decode: an empty attribute set writes nothing, so a decode
    // of the output finds no tag 0.
    if(attributes.size() > 0){
      encoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
      attributes.encode(encoder);
    }
    encoder.endOf(seqLen);
  }

  /**
   * When the object is collected, overwrites the bytes held in the inherited encoded field with
   * zeros.
   */
  protected void finalize() throws Throwable
  {
    if(encoded != null){
      for (int i = 0; i < encoded.length; i++)
        encoded[i] = 0;
    }
  }

  public String getAlgorithm()
  {
    return privateKeyAlgorithm.getAlg();
  }

  public Attribute getAttribute(String oid)
  {
    return attributes.get(oid);
  }

  public Attributes getAttributes()
  {
    // Returns the live object, so changes made through it do not raise the modified flag, unlike
    // addAttribute and setAttributes.
    return attributes;
  }

  public byte[] getParameters()
  {
    return privateKeyAlgorithm.getParameter();
  }

  public byte[] getPrivateKey()
  {
    return privateKey.clone();
  }

  public void setAttributes(Attributes attributes)
  {
    modified = true;
    this.attributes = attributes;
  }

  /**
   * The cached encoding is marked modified here, so getEncoded reflects the new key.
   */
  public void setPrivateKey(byte[] privateKey)
  {
    modified = true;
    this.privateKey = privateKey.clone();
  }

  public void setPrivateKeyAlgorithm(AlgorithmID privateKeyAlgorithm)
  {
    modified = true;
    // Stores a clone, so later edits to the caller's identifier do not reach this object.
    this.privateKeyAlgorithm = (AlgorithmID)privateKeyAlgorithm.clone();
  }

  public void setVersion(int version)
  {
    modified = true;
    this.version = version;
  }
}

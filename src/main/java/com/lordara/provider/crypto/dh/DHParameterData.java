/*
 * Carries Diffie-Hellman p, g and an optional exponent length between DER bytes and BigInteger
 * fields. The decoding constructor parses the bytes, keeps them as the cached encoding and leaves
 * modified false. The other constructors and every setter set modified to true, which marks the
 * cached encoding as stale. Extra trailing fields are consumed during decode but never stored, so
 * they are lost on re-encoding.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * DER form of DH parameters: SEQUENCE { p INTEGER, g INTEGER, [length INTEGER] }, plus optional
 * extra fields that are read and then discarded.
 */
public class DHParameterData extends ASN1Object
{
   private BigInteger p;
   private BigInteger g;
   /**
    * Null means the length is absent. decode stores 0 instead, and encode treats null and 0 the
    * same way.
    */
   private BigInteger exponentLength;
   final private DHParameters owner;

   /**
    * Leaves every field null, so getP, getG and getL mean something only after decode or the
    * setters have run.
    */
   public DHParameterData(final DHParameters owner)
   {
      super();
     this.p = null;
     this.g = null;
     this.exponentLength = null;
      this.owner = owner;
   }

   public DHParameterData(final DHParameters owner, BigInteger p, BigInteger g, int exponentLength)
   {
      super();
     this.p = null;
     this.g = null;
     this.exponentLength = null;
      this.owner = owner;
      this.p = p;
      this.g = g;
      // A length of 0 is stored as null so that encode leaves the optional INTEGER out.
      if (exponentLength != 0)
         this.exponentLength = BigInteger.valueOf(exponentLength);
      this.modified = true;
   }

   protected DHParameterData(final DHParameters owner, byte[] encoded) throws ASN1Exception
   {
      super();
     this.p = null;
     this.g = null;
     this.exponentLength = null;
      this.owner = owner;
      try
      {
         this.decode(new DERDecoder(encoded));
         // The input is copied so that later changes by the caller cannot alter the cached
         // encoding.
         this.encoded = encoded.clone();
         this.modified = false;
      }
      catch (Throwable t)
      {
         throw t;
      }
   }


   public void decode(ASN1Decoder decoder) throws ASN1Exception
   {
      // Reads in DER order, p then g. Both are required, so no optional check comes before them.
      int seq = decoder.decodeSequence();
      this.p = decoder.decodeInteger();
      this.g = decoder.decodeInteger();
      // When the next element is not an INTEGER, the length is recorded as 0 ("unset") rather than
      // null, which keeps getL safe.
      if (decoder.nextIsOptional(ASN1Tag.INTEGER) == true)
      {
         this.exponentLength = new BigInteger("0");
      }
      else
      {
         this.exponentLength = decoder.decodeInteger();
      }

      // A second optional INTEGER is read and dropped.
      if (decoder.nextIsOptional(ASN1Tag.INTEGER) == false)
         decoder.decodeInteger();

      // An optional SEQUENCE of BIT STRING and INTEGER is read in full only so the decoder can
      // reach the end of the outer sequence.
      if (decoder.nextIsOptional(ASN1Tag.SEQUENCE) == false)
      {
         // Once this SEQUENCE is present, both of its inner elements must be there too; only the
         // group as a whole is optional.
         int extraSeq = decoder.decodeSequence();

         decoder.decodeBitString();
         decoder.decodeInteger();
         decoder.endOf(extraSeq);
      }
      // endOf(seq) is reached only after every optional element has been consumed, so the outer
      // sequence is closed at its real end.
      decoder.endOf(seq);
   }

   public void encode(ASN1Encoder encoder) throws ASN1Exception
   {
      int seq = encoder.encodeSequence();
      // Fields are written in the order decode reads them, so decoding the result gives back p, g
      // and any nonzero length.
      encoder.encodeInteger(this.p);
      encoder.encodeInteger(this.g);
      // 0 and null both leave the length out, so the encoding round-trips to getL() == 0.
      if (this.exponentLength != null && this.exponentLength.intValue() != 0)
         encoder.encodeInteger(this.exponentLength);
      encoder.endOf(seq);
   }


   public BigInteger getG()
   {
      return this.g;
   }


   public int getL()
   {
      // Throws NullPointerException if no length was set or decoded.
      return this.exponentLength.intValue();
   }


   public BigInteger getP()
   {
      return this.p;
   }


   public void setG(BigInteger g)
   {
      this.modified = true;
      this.g = g;
   }


   public void setL(BigInteger exponentLength)
   {
      this.modified = true;
      // Passing null or zero leaves the length out of the next encoding.
      this.exponentLength = exponentLength;
   }

   public void setP(BigInteger p)
   {
      this.modified = true;
      this.p = p;
   }
}

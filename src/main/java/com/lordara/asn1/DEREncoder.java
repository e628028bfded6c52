package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Distinguished Encoding Rule.
 * 
 * <p>
 * Constructed encodings are kept in an encoding tree until they are ended, so that
 * definite lengths can be written. Indefinite forms and constructed strings are not
 * supported.
 * 
 * @see com.lordara.asn1.BEREncoder
 * @see com.lordara.asn1.ASN1Encoder
 * @see com.lordara.asn1.BERDecoder
 */
public class DEREncoder extends BaseBEREncoder
{
	protected EncBufTree encTree = new EncBufTree();

	/**
	 * Constructs empty DER Encoder
	 */
	public DEREncoder()
	{
	}

	/**
	 * Constructed strings are not allowed in DER; this method always throws.
	 * 
	 * @param tag tag for constructed encoding.
	 * 
	 * @return never returns normally
	 * 
	 * @throws ASN1Exception always
	 */
	public int encodeConstructedString(int tag)
		throws ASN1Exception
	{
		// throwASN1Exception always throws, so the return below is never reached.
		throwASN1Exception("You can't use constructed string in DER encoding");

		return 0;
	}

	/**
	 * Starts encoding of an explicitly tagged item.
	 * 
	 * @param tag tag number
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeExplicit(int tag)
		throws ASN1Exception
	{
		return encodeGenericConstructed(tag);
	}

	/**
	 * Starts encoding of an explicitly tagged item. Use of this method is the same as
	 * encodeSequence. For instance, See the code below. <br>
	 * <code>* <br>
	 * *  int seq = enc.encodeExplicit(tagNumber, discard); <br>
	 * *  ... <br>
	 * *  enc.endOf(seq); <br>
	 * </code> <br>
	 * 
	 * @param tag tag number
	 * @param discard ignored by this encoder
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised.
	 */
	public int encodeExplicit(int tag, boolean discard)
		throws ASN1Exception
	{
		return encodeGenericConstructed(tag);
	}

	/**
	 * Encodes generic constructed encoding type.
	 * 
	 * @param tag tag number
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	protected int encodeGenericConstructed(int tag)
		throws ASN1Exception
	{
		// The tag is not written now but kept in the tree node, so the length can be placed before
		// it when the node is ended.
		int tagToPut = encodeTag(true, tag, false);
		// The returned id must be passed to endOf to close this node. The nesting follows the
		// order of the calls.
		int idx = encTree.addConstructedNode(tagToPut, false);

		return idx;
	}

	/**
	 * Starts encoding of SEQUENCE type
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSequence()
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x10);
	}

	/**
	 * Starts encoding of SEQUENCE type
	 * 
	 * @param discard ignored by this encoder
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSequence(boolean discard)
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x10);
	}

	/**
	 * Starts encoding of SequenceOf type
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSequenceOf()
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x10);
	}

	/**
	 * Starts encoding of SEQUENCE OF type. It has same role with encodeSequence().
	 * 
	 * @param discard ignored by this encoder
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSequenceOf(boolean discard)
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x10);
	}

	/**
	 * Starts encoding of SET type. It has same role with encodeSequence().
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSet()
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x11);
	}

	/**
	 * Starts encoding of SET type. It has same role with encodeSequence().
	 * 
	 * @param discard ignored by this encoder
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSet(boolean discard)
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x11);
	}

	/**
	 * Starts encoding of SetOf type. It has same role with encodeSequence().
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSetOf()
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x11);
	}

	/**
	 * Starts encoding of SET OF type. It has same role with encodeSequence().
	 * 
	 * @param discard ignored by this encoder
	 * 
	 * @return id of started constructed encoding area
	 * 
	 * @throws ASN1Exception when corrupted or exception raised
	 */
	public int encodeSetOf(boolean discard)
		throws ASN1Exception
	{
		return encodeGenericConstructed(0x11);
	}

	/**
	 * Closes the constructed node started under encID, so its definite length can be worked out.
	 */
	public void endOf(int encID)
		throws ASN1Exception
	{
		encTree.endOf(encID);
	}

	/**
	 * Hands over to encTree.finish once all nodes have been ended.
	 */
	public void finish()
		throws ASN1Exception
	{
		encTree.finish();
	}

	/**
	 * 내부적으로만 쓴다. 이미 인코딩 될 값들이 없으므로 그대로 붙여준다.
	 */
	protected void putOctet(int oneOctet)
		throws ASN1Exception
	{
		encTree.putOctet(oneOctet);
	}

	/**
	 * 내부적으로만 쓴다. 이미 인코딩 될 값들이 없으므로 그대로 붙여준다.
	 */
	protected void putOctets(byte[] srcBytes, int startIdx, int endIdx)
		throws ASN1Exception
	{
		encTree.putOctets(srcBytes, startIdx, endIdx);
	}

	/**
	 * Needed before this encoder is used again after toByteArray or writeTo.
	 */
	public void reset()
	{
		encTree.reset();
	}

	/**
	 * toByteArray()로 끝나면 producer는 reset => reset()메소드를 호출해야 다시 사용할 수 있다.
	 */
	public byte[] toByteArray()
		throws ASN1Exception
	{
		byte[] rtn = encTree.toByteArray();
		// The tree buffer may be larger than the data, so only available() bytes are copied out.
		byte[] bRtn = new byte[encTree.available()];

		System.arraycopy(rtn, 0, bRtn, 0, bRtn.length);

		return bRtn;
	}

	public String toString()
	{
		return "DER";
	}

	/**
	 * Writes encoded item in ASN.1 DER form to given output stream.
	 * 
	 * @param os output stream
	 * 
	 * @return number of bytes written
	 * 
	 * @throws IOException when error with I/O occurs
	 * @throws ASN1Exception when exception occurs while encoding(there is error in your
	 *         procedure)
	 */
	public int writeTo(OutputStream os)
		throws ASN1Exception, IOException
	{
		byte[] rtn = encTree.toByteArray();
		int available = encTree.available();
		// Writes only the used part of the buffer; the return value is that byte count.
		os.write(rtn, 0, available);
		return available;
	}
}

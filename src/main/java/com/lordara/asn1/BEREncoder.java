/*
 * Writes BER output by passing every octet to an EncBufTree bound to the output stream.
 * Constructed values (sequences, sets, explicit tags and constructed strings) encode their tag,
 * open a node in the tree and return its level. Content written afterwards goes through putOctet
 * and putOctets into the tree. The caller closes each node with endOf(level) and calls finish to
 * complete the output, and the reverse flag is handed to the tree unchanged.
 */
package com.lordara.asn1;

import java.io.OutputStream;

public class BEREncoder extends BaseBEREncoder {
    protected EncBufTree encTree;

    /**
     * Constructs an instance from an output stream.
     */
    public BEREncoder(OutputStream os) {
        encTree = new EncBufTree(os);
    }

    @Override
    public int encodeConstructedString(int tag) throws ASN1Exception {
        return encodeGenericConstructed(tag, true);
    }

    @Override
    public int encodeExplicit(int tag) throws ASN1Exception {
        return encodeGenericConstructed(tag, false);
    }

    @Override
    public int encodeExplicit(int tag, boolean reverse) throws ASN1Exception {
        return encodeGenericConstructed(tag, reverse);
    }

    protected int encodeGenericConstructed(int tag, boolean reverse) throws ASN1Exception {
        int tagVal, level;
        // Encodes tag with the constructed flag set; the level of the opened node must later be
        // passed to endOf to close it.
        tagVal = encodeTag(true, tag, false);
        
        level = encTree.addConstructedNode(tagVal, reverse);
        return level;
    }

    @Override
    public int encodeSequence() throws ASN1Exception {
        // 16 is the universal SEQUENCE tag and 17 the SET tag; the OF variants use the same tags.
        return encodeGenericConstructed(16, false);
    }

    @Override
    public int encodeSequence(boolean reverse) throws ASN1Exception {
        return encodeGenericConstructed(16, reverse);
    }

    @Override
    public int encodeSequenceOf() throws ASN1Exception {
        return encodeGenericConstructed(16, false);
    }

    @Override
    public int encodeSequenceOf(boolean reverse) throws ASN1Exception {
        return encodeGenericConstructed(16, reverse);
    }

    @Override
    public int encodeSet() throws ASN1Exception {
        return encodeGenericConstructed(17, false);
    }

    @Override
    public int encodeSet(boolean reverse) throws ASN1Exception {
        return encodeGenericConstructed(17, reverse);
    }

    @Override
    public int encodeSetOf() throws ASN1Exception {
        return encodeGenericConstructed(17, false);
    }

    @Override
    public int encodeSetOf(boolean reverse) throws ASN1Exception {
        return encodeGenericConstructed(17, reverse);
    }

    @Override
    public void endOf(int level) throws ASN1Exception {
        encTree.endOf(level);
    }

    @Override
    public void finish() throws ASN1Exception {
        encTree.finish();
    }

    public OutputStream getOutputStream() {
        return encTree.getOutputStream();
    }

    @Override
    protected void putOctet(int i) throws ASN1Exception {
        encTree.putOctet(i);
    }

    @Override
    protected void putOctets(byte[] bytes, int offset, int length) throws ASN1Exception {
        encTree.putOctets(bytes, offset, length);
    }

    public OutputStream setOutputStream(OutputStream os) {
        // Rebinds the tree's output stream and returns whatever the tree returns.
        return encTree.setOutputStream(os);
    }

    @Override
    public String toString() {
        return "BER";
    }
}

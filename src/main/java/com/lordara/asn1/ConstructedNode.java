/*
 * Buffers one constructed value so that its definite length can be written ahead of its content.
 * addOctet/addOctets pack consecutive content octets into PrimitiveNode children, and EncBufTree
 * appends nested ConstructedNode children. computeLength runs once every child is closed. writeTo
 * then emits the identifier, the length and the children in order, and returns the size
 * encodedSize predicts, so a parent can add it to its own length.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

final class ConstructedNode
        implements com.lordara.asn1.EncNode {

    /*************************** Attributes *************************************/
    private final EncBufTree tree;
    Vector  children;
    /**
     * Indefinite values keep length 0 and use length octet 0x80. Through isDiscarding, they also
     * send their content straight to the output.
     */
    boolean indefinite;
    private boolean computed;
    private int     tag;
    private int     length;
    
    /******************************* Constructors *******************************/
    protected ConstructedNode(EncBufTree et, int iTag, boolean indef) {
        tree         = et;
        children     = new Vector();
        indefinite   = indef;
        length       = 0;
        computed     = false;
        // Bit 0x20 marks the identifier octet as constructed, e.g. tag 0x10 becomes 0x30.
        tag          = iTag | 0x20;
    }

    /**
     * Gives the total bytes this value takes: one identifier octet, one length octet and the
     * content, plus two end-of-contents octets when indefinite, or the extra long-form length
     * bytes. E.g. length 300 gives 1 + 1 + 2 + 300 = 304.
     */
    private int encodedSize() {
        int size = 1 + 1 + length;
        if (indefinite) {
            size += 2;
        }
        else {
            if (length < 0x80) {
                ;
            }
            else if (length < 0x100) {
                ++size;
            }
            else if (length < 0x10000) {
                size += 2;
            }
            else if (length < 0x1000000) {
                size += 3;
            }
            else {
                size += 4;
            }
        }
        return size;
    }

    public final int writeTo(OutputStream os) throws ASN1Exception, IOException {
        if (computed == false) {
            computeLength();
        }

        os.write(tag);
        if (indefinite) {
            os.write(0x80);
        }
        else {
            if (length == 0) { // null string case
                os.write((byte)0x00);
            }
            else if (length < 0x80) {
                os.write(length);
            }
            // long-form length encoding.
            else {
                // BigInteger gives the big-endian bytes of the length, with a leading 0x00 when
                // the top bit is set, and that byte is dropped. E.g. 200 gives 00 C8, written as
                // 0x81 0xC8.
                String lVal = Integer.toString(length);
                byte[] needByte = (new BigInteger(lVal)).toByteArray();
                int start = 0;
                int iLength = needByte.length;

                if (needByte[0] == 0) {
                    iLength = needByte.length - 1;
                    start = 1;
                }
                os.write(iLength | 0x80);
                os.write(needByte, start, iLength);
            }
        }
        Enumeration nodes = children.elements();
        Object obj = null;

        while (nodes.hasMoreElements()) {
            obj = nodes.nextElement();
            ((EncNode)obj).writeTo(os);
        }
        return encodedSize();
    }

    /**
     * Content length is the raw byte count of primitive children plus the full encoded size of
     * nested ones. Nested ones must already have had computeLength called, as EncBufTree.endOf
     * does when they close.
     */
    public final void computeLength() {
        length = 0;

        if (!indefinite) {
            Enumeration nodes = children.elements();
            Object obj = null;

            while (nodes.hasMoreElements()) {
                obj = nodes.nextElement();
                if (obj instanceof PrimitiveNode) {
                    length += ((PrimitiveNode)obj).length;
                }
                else {
                    length += ((ConstructedNode)obj).encodedSize();
                }
            }
        }
        computed = true;
    }

    public final void addOctet(int ibo) throws ASN1Exception {
        Object obj = null;

        try {
            // Octets join the last child while it is primitive; after a nested constructed child,
            // a new PrimitiveNode keeps them after it in order. lastElement throws
            // NoSuchElementException on an empty list, which is handled below.
            EncNode node = (EncNode)children.lastElement();
            if (node instanceof ConstructedNode) {
                node = new PrimitiveNode(tree);
                children.addElement(node);
            }
            obj = node;
        }
        catch (NoSuchElementException e) {
            obj = new PrimitiveNode(tree);
            children.addElement(obj);
        }
        ((EncNode)obj).addOctet(ibo);
    }

    public final void addOctets(byte[] ibos, int start, int size) throws ASN1Exception {
        Object obj = null;

        try {
            EncNode node = (EncNode)children.lastElement();
            if (node instanceof ConstructedNode) {
                node = new PrimitiveNode(tree);
                children.addElement(node);
            }
            obj = node;
        }
        catch (NoSuchElementException e) {
            obj = new PrimitiveNode(tree);
            children.addElement(obj);
        }
        ((EncNode)obj).addOctets(ibos, start, size);
    }

    public final boolean isDiscarding() {
        return indefinite;
    }
}

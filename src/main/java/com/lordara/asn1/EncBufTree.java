/*
 * Keeps a stack of open constructed values and routes each encoded octet either straight to the
 * output or into the buffer of the innermost open value. An encoder calls addConstructedNode to
 * open a value and gets back its depth, writes content through putOctet/putOctets, and passes that
 * depth to endOf to close it, so calls must nest. When a definite value closes with no parent or
 * under an indefinite one, its whole subtree is written with its computed length.
 */
package com.lordara.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

/**
 * Encoder output buffer. Definite-length constructed values are held as a node tree until endOf
 * knows their length; indefinite ones not nested in a definite one are written straight to the output.
 */
public class EncBufTree {

    /******************************* Attributes *********************************/
    protected DiscardNode  primRoot;
    /**
     * Outermost open value; endOf compares against it to tell whether a parent remains.
     */
    protected EncNode  root;
    protected Stack    encStack;
    protected boolean  shouldbeFreed;
    protected OutputStream output;

    /******************************* Constructors *******************************/
    public EncBufTree() {
        // available and toByteArray cast the output to this class, so they need this constructor
        // or a stream of that class.
        this(new com.lordara.asn1.util.ASN1ByteArrayOutputStream(), true);
    }

    public EncBufTree(OutputStream os) {
        this(os, false);
    }

    public EncBufTree(OutputStream os, boolean shouldbeFreed) {
        output = os;

        encStack  = new Stack();
        primRoot = new DiscardNode(this);
        root = null;
        this.shouldbeFreed = shouldbeFreed;
    }

    public int addConstructedNode(int tag, boolean indefinite) throws ASN1Exception {
        // Inside a buffered definite parent, the value is buffered as definite too.
        if (!encStack.empty() && !((ConstructedNode)encStack.peek()).indefinite) {
            indefinite = false;
        }
        ConstructedNode cn      = new ConstructedNode(this, tag, indefinite);

        if (encStack.empty()) {
            root    = cn;
        }
        else {
            ((ConstructedNode)encStack.peek()).children.addElement(cn);
        }
        encStack.push(cn);

        // An indefinite value's header, e.g. 0x30 0x80 for tag 0x10, is written at once, because
        // its length never has to be known.
        if (indefinite) {
            tag |= 0x20;
            try {
                output.write(tag);
                output.write(0x80);
            }
            catch (IOException ioe) {
                throw new ASN1Exception(ioe);
            }
        }
        return encStack.size(); // 1 base depth
    }

    protected int available() throws ASN1Exception {
        return ((com.lordara.asn1.util.ASN1ByteArrayOutputStream)output).getValidBytes();
    }

    public void endOf(int cen) throws ASN1Exception {
        // A depth other than the current one is ignored, so endOf for a value that is not
        // innermost does nothing.
        if (encStack.size() != cen) {
            return;
        }

        ConstructedNode cn       = (ConstructedNode)encStack.pop();
        ConstructedNode curRoot  = null;
        cn.computeLength();
        if (cn != root) {
            curRoot = (ConstructedNode)encStack.peek();
        }

        try {
            // Under a definite parent nothing is written here; the node stays in the parent's
            // children and goes out when the parent is written. E.g. a definite SEQUENCE (tag
            // 0x10) holding 5 content octets writes 0x30 0x05 and then the octets at endOf.
            if ((curRoot != null && curRoot.indefinite)
                || curRoot == null) {
                if (cn.indefinite) {
                    output.write((byte)0x00);
                    output.write((byte)0x00);
                }
                else {
                    cn.writeTo(output);
                }
            }
        }
        catch (IOException ioe) {
            throw new ASN1Exception(ioe);
        }
        if (encStack.empty()) {
            root = null;
        }
    }

    public void finish() throws ASN1Exception {
        encStack.removeAllElements();
        root = null;
        if (shouldbeFreed) {
            try {
                output.close();
            }
            catch (IOException ioe) {
                ;
            }
        }
    }

    protected OutputStream getOutputStream() {
        return output;
    }

    protected void putOctet(int o) throws ASN1Exception {
        EncNode curRoot = null;
        if (encStack.empty()) {
            curRoot = (EncNode)primRoot;
        }
        else {
            curRoot = (EncNode)encStack.peek();
        }
        // Octets go to the output directly at top level or inside an indefinite value; otherwise
        // they go into the innermost buffered value.
        if (curRoot.isDiscarding()) {
            try {
                output.write(o);
            }
            catch (IOException ioe) {
                throw new ASN1Exception(ioe);
            }
        }
        else {
            curRoot.addOctet(o);
        }
    }

    protected void putOctets(byte[] bo, int start, int size) throws ASN1Exception {
        EncNode curRoot = null;
        if (encStack.empty()) {
            curRoot = (EncNode)primRoot;
        }
        else {
            curRoot = (EncNode)encStack.peek();
        }
        if (curRoot.isDiscarding()) {
            try {
                output.write(bo, start, size);
            }
            catch (IOException ioe) {
                throw new ASN1Exception(ioe);
            }
        }
        else {
            curRoot.addOctets(bo, start, size);
        }
    }

    public void reset() {
        encStack.removeAllElements();
        root = null;
        // Only byte-array outputs can drop their contents; other streams are left as they are.
        if (output instanceof ByteArrayOutputStream) {
            ((ByteArrayOutputStream)output).reset();
        }
    }

    /**
     * Returns the previous stream so that the caller can restore it.
     */
    protected OutputStream setOutputStream(OutputStream os) {
        OutputStream tmpOS = output;
        output = os;
        return tmpOS;
    }

    protected byte[] toByteArray() throws ASN1Exception {
        return ((com.lordara.asn1.util.ASN1ByteArrayOutputStream)output).getBuffer();
    }
}

/*
 * Encoder buffer node: writeTo emits the node and returns the bytes written, and isDiscarding
 * makes EncBufTree bypass it.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

interface EncNode {

    int writeTo(OutputStream os) throws ASN1Exception, IOException;

    void addOctet(int iBo) throws ASN1Exception;

    void addOctets(byte[] ibo, int start, int size) throws ASN1Exception;

    boolean isDiscarding();
}

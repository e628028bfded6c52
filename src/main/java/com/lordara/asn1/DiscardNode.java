/*
 * Stands for the level outside any constructed value and stores and writes nothing. Because
 * isDiscarding returns true, EncBufTree writes octets put at that level straight to its output.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

final class DiscardNode
        implements com.lordara.asn1.EncNode {

    /****************************** Attributes **********************************/
    private final EncBufTree tree;

    /******************************* Constructors *******************************/
    DiscardNode(EncBufTree et) {
        tree         = et;
    }

    public final int writeTo(OutputStream os) throws ASN1Exception, IOException {
        return 0;
    }

    public final void addOctet(int ibo) throws ASN1Exception {
        ;
    }

    public final void addOctets(byte[] ibos, int start, int size) throws ASN1Exception {
        ;
    }

    public final boolean isDiscarding() {
        return true;
    }
}

/*
 * Gives content handlers a helper that fills a whole buffer from a stream.
 */
package com.lordara.net.application;

import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;

abstract class SureReadContentHandler extends ContentHandler {
    /**
     * Loops because one read may return fewer bytes than asked; early end of stream throws, and an
     * empty buffer returns at once.
     */
    protected void sureRead(InputStream in, byte[] buff) throws IOException {
        int lastOffset = buff.length;
        int offset = 0;
        int count;
        while (lastOffset > 0){
            count = in.read(buff, offset, lastOffset);
            if (count < 0)
                throw new IOException("Can't read complete content");
            lastOffset -= count;
            offset += count;
        }
    }
}

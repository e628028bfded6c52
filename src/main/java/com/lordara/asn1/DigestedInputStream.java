/*
 * Reads an input stream through its own pushback buffer. While digesting is on, it feeds bytes
 * taken from the underlying stream to a stack of MessageDigest arrays. Callers push digest arrays
 * with pushMessageDigest, call digestStart before the bytes to hash and digestStop after, then pop
 * the digests. Bytes served again from the pushback buffer are not hashed twice, since they were
 * hashed when first read; digestStart hashes bytes that were already pushed back, so they still
 * count.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.security.MessageDigest;
import java.util.Stack;

public class DigestedInputStream
        extends PushbackInputStream {

    /******************************* Attributes *********************************/
    private   boolean      digesting;
    /**
     * Each element is a MessageDigest[], and every digest in every array on the stack receives the
     * same bytes.
     */
    private   Stack        digests;
    protected int          pos;
    private   int          digestDepth;
    /**
     * The pushback buffer fills from the end downward; buf[pos..length) is pending, and pos ==
     * buf.length means empty.
     */
    protected byte[]       buf;

    /******************************* Constructors *******************************/
    public DigestedInputStream(InputStream is) {
        this(is, 1);
    }

    public DigestedInputStream(InputStream is, int size) {
        super(is);
        if (size <= 0) {
            throw new IllegalArgumentException("size <= 0");
        }
        this.buf = new byte[size];
        this.pos = size;
        this.digests = new Stack();
        digesting    = false;
    }

    public int available() throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }
        return (buf.length - pos) + super.available();
    }

    public synchronized void close() throws IOException {
        // A null in marks the stream closed, and the other methods check for it.
        if (in == null) {
            return;
        }
        in.close();
        in = null;
        buf = null;
    }

	public boolean digestStart() {	
		try{
			// Bytes pushed back before digesting began would later be returned without hashing, so
			// they are hashed here up front.
			int  tmpSize = buf.length-pos;
			if(tmpSize > 0) {
				
				try {
					for(int loop=0;loop < digests.size(); loop++ ) {
						MessageDigest[] md = (MessageDigest[])digests.elementAt(loop);
						for(int loop1=0;loop1<md.length;loop1++) {							
							md[loop1].update(buf,pos,tmpSize);
						}					
					}
				}catch(Exception e) {	
					e.printStackTrace();
					throw new IOException(e.toString());
				}
			}
		} catch (Exception e) {
			;
		}
		digesting = true;
		return true;
	}

	public void digestStop() {
		digestDepth--;
		digesting = false;		
	}

    public boolean markSupported() {
        return false;
    }

	public MessageDigest[] popMessageDigest() {
		return (MessageDigest[])digests.pop();
	}

	public void pushMessageDigest(MessageDigest[] md) {
		digests.push(md);
	}

    public int read() throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }

        if (pos < buf.length) {
            return buf[pos++] & 0xff;
        }

		int tmpInt = super.read();
		// At end of stream tmpInt is -1, and nothing is fed to the digests.
		if ( digesting && tmpInt != -1 ) {
			try {
				for(int loop=0;loop < digests.size(); loop++ ) {
					MessageDigest[] md = (MessageDigest[])digests.elementAt(loop);
					for(int loop1=0;loop1<md.length;loop1++) {							
						md[loop1].update((byte)tmpInt);
					}					
				}
			}catch(Exception e) {
				e.printStackTrace();
				throw new IOException(e.toString());
			}
		}
        return tmpInt;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }

        if (off < 0 || off > b.length || len < 0
            || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        int tmpOff = 0;
        int tmpLen = buf.length - pos;

        if (tmpLen > 0) {
            if (len < tmpLen) {
                tmpLen = len;
            }
            // Pushed-back bytes are served first and are not hashed; only the remainder is
            // requested from the underlying stream.
            System.arraycopy(buf, pos, b, off, tmpLen);
            pos += tmpLen;
            off += tmpLen;
            len -= tmpLen;
            tmpOff = tmpLen;
        }

        if (len > 0) {
            tmpLen = super.read(b, off, len);
        } else {
            tmpLen = 0;
        }

		// only bytes read from the underlying stream are digested
		if ( digesting && tmpLen > 0 ) {
			try {
				for(int loop=0;loop < digests.size(); loop++ ) {
					MessageDigest[] md = (MessageDigest[])digests.elementAt(loop);
					for(int loop1=0;loop1<md.length;loop1++) {							
						// off has already moved past the copied pushback bytes, so only the newly
						// read range is hashed.
						md[loop1].update(b,off,tmpLen);
					}					
				}
			}catch(Exception e) {
				e.printStackTrace();
				throw new IOException(e.toString());
			}
		}

        // End of stream yields -1 only when no pushback bytes were copied; e.g. one pending byte
        // followed by end of stream returns 1.
        if (tmpLen == -1) {
            return tmpOff == 0 ? -1 : tmpOff;
        } else {
            return tmpOff + tmpLen;
        }
    }

    /**
     * Skipped bytes, whether from the buffer or the underlying stream, are never fed to the
     * digests.
     */
    public long skip(long n) throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }
        if (n <= 0) {
            return 0;
        }

        long tmpLen = buf.length - pos;
        if (tmpLen > 0) {
            if (n < tmpLen) {
                tmpLen = n;
            }
            pos += tmpLen;
            n -= tmpLen;
        }

        if (n > 0) {
            return tmpLen + super.skip(n);
        }
        return tmpLen;
    }

    public void unread(int b) throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }

        if (pos == 0) {
            throw new IOException("Push back buffer is full");
        }
        buf[--pos] = (byte)b;
    }

    public void unread(byte[] b) throws IOException {
        unread(b, 0, b.length);
    }

    /**
     * Needs len free slots below pos; the copy keeps order, so b[off] is the next byte read.
     */
    public void unread(byte[] b, int off, int len) throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }

        if (len > pos) {
            throw new IOException("Push back buffer is full");
        }
        pos -= len;
        System.arraycopy(b, off, buf, pos, len);
    }
}

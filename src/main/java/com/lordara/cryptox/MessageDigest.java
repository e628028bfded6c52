/*
 * Adapts java.security.MessageDigest's engine methods to _engine ones: a digest subclass supplies
 * update, digest, reset and length, and every engine call is forwarded unchanged. The one
 * behaviour built here is digesting into a caller's buffer, which uses the array-returning
 * _engineDigest.
 */
package com.lordara.cryptox;

import java.security.DigestException;

/**
 * Base of this provider's message digests: the engine methods of java.security.MessageDigest
 * hand on to the _engine ones.
 */
public abstract class MessageDigest extends java.security.MessageDigest {

    protected MessageDigest(String algorithm) {
        super(algorithm);
    }

    protected abstract void _engineUpdate(byte input);

    protected abstract void _engineUpdate(byte[] input, int offset, int len);

    protected abstract byte[] _engineDigest();

    protected abstract void _engineReset();

    protected abstract int _engineGetDigestLength();

    /**
     * Both len and the room after offset must hold the full digest. For example, a 32-byte digest
     * into a 40-byte buf at offset 10 has only 30 bytes of room and is refused. The check runs
     * before _engineDigest, so a refused call leaves the running digest unfinished.
     */
    protected int _engineDigest(byte[] buf, int offset, int len) throws DigestException {
        int size = _engineGetDigestLength();
        if (len < size || buf.length - offset < size) {
            throw new DigestException("Not enough buffer to hold digest");
        }
        byte[] d = _engineDigest();
        // Copies d.length bytes, which the check above assumes equals _engineGetDigestLength.
        System.arraycopy(d, 0, buf, offset, d.length);
        return d.length;
    }

    protected void engineUpdate(byte input) {
        _engineUpdate(input);
    }

    protected void engineUpdate(byte[] input, int offset, int len) {
        _engineUpdate(input, offset, len);
    }

    protected byte[] engineDigest() {
        return _engineDigest();
    }

    protected int engineDigest(byte[] buf, int offset, int len) throws DigestException {
        return _engineDigest(buf, offset, len);
    }

    protected void engineReset() {
        _engineReset();
    }

    protected int engineGetDigestLength() {
        return _engineGetDigestLength();
    }
}

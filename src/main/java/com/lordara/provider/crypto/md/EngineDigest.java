/*
 * Forwards every update, digest, reset and length query to a single Bouncy Castle Digest that it
 * keeps for the object's lifetime.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import org.bouncycastle.crypto.Digest;

/**
 * A MessageDigest of this provider whose compression is a Bouncy Castle digest.
 */
abstract class EngineDigest extends MessageDigest {
    private final Digest engine;

    protected EngineDigest(String algorithm, Digest engine) {
        super(algorithm);
        this.engine = engine;
    }

    protected void _engineUpdate(byte input) {
        engine.update(input);
    }

    protected void _engineUpdate(byte[] input, int offset, int len) {
        engine.update(input, offset, len);
    }

    protected byte[] _engineDigest() {
        byte[] out = new byte[engine.getDigestSize()];
        // Bouncy Castle's doFinal also resets the engine, so the next update starts a new message
        // without an explicit reset.
        engine.doFinal(out, 0);
        return out;
    }

    protected void _engineReset() {
        engine.reset();
    }

    protected int _engineGetDigestLength() {
        return engine.getDigestSize();
    }
}

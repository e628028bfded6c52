/*
 * Lets code that holds key material ask for it to be wiped.
 */
package com.lordara.cryptox;

/**
 * Key material that can be cleared in place once it is no longer needed.
 */
public interface Zeroizable {
    void zeroize();
}

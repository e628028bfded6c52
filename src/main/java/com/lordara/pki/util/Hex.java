package com.lordara.pki.util;

/**
 * The name under which the PKI code reaches com.lordara.cryptox.util.Hex.
 */
public class Hex extends com.lordara.cryptox.util.Hex {
}

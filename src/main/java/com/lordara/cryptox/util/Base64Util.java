package com.lordara.cryptox.util;

/**
 * The name under which the certificate code reaches com.lordara.core.util.Base64Util.
 */
public class Base64Util extends com.lordara.core.util.Base64Util {
}

package com.lordara.cryptox.util;

/**
 * The name under which the keys and ASN.1 types reach com.lordara.pki.util.StringUtil.
 */
public class StringUtil extends com.lordara.pki.util.StringUtil {
}

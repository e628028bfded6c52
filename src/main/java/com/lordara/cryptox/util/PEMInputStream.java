/*
 * Only forwards the input stream and name to the core PEM reader and adds no behaviour of its own.
 */
package com.lordara.cryptox.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * The name under which the certificate factory reaches com.lordara.core.util.PEMInputStream.
 */
public class PEMInputStream extends com.lordara.core.util.PEMInputStream {

    public PEMInputStream(InputStream in, String name) throws IOException {
        super(in, name);
    }
}

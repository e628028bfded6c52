/*
 * Static helper that is never instantiated. Each call creates or truncates the target file and
 * writes one complete encoding; an absolute file name is used as given.
 */
package com.lordara.pkix.cmp.client.util;

import com.lordara.pkix.cmp.PKIMessage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the DER encoding of a CMP message to a dump file, for tracing a CMP exchange. A relative
 * file name is placed in the temporary directory (java.io.tmpdir).
 */
public final class PKIMessageDump {

    private PKIMessageDump() {
    }

    public static void dumpFile(PKIMessage msg, String fileName) throws Exception {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("java.io.tmpdir"), fileName);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The message is encoded only after the file is opened, so if getEncoded throws, the
            // file is left empty. The finally block closes it in either case.
            out.write(msg.getEncoded());
        } finally {
            out.close();
        }
    }
}
